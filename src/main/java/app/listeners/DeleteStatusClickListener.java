/*
 * Shows a confirmation dialog before deleting the saved screen's selected items. Confirming hands
 * off to DeleteConfirmListener, which deletes the files, reports the count and clears the
 * selection. Cancelling changes nothing.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mivenix.wbstatusdownloader.SavedActivity;

public class DeleteStatusClickListener implements View.OnClickListener {
    public final SavedActivity activity;

    public DeleteStatusClickListener(SavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Confirmation dialog built by filling the builder's parameters directly
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("Delete Status");
        // The count is read once, when the dialog is built, so the message shows the selection
        // size at the moment of the tap.
        String message = "You are about to delete (" + this.activity.selectedItems.size() + ") status permanently.\nThis action cannot be undone";
        builder.setMessage(message);
        DeleteConfirmListener confirmListener = new DeleteConfirmListener(this.activity);
        builder.setPositiveButton("Delete", confirmListener);
        NoOpDialogListener cancelListener = new NoOpDialogListener(this.activity);
        builder.setNegativeButton("Cancel", cancelListener);
        builder.show();
    }
}
