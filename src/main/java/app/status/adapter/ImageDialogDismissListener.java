/*
 * Closes the ad dialog from ImageAdapter.showAdDialog when its close image is tapped; the adapter
 * argument is accepted but not stored.
 */
package app.status.adapter;

import android.app.Dialog;
import android.view.View;

public class ImageDialogDismissListener implements View.OnClickListener
{
    public final Dialog dialog;

    public ImageDialogDismissListener(ImageAdapter adapter, Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
