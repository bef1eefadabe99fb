/*
 * Shares the activity's selected videos. Each selected path becomes a content URI from the app's
 * FileProvider, and all of the URIs go out in one multiple-send intent through a chooser.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.mivenix.wbstatusdownloader.VideoActivity;

import java.io.File;
import java.util.ArrayList;

public class ShareVideosClickListener implements View.OnClickListener {
    public final VideoActivity activity;
    public ShareVideosClickListener(VideoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Uri uri = null;
        ArrayList<Uri> uriList = new ArrayList<>();
        for (int i = 0; i < activity.selectedItems.size(); i++) {
            File f = new File(activity.selectedItems.get(i).path);
            // The authority is the package name plus ".provider" and must match the app's declared
            // provider. A file outside the provider's configured paths makes getUriForFile throw.
            uri = FileProvider.getUriForFile(activity,
                    activity.getApplicationContext().getPackageName() + ".provider",
                    f);
            uriList.add(uri);
        }
        Intent waIntent = new Intent();
        waIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        waIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        waIntent.putExtra(Intent.EXTRA_STREAM, uriList);
        // The read and write grants let the receiving app open these URIs. An empty selection
        // still opens the chooser, with an empty list.
        waIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        waIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        waIntent.setType("video/*");
        activity.startActivity(Intent.createChooser(waIntent, "Share Video Using.."));
    }
}
