/*
 * On a swipe-to-refresh gesture in the video screen, reloads the adapter and drops any selection.
 * After a fixed half-second it stops the spinner and shows a refresh message.
 */
package app.listeners;

import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivenix.wbstatusdownloader.R;
import com.mivenix.wbstatusdownloader.VideoActivity;
import com.google.android.material.snackbar.Snackbar;

public class VideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoActivity activity;

    public VideoRefreshListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void onRefresh() {
        this.activity.swipeRefresh.setRefreshing(true);
        this.activity.refreshAdapter();
        this.activity.clearSelection();
        // The no-argument Handler binds to the calling thread's looper, here the UI thread, so the
        // delayed block may touch views. The 500 ms delay does not wait for the reload.
        new Handler().postDelayed(new Runnable() { 

            @Override           
            public void run() {
                VideoRefreshListener.this.activity.swipeRefresh.setRefreshing(false);
                Snackbar.make(VideoRefreshListener.this.activity.swipeRefresh, VideoRefreshListener.this.activity.getResources().getString(R.string.refresh_text), Snackbar.LENGTH_SHORT).show();
            }
        }, 500);
    }
}
