/*
 * Clears the adapter's stored Google interstitial once it has been dismissed or has failed to
 * show, so a later qualifying click does not call show on an ad already used. It reaches the
 * adapter through the loader that created it.
 */
package app.status.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class ImageInterstitialCallback extends FullScreenContentCallback
{
    public final ImageInterstitialLoader loader;

    public ImageInterstitialCallback(ImageInterstitialLoader loader)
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
