/*
 * Closes the dialog it was given when the view is tapped; the activity passed to the constructor
 * is not kept.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.mivenix.wbstatusdownloader.MainActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(MainActivity mainActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
