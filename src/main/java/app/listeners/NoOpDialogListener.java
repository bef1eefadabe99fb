/*
 * Cancel-button handler that does nothing; the alert dialog closes itself when a button is
 * pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mivenix.wbstatusdownloader.SavedActivity;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(SavedActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
