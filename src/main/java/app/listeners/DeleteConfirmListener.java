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
        for (int i = 0; i < this.activity.selectedItems.size(); i++) {
            // The boolean result of delete is not checked, so a file that stays on disk is still
            // counted.
            new File(this.activity.selectedItems.get(i).path).delete();
        }
        Snackbar.make(this.activity.swipeRefreshLayout, this.activity.selectedItems.size() + " Media Deleted", -1).show();
        // Runs after the Snackbar, so the count it shows is read before the selection is cleared.
        this.activity.clearSelection();
    }
}
