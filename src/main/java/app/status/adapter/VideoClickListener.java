/*
 * Opens the tapped video in VideoPlayer with the item's fields as extras and then, unless the user
 * is subscribed, starts at most one interstitial based on the row's bound position. Even positions
 * from 2 up destroy and reload the adapter's Facebook interstitial, which
 * VideoInterstitialAdListener shows once it loads. Positions 0, 3 and 5 start a Google load
 * through VideoInterstitialLoader and show any ad stored earlier. Other odd positions, such as 7,
 * get no ad.
 */
package app.status.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivenix.wbstatusdownloader.R;
import com.mivenix.wbstatusdownloader.VideoPlayer;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import app.status.downloader.model.MediaItem;

public class VideoClickListener implements View.OnClickListener
{
    public final VideoAdapter adapter;
    public final MediaItem item;
    public final int position;


    public VideoClickListener(VideoAdapter adapter, MediaItem item, int position)
    {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }


    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.context, VideoPlayer.class);
        intent.putExtra("URI", item.uri.toString());
        intent.putExtra("PATH", item.path);
        intent.putExtra("NAME", item.name);
        intent.putExtra("SIZE", item.size);
        intent.putExtra("MODIFIED_DATE", item.modifiedDate);
        adapter.context.startActivity(intent);

        // The position != 0 test keeps 0 out of this branch, so position 0 only reaches the Google
        // branch below.
        if (position != 0 && position % 2 == 0 )
        {
            if (!adapter.adManager.isSubscribed())
            {
                // Destroys and replaces any previous Facebook instance. The listener shows the one
                // that finished loading.
                if (adapter.facebookAd != null) {
                    adapter.facebookAd.destroy();
                }
                adapter.facebookAd = new InterstitialAd(adapter.context, adapter.context.getResources().getString(R.string.interstitial_id1));
                // Create listeners for the Interstitial Ad
                InterstitialAdListener interstitialAdListener = new VideoInterstitialAdListener(adapter);
                adapter.facebookAd.loadAd(adapter.facebookAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            }
        }

        if (position == 0 || position == 3 || position == 5)
        {
            if (!adapter.adManager.isSubscribed()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load reports back asynchronously through VideoInterstitialLoader, so the
                // show below only uses an ad stored by an earlier click. On the first qualifying
                // click it shows nothing.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(adapter.context, adapter.context.getResources().getString(R.string.interstitial), adRequest, new VideoInterstitialLoader(adapter));

                if (adapter.interstitialAd != null) {
                    // The cast requires the adapter's context to be an Activity; any other Context
                    // throws ClassCastException here.
                    adapter.interstitialAd.show((Activity) adapter.context);
                }
            }
        }
    }

}
