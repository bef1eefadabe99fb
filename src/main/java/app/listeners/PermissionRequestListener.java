package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.mivenix.wbstatusdownloader.SplashActivity;

/**
 * Dialog button that asks for the storage write permission again.
 */
public class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public PermissionRequestListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 123 must match the one the splash activity checks in its permission result
        // callback.
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 123);
    }
}
