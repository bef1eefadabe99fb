/*
 * Drives multi-select on the saved list. A long press turns on selection mode and toggles the
 * pressed item, and plain taps toggle items only while that mode is on.
 */
package app.listeners;

import android.view.View;

import app.listeners.util.RecyclerTouchListener;

import com.mivenix.wbstatusdownloader.SavedActivity;

import java.util.ArrayList;

public class SavedItemSelectListener implements RecyclerTouchListener.ClickListener {
    public final SavedActivity activity;

    public SavedItemSelectListener(SavedActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(View view, int position) {
        if (activity.selectionMode) {
            activity.toggleSelection(position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (!activity.selectionMode) {
            // A fresh list drops any earlier selection, so the long-pressed item becomes the first
            // one selected.
            activity.selectedItems = new ArrayList<>();
            activity.selectionMode = true;
            // show the actionLayout and hide toolbarLayout
            activity.actionLayout.setVisibility(View.VISIBLE);
            activity.toolbarLayout.setVisibility(View.GONE);
        }
        activity.toggleSelection(position);
    }
}
