/*
 * Drives multi-select in the video list. A long press starts selection mode with an empty list,
 * swaps the toolbar for the action bar and toggles the pressed item. After that, plain taps toggle
 * items; outside selection mode, taps do nothing here.
 */
package app.listeners;

import android.view.View;

import app.listeners.util.RecyclerTouchListener;

import com.mivenix.wbstatusdownloader.VideoActivity;

import java.util.ArrayList;

public class VideoSelectionListener implements RecyclerTouchListener.ClickListener {
    public final VideoActivity activity;

    public VideoSelectionListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (this.activity.selectionMode) {
            this.activity.toggleItemSelection(position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (!this.activity.selectionMode) {
            // A fresh list is made only when entering the mode, so a long press during selection
            // just toggles the item like a tap.
            this.activity.selectedItems = new ArrayList<>();
            this.activity.selectionMode = true;
            this.activity.actionLayout.setVisibility(View.VISIBLE);
            this.activity.toolbarLayout.setVisibility(View.GONE);
        }
        this.activity.toggleItemSelection(position);
    }
}
