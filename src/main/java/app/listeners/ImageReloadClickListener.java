/*
 * Tapping the view only calls the image screen's clearSelection; nothing is reloaded here.
 */
package app.listeners;

import android.view.View;

import com.mivenix.wbstatusdownloader.ImageActivity;

public class ImageReloadClickListener implements View.OnClickListener {
    public final ImageActivity activity;

    public ImageReloadClickListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.clearSelection();
    }
}
