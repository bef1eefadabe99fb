package app.status.adapter;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook interstitial listener for the image list. It mostly logs, and it shows the ad as soon
 * as loading finishes.
 */
public class ImageInterstitialAdListener implements InterstitialAdListener
{
    public final ImageAdapter adapter;

    public ImageInterstitialAdListener(ImageAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback
        Log.e("Interstitial Ads", "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        Log.e("Interstitial Ads", "Interstitial ad dismissed.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.e("Interstitial Ads", "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
        Log.d("Interstitial Ads", "Interstitial ad impression logged!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
        Log.d("Interstitial Ads", "Interstitial ad clicked!");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        Log.d("Interstitial Ads", "Interstitial ad is loaded and ready to be displayed!");
        // Show the ad
        ((InterstitialAd) ad).show();
    }
}
