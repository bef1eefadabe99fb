/*
 * Robolectric tests for About, DebugActivity and the crash handler that SplashActivity installs.
 * About's first view must show the app name. DebugActivity must show the first line of its error
 * extra in a dialog whose End Application button finishes the screen. An uncaught exception must
 * lead to a started intent for DebugActivity that carries the full stack trace.
 */
package com.mivenix.wbstatusdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutDebugTest {
    @Test
    public void aboutShowsItsLayout() {
        About about = Host.open(About.class, null);
        ViewGroup root = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.app_name), ((TextView) root.getChildAt(0)).getText().toString());
    }

    @Test
    public void errorScreenShowsTheErrorAndEnds() {
        DebugActivity debug = Host.open(DebugActivity.class,
                new Intent().putExtra("error", "java.lang.RuntimeException: boom\n\tat A.b(A.java:1)"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("An error occured", shadow.getTitle().toString());
        // Only the first line of the extra is expected as the message, without the "at" lines
        // after it.
        assertEquals("java.lang.RuntimeException: boom", shadow.getMessage().toString());
        assertEquals("End Application", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the work the click queued before the test checks whether the activity is finishing.
        Host.idle();
        assertTrue(debug.isFinishing());
    }

    @Test
    public void crashOpensTheErrorScreenWithTheTrace() {
        // The default handler is process-wide, so the one found here is put back in finally for
        // the tests that follow.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // With the permission already granted, SplashActivity goes straight to MainActivity
            // rather than showing a dialog or a request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Host.open(SplashActivity.class, null);
            RuntimeException boom = new RuntimeException("boom");
            // Calls the installed handler directly with a known exception, so its trace can be
            // compared with the extra.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            Intent intent = Host.next();
            assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Log.getStackTraceString(boom), intent.getStringExtra("error"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
