/*
 * Selects every item on the saved screen, then updates the count label, hides the select-all bar
 * and refreshes the list. Nothing happens when the list is empty.
 */
package app.listeners;

import android.view.View;

import app.status.downloader.model.MediaItem;

import com.mivenix.wbstatusdownloader.SavedActivity;

public class SelectAllClickListener implements View.OnClickListener {
    public final SavedActivity activity;
    public SelectAllClickListener(SavedActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.items.size() > 0) {
            for (int i = 0; i < activity.items.size(); i++) {
                // The contains check prevents duplicates. For example, with 5 items and 2 already
                // selected, 3 are added and the label shows 5.
                if (!activity.selectedItems.contains(activity.items.get(i))) {
                    activity.selectedItems.add((MediaItem) activity.items.get(i));
                }
            }
            activity.totalItemsSelected.setText("All items Selected (" + activity.selectedItems.size() + ")");
            activity.selectAllLayout.setVisibility(View.GONE);
            activity.refreshAdapter();
        }
    }
}
