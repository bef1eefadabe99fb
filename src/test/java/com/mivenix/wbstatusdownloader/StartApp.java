/*
 * Runs the app start as one test. The splash is built with storage granted, and the main screen is
 * built from the intent the splash started. The visible view tree is then printed to standard
 * output and the decor view is rendered into a PNG.
 */
package com.mivenix.wbstatusdownloader;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on its Robolectric host: `mvn -q test -Dtest=StartApp`. The launcher runs with the
 * storage permission granted, the database stand-in reads stubs/firebase-data.json, and the main
 * screen is printed and drawn to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The relative path is resolved against the working directory the test runs in.
        System.setProperty("firebase.database.file", new File("stubs/firebase-data.json").getAbsolutePath());
        // The grant comes before the splash is built, so the splash forwards at once instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Host.next gives the intent the splash started, so the main screen gets exactly what the
        // splash passes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.next()).setup().visible().get();
        Host.idle();
        View root = main.getWindow().getDecorView();
        print(root, "");
        // 720 by 1280 pixels is the configured 360 by 640 dp at the xhdpi factor of 2. Measuring
        // and laying out explicitly fixes that size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to target/screens/main.png");
    }

    private static void print(View view, String indent) {
        // Depth-first walk: an invisible view is skipped along with all its children. Text views
        // print their text and other leaf views their class name, while groups print nothing
        // themselves but indent their children two more spaces.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
