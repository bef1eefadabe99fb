/*
 * On a swipe-to-refresh gesture in the image screen, reloads the adapter and drops any selection.
 * After a fixed half-second it stops the spinner and shows a refresh message.
 */
package app.listeners;

import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivenix.wbstatusdownloader.ImageActivity;
import com.mivenix.wbstatusdownloader.R;
import com.google.android.material.snackbar.Snackbar;

public class ImageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ImageActivity activity;

    public ImageRefreshListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void onRefresh() {
        this.activity.swipeRefreshLayout.setRefreshing(true);
        this.activity.refreshAdapter();
        this.activity.clearSelection();
        // The no-argument Handler binds to the calling thread's looper, here the UI thread, so the
        // delayed block may touch views. The 500 ms delay does not wait for the reload.
        new Handler().postDelayed(new Runnable() { 
            @Override
            public void run() {
                ImageRefreshListener.this.activity.swipeRefreshLayout.setRefreshing(false);
                Snackbar.make(ImageRefreshListener.this.activity.swipeRefreshLayout, ImageRefreshListener.this.activity.getResources().getString(R.string.refresh_text), Snackbar.LENGTH_SHORT).show();
            }
        }, 500);
    }
}
