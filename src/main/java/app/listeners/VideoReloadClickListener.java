/*
 * Tapping the view only calls the video screen's clearSelection; nothing is reloaded here.
 */
package app.listeners;

import android.view.View;

import com.mivenix.wbstatusdownloader.VideoActivity;

public class VideoReloadClickListener implements View.OnClickListener {
    public final VideoActivity activity;

    public VideoReloadClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.clearSelection();
    }
}
