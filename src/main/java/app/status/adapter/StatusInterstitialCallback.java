/*
 * Sets the StatusAdapter's stored Google interstitial back to null once it is dismissed or fails
 * to show, so the next showInterstitial call does not show a used ad. It reaches the adapter
 * through the loader that created it.
 */
package app.status.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class StatusInterstitialCallback extends FullScreenContentCallback
{
    public final StatusInterstitialLoader loader;

    public StatusInterstitialCallback(StatusInterstitialLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        loader.adapter.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        loader.adapter.interstitialAd = null;
    }
}
