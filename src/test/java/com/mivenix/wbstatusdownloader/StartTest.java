/*
 * Checks the splash screen's storage permission flow through Robolectric shadows. A granted
 * permission forwards to the main screen and finishes the splash. A refusal shows an explanation
 * dialog, whose positive button asks again under the same request code 123. A later grant forwards
 * just as an early one does.
 */
package com.mivenix.wbstatusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void grantedStorageOpensTheMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedStorageExplainsAndAsksAgain() {
        // Without a prior grant, the splash asks for the permission at start with code 123.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(123, shadow.getLastRequestedPermission().requestCode);

        splash.onRequestPermissionsResult(123, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        Host.idle();
        AlertDialog dialog = (AlertDialog) Host.dialog();
        assertTrue(dialog.isShowing());
        // The earlier request is kept so the test can show that the positive button adds a new
        // request.
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertNotSame(first, shadow.getLastRequestedPermission());
        assertEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(123, shadow.getLastRequestedPermission().requestCode);

        // A grant answering the repeat request finishes the flow the same way a grant at start
        // does.
        splash.onRequestPermissionsResult(123, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
