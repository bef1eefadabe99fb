package com.mivenix.wbstatusdownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.SubscriptionPrefs;
import app.listeners.util.StoragePaths;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Steps the tests share: the app's folders on storage, the main looper, the screens started. */
final class Host {
    /**
     * These are the five folders resetStorage empties.
     */
    static final String[] FOLDERS = {StoragePaths.firstStatusPath, StoragePaths.secondStatusPath,
            StoragePaths.thirdStatusPath, StoragePaths.fourthStatusPath, StoragePaths.SAVE_DIR};

    /** Points external storage at the root StoragePaths was built on, and empties the app's folders. */
    static void resetStorage() {
        // StoragePaths fixed its root when its class loaded, so storage is pointed back at that
        // root, the parent of SAVE_DIR. For example, "/x/StatusDownloader/" gives "/x".
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.SAVE_DIR).getParentFile().toPath());
        for (String folder : FOLDERS) {
            // deleteQuietly ignores folders that are missing and deletions that fail.
            FileUtils.deleteQuietly(new File(folder));
        }
    }

    static File file(String folder, String name, long modified) throws IOException {
        File file = new File(folder, name);
        // writeStringToFile creates missing parent folders. Each file's content is its name, so
        // lengths differ between names.
        FileUtils.writeStringToFile(file, name, "UTF-8");
        // This is set after the write, since writing resets the modified time.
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
        // setup takes the screen through create, start, resume and visible.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Scrolls tile i into view, lays the grid out again in its place (binding pending changes) and gives that tile. */
    static View tile(RecyclerView grid, int i) {
        grid.scrollToPosition(i);
        // Both measure specs are EXACTLY at the current size, so this pass doesn't change the
        // grid's own bounds.
        grid.measure(MeasureSpec.makeMeasureSpec(grid.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(grid.getHeight(), MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        return grid.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Tile i stands 120dp tall, and its overlay shows the selected tint, laid out over it, only when it is selected. */
    static void assertTile(RecyclerView grid, int i, boolean selected) {
        View tile = tile(grid, i), overlay = tile.findViewById(R.id.layout);
        // 120dp in pixels, so at density 2.0 the tile must be 240 px tall.
        assertEquals(Math.round(120 * grid.getResources().getDisplayMetrics().density), tile.getHeight());
        // The height check makes sure the overlay was actually laid out, not only marked visible.
        assertEquals(selected, overlay.getVisibility() == View.VISIBLE && overlay.getHeight() > 0
                && ((ColorDrawable) overlay.getBackground()).getColor() == grid.getContext().getColor(R.color.image_selected));
    }

    /** Touches the grid at tile i through its touch listeners: a long press, or a tap. */
    static void touch(RecyclerView grid, int i, boolean longPress) {
        View c = tile(grid, i);
        // This is the tile's centre in grid coordinates, since getX and getY are relative to the
        // parent.
        float x = c.getX() + c.getWidth() / 2f, y = c.getY() + c.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout, with a 100 ms margin, fires onLongPress before UP.
        // 20 ms makes a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? ViewConfiguration.getLongPressTimeout() + 100 : 20));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // lets the double-tap timeout pass, so that the next touch is a tap of its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The refresh listener the screen gave its SwipeRefreshLayout (a drag's spinner never ends here). */
    static SwipeRefreshLayout.OnRefreshListener refresher(SwipeRefreshLayout layout) throws Exception {
        // This reads the library's private field by name, so the test depends on that name.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
    }

    /** Clicks the screen's view that shows the text (a button of the layout). */
    static void press(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches part of the text and ignores case, so the first match is the
        // one clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // This throws IndexOutOfBoundsException when no view shows the text.
        found.get(0).performClick();
        idle();
    }

    static Dialog dialog() {
        // This is the latest dialog shown anywhere in the app, not only on one screen.
        return ShadowDialog.getLatestDialog();
    }
}
