/*
 * Handles pull to refresh on the saved screen. It refreshes the adapter and clears the selection,
 * keeps the spinner showing for half a second, then hides it and shows a short snackbar.
 */
package app.listeners;

import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivenix.wbstatusdownloader.R;
import com.mivenix.wbstatusdownloader.SavedActivity;
import com.google.android.material.snackbar.Snackbar;

public class SavedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SavedActivity activity;
    public SavedRefreshListener(SavedActivity activity){
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.swipeRefreshLayout.setRefreshing(true);
        activity.refreshAdapter();
        activity.clearSelection();
        // The no-argument Handler binds to the calling thread's looper, here the UI thread that
        // delivered the refresh, so the hide runs there 500 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.swipeRefreshLayout.setRefreshing(false);
                Snackbar.make(activity.swipeRefreshLayout, activity.getResources().getString(R.string.refresh_text), Snackbar.LENGTH_SHORT).show();
            }
        }, 500);
    }
}
