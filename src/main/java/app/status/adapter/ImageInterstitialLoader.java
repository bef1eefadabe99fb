/*
 * Receives the result of a Google interstitial load started by ImageClickListener. On success it
 * stores the ad in the adapter and attaches an ImageInterstitialCallback that clears it later. A
 * failed load changes nothing, so the adapter keeps whatever ad it held before.
 */
package app.status.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ImageInterstitialLoader extends InterstitialAdLoadCallback
{
    public final ImageAdapter adapter;

    public ImageInterstitialLoader(ImageAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd)
    {
        adapter.interstitialAd = interstitialAd;
        adapter.interstitialAd.setFullScreenContentCallback(new ImageInterstitialCallback(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
    {
    }
}
