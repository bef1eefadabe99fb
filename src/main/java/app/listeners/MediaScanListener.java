/*
 * Callback for media scans started after saving: it only logs each scanned file's path, and the
 * activity given to the constructor is not kept.
 */
package app.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.mivenix.wbstatusdownloader.ImageActivity;

public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScanListener(ImageActivity activity) {
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("path: ", path);
    }
}
