/*
 * Dialog button handler that asks the system for permission to write external storage. The answer
 * comes back to the splash activity's permission-result callback under
 * SplashActivity.REQUEST_CODE, whichever button index was pressed.
 */
package app.listeners;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.mivenix.wbstatusdownloader.SplashActivity;

public class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public PermissionRequestListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SplashActivity.REQUEST_CODE);
    }
}
