/*
 * Sets the VideoAdapter's stored Google interstitial to null after it is dismissed or fails to
 * show, so VideoClickListener does not call show on it again. It reaches the adapter through the
 * loader that created it.
 */
package app.status.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class VideoInterstitialCallback extends FullScreenContentCallback
{
    public final VideoInterstitialLoader loader;

    public VideoInterstitialCallback(VideoInterstitialLoader loader)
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
