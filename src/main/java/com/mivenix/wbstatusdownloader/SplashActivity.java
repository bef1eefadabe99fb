/*
 * onCreate installs a process-wide handler for uncaught exceptions, then checks
 * WRITE_EXTERNAL_STORAGE. If it is granted, MainActivity opens and the splash finishes; if a
 * rationale is due, a dialog explains why; otherwise the system request is made.
 * onRequestPermissionsResult opens the main screen when the permission is granted and shows the
 * dialog with a retry listener when it is refused.
 */
package com.mivenix.wbstatusdownloader;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.listeners.PermissionRequestListener;
import app.listeners.PermissionRetryListener;

/**
 * Launcher: installs the crash screen, then opens the main screen once storage may be written.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Pairs the request made in onCreate with its result; results with other codes are ignored.
     */
    public static final int REQUEST_CODE = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The application context outlives this activity, so the handler can still start the error
        // screen after the splash has finished.
        final Context app = getApplicationContext();
        // An uncaught exception anywhere in the app opens DebugActivity with its stack trace.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Intent intent = new Intent(app, DebugActivity.class);
                // NEW_TASK is needed to start an activity from a non-activity context, and
                // CLEAR_TASK drops the task's existing screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("error", Log.getStackTraceString(error));
                app.startActivity(intent);
                // Ends the process right after starting the error screen, so the state that failed
                // does not keep running.
                Process.killProcess(Process.myPid());
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openMain();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            explain(new PermissionRequestListener(this));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result array is treated as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openMain();
        } else {
            explain(new PermissionRetryListener(this));
        }
    }

    private void explain(DialogInterface.OnClickListener askAgain) {
        // The dialog cannot be cancelled, so its only way out is the Allow button and the listener
        // passed in.
        new AlertDialog.Builder(this)
                .setTitle("Storage permission needed")
                .setMessage("The app reads the statuses from storage and saves them there, so it needs the storage permission.")
                .setCancelable(false)
                .setPositiveButton("Allow", askAgain)
                .show();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
