/*
 * Shares all selected images in one multi-item send through the system chooser. Each file path is
 * turned into a content URI so that receiving apps can read it.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.mivenix.wbstatusdownloader.ImageActivity;

import java.io.File;
import java.util.ArrayList;

public class ShareImagesClickListener implements View.OnClickListener {
    public final ImageActivity activity;

    public ShareImagesClickListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Uri> arrayList = new ArrayList<>();
        for (int i = 0; i < this.activity.selectedItems.size(); i++) {
            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared in the manifest whose configured folders cover each path, or getUriForFile
            // throws.
            arrayList.add(FileProvider.getUriForFile(this.activity, this.activity.getApplicationContext().getPackageName() + ".provider", new File(this.activity.selectedItems.get(i).path)));
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
        intent.putExtra(Intent.EXTRA_STREAM, arrayList);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setType("image/*");
        this.activity.startActivity(Intent.createChooser(intent, "Share Image Using.."));
    }
}
