/*
 * A media scanner client that only logs the path of each completed scan.
 */
package app.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.mivenix.wbstatusdownloader.VideoActivity;

public class MediaScanCallback implements MediaScannerConnection.MediaScannerConnectionClient {

    public MediaScanCallback(VideoActivity videoActivity) {
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("path: ", path);
    }
}
