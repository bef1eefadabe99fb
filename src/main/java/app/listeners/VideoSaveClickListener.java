/*
 * Copies each selected video into the shared save folder and asks the media scanner to index every
 * copy that succeeded. It then reports how many were saved and clears the selection.
 */
package app.listeners;

import android.media.MediaScannerConnection;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.listeners.util.StoragePaths;

import com.mivenix.wbstatusdownloader.VideoActivity;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class VideoSaveClickListener implements View.OnClickListener {
    public final VideoActivity activity;

    public VideoSaveClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        File saveDir = new File(StoragePaths.SAVE_DIR);
        // mkdir creates only the last path element, so the parent of the save folder must already
        // exist for this call to make it.
        if (saveDir.exists() || saveDir.mkdir()) {
            Log.d("Folder", "Already Created");
        }
        int saved = 0;
        for (int i = 0; i < this.activity.selectedItems.size(); i++) {
            File source = new File(this.activity.selectedItems.get(i).path);
            try {
                FileUtils.copyFileToDirectory(source, saveDir);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            saved++;
            // The scanned path is SAVE_DIR followed directly by the file name, so it names the
            // copy only when SAVE_DIR ends with a separator; a source ".../clip.mp4" is scanned as
            // SAVE_DIR + "clip.mp4".
            MediaScannerConnection.scanFile(this.activity, new String[]{StoragePaths.SAVE_DIR + source.getName()}, new String[]{"*/*"}, new MediaScanCallback(this.activity));
        }
        // Counts only the copies that succeeded; a failed one is neither scanned nor counted.
        Toast.makeText(this.activity, "Saved " + saved + " Videos", Toast.LENGTH_SHORT).show();
        this.activity.clearSelection();
    }
}
