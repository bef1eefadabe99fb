/*
 * Shares the selected saved files in one multi-item send through the system chooser, as content
 * URIs. The MIME type is picked from what the selection holds.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.mivenix.wbstatusdownloader.SavedActivity;

import java.io.File;
import java.util.ArrayList;

public class ShareSavedClickListener implements View.OnClickListener {
    public final SavedActivity activity;

    public ShareSavedClickListener(SavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Uri> arrayList = new ArrayList<>();
        boolean images = false, videos = false;
        for (int i = 0; i < this.activity.selectedItems.size(); i++) {
            // The package name plus ".provider" must match a manifest FileProvider covering these
            // paths, or getUriForFile throws.
            arrayList.add(FileProvider.getUriForFile(this.activity, this.activity.getApplicationContext().getPackageName() + ".provider", new File(this.activity.selectedItems.get(i).path)));
            // As in the saved list, a name ending in ".mp4" is a video and anything else a picture.
            if (this.activity.selectedItems.get(i).path.endsWith(".mp4")) {
                videos = true;
            } else {
                images = true;
            }
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
        intent.putExtra(Intent.EXTRA_STREAM, arrayList);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setType("image/*");
        if (videos) {
            intent.setType(images ? "*/*" : "video/*");
        }
        this.activity.startActivity(Intent.createChooser(intent, "Share Image Using.."));
    }
}
