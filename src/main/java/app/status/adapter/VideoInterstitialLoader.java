/*
 * Stores a loaded Google interstitial in the VideoAdapter and attaches a VideoInterstitialCallback
 * that clears it after use. On a failed load it logs the error message and sets the field to null,
 * so any ad left from an earlier load is also dropped.
 */
package app.status.adapter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class VideoInterstitialLoader extends InterstitialAdLoadCallback
{
    public final VideoAdapter adapter;

    public VideoInterstitialLoader(VideoAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd)
    {
        adapter.interstitialAd = interstitialAd;
        adapter.interstitialAd.setFullScreenContentCallback(new VideoInterstitialCallback(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
    {
        Log.i("Interstitial Ads", loadAdError.getMessage());
        adapter.interstitialAd = null;
    }
}
