/*
 * Receives the result of a load started by StatusAdapter.showInterstitial. On success it stores
 * the ad in the adapter and attaches a StatusInterstitialCallback that clears it after use. On
 * failure it does nothing, so any ad the adapter already held stays in place.
 */
package app.status.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class StatusInterstitialLoader extends InterstitialAdLoadCallback
{
    public final StatusAdapter adapter;

    public StatusInterstitialLoader(StatusAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd)
    {
        adapter.interstitialAd = interstitialAd;
        adapter.interstitialAd.setFullScreenContentCallback(new StatusInterstitialCallback(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
    {
    }
}
