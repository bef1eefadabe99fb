/*
 * Adds every listed video to the selection without duplicates, updates the count label, hides the
 * select-all bar and redraws the list. With no videos, nothing happens.
 */
package app.listeners;

import android.view.View;

import app.status.downloader.model.MediaItem;

import com.mivenix.wbstatusdownloader.VideoActivity;

public class SelectAllVideosListener implements View.OnClickListener {
    public final VideoActivity activity;

    public SelectAllVideosListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.videoItems.size() > 0) {
            for (int i = 0; i < this.activity.videoItems.size(); i++) {
                // contains relies on the item type's equals to skip items already chosen; with 4
                // videos and 1 selected, 3 are added and the label reads 4.
                if (!this.activity.selectedItems.contains(this.activity.videoItems.get(i))) {
                    this.activity.selectedItems.add((MediaItem) this.activity.videoItems.get(i));
                }
            }
            this.activity.selectedCountText.setText("All items Selected (" + this.activity.selectedItems.size() + ")");
            this.activity.selectAllLayout.setVisibility(View.GONE);
            this.activity.refreshAdapter();
        }
    }
}
