// Stand-in for the Facebook Audience Network SDK (not served here): a banner that, once loaded,
// shows a TextView "Ad" as its only child (getChildCount() > 0 means loaded).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends LinearLayout {

    /**
     * The placement id and size are ignored here. The real banner requests that placement at that
     * size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            addView(placeholder);
        });
    }

    /** Releases the banner: its content goes. */
    public void destroy() {
        removeAllViews();
    }
}
