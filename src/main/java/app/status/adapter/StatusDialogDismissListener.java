/*
 * Closes the ad dialog from StatusAdapter.showAdDialog when its close image is tapped; the adapter
 * argument is accepted but not stored.
 */
package app.status.adapter;

import android.app.Dialog;
import android.view.View;

public class StatusDialogDismissListener implements View.OnClickListener
{
    public final Dialog dialog;

    public StatusDialogDismissListener(StatusAdapter adapter, Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
