package app.listeners;

import android.content.DialogInterface;

import com.mivenix.wbstatusdownloader.SavedActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

/**
 * Runs when deletion is confirmed and removes each selected file from disk.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final SavedActivity activity;

    public DeleteConfirmListener(SavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int deleted = 0;
        for (int i = 0; i < this.activity.selectedItems.size(); i++) {
            // Only a file that is really gone is counted.
            if (new File(this.activity.selectedItems.get(i).path).delete()) {
                deleted++;
            }
        }
        Snackbar.make(this.activity.swipeRefreshLayout, deleted + " Media Deleted", Snackbar.LENGTH_SHORT).show();
        // The selection is cleared once the count is shown.
        this.activity.clearSelection();
    }
}
