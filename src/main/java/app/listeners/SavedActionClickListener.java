/*
 * A click handler for the saved screen that clears the activity's current selection.
 */
package app.listeners;

import android.view.View;

import com.mivenix.wbstatusdownloader.SavedActivity;

public class SavedActionClickListener implements View.OnClickListener {
    public final SavedActivity activity;
    public SavedActionClickListener(SavedActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.clearSelection();
    }
}
