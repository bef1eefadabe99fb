/*
 * Adds every listed image to the selection without duplicates, updates the count label, hides the
 * select-all bar and redraws the list. With no images, nothing happens.
 */
package app.listeners;

import android.view.View;

import app.status.downloader.model.MediaItem;

import com.mivenix.wbstatusdownloader.ImageActivity;

public class SelectAllImagesListener implements View.OnClickListener {
    public final ImageActivity activity;

    public SelectAllImagesListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.items.size() > 0) {
            for (int i = 0; i < this.activity.items.size(); i++) {
                // Duplicates are filtered with contains, which relies on the item type's equals;
                // with 5 items and 2 already selected, 3 are added and the label reads 5.
                if (!this.activity.selectedItems.contains(this.activity.items.get(i))) {
                    this.activity.selectedItems.add((MediaItem) this.activity.items.get(i));
                }
            }
            this.activity.totalItemsSelected.setText("All items Selected (" + this.activity.selectedItems.size() + ")");
            this.activity.selectAllLayout.setVisibility(View.GONE);
            this.activity.refreshAdapter();
        }
    }
}
