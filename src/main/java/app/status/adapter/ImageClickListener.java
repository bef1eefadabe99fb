/*
 * Opens the tapped image in ViewImage, passing the item's fields as extras, and then, unless the
 * user is subscribed, triggers at most one ad based on the row's bound position. Even positions
 * from 2 up start a Facebook interstitial load, and positions 0, 3 and 5 start a Google
 * interstitial load. Positions 1, 7, 9, 13, 15 and 17 open the ImageAdapter ad dialog. These sets
 * do not overlap, so position 4 gives only a Facebook load and position 11 gives no ad at all.
 */
package app.status.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivenix.wbstatusdownloader.R;
import com.mivenix.wbstatusdownloader.ViewImage;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import app.status.downloader.model.MediaItem;

public class ImageClickListener implements View.OnClickListener
{
    public final ImageAdapter adapter;
    public final MediaItem item;
    public final int position;


    public ImageClickListener(ImageAdapter adapter, MediaItem item, int position)
    {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }


    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.context, ViewImage.class);
        intent.putExtra("URI", item.uri.toString());
        intent.putExtra("PATH", item.path);
        intent.putExtra("NAME", item.name);
        intent.putExtra("SIZE", item.size);
        intent.putExtra("MODIFIED_DATE", item.modifiedDate);
        adapter.context.startActivity(intent);

        // The position != 0 test keeps 0 out of this branch, so position 0 is handled only by the
        // Google branch below.
        if (position != 0 && position % 2 == 0 )
        {
            if (!adapter.adManager.isSubscribed())
            {
                // Each qualifying click destroys and replaces adapter.facebookAd. The listener shows
                // the instance that finished loading.
                if (adapter.facebookAd != null) {
                    adapter.facebookAd.destroy();
                }
                adapter.facebookAd = new InterstitialAd(adapter.context, adapter.context.getResources().getString(R.string.interstitial_id1));
                // Create listeners for the Interstitial Ad
                InterstitialAdListener interstitialAdListener = new ImageInterstitialAdListener(adapter);
                adapter.facebookAd.loadAd(adapter.facebookAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            }
        }

        if (position == 0 || position == 3 || position == 5)
        {
            if (!adapter.adManager.isSubscribed()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load finishes asynchronously and ImageInterstitialLoader stores the result
                // in adapter.interstitialAd. The show below can therefore only use an ad stored by
                // an earlier click's load, and on a fresh adapter the first qualifying click shows
                // nothing.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(adapter.context, adapter.context.getResources().getString(R.string.interstitial), adRequest, new ImageInterstitialLoader(adapter));

                if (adapter.interstitialAd != null) {
                    // The cast requires the adapter's context to be an Activity; any other Context
                    // throws ClassCastException here.
                    adapter.interstitialAd.show((Activity) adapter.context);
                }
            }
        }

        // All dialog positions are odd and none is 3 or 5, so a dialog never coincides with either
        // interstitial branch above.
        if (!adapter.adManager.isSubscribed())
        {
            if (position == 1 || position == 9)
            {
                ImageAdapter.showAdDialog(adapter, R.drawable.ad_1);
            }

            if (position == 7 || position == 15)
            {
                ImageAdapter.showAdDialog(adapter, R.drawable.ad_4);
            }

            if (position == 13 || position == 17)
            {
                ImageAdapter.showAdDialog(adapter, R.drawable.ad_2);
            }
        }
    }

}
