package com.mivenix.wbstatusdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import app.listeners.SubscriptionPrefs;
import app.listeners.util.StoragePaths;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

/** Steps the tests share: the app's folders on storage, the main looper, the screens started. */
final class Host {
    static final String[] FOLDERS = {StoragePaths.firstStatusPath, StoragePaths.secondStatusPath,
            StoragePaths.thirdStatusPath, StoragePaths.fourthStatusPath, StoragePaths.SAVE_DIR};

    /** Points external storage at the root StoragePaths was built on, and empties the app's folders. */
    static void resetStorage() {
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.SAVE_DIR).getParentFile().toPath());
        for (String folder : FOLDERS) {
            FileUtils.deleteQuietly(new File(folder));
        }
    }

    static File file(String folder, String name, long modified) throws IOException {
        File file = new File(folder, name);
        FileUtils.writeStringToFile(file, name, "UTF-8");
        file.setLastModified(modified);
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void subscribe(boolean subscribed) {
        new SubscriptionPrefs(RuntimeEnvironment.getApplication()).setSubscribed(subscribed);
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
