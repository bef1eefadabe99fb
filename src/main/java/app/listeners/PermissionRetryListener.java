package app.listeners;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.mivenix.wbstatusdownloader.SplashActivity;

/**
 * Retry button that asks again for the storage write permission.
 */
public class PermissionRetryListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public PermissionRetryListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the same request code as the first request, so one result handler serves both.
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SplashActivity.REQUEST_CODE);
    }
}
