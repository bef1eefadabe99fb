/*
 * Listens to the interstitial ad held by the main activity and logs each lifecycle event. Its one
 * action is to show the ad as soon as it has loaded, so showing is driven entirely by the load
 * callback.
 */
package app.listeners;

import android.util.Log;

import com.mivenix.wbstatusdownloader.MainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialAdCallback implements InterstitialAdListener {

    public final MainActivity activity;

    public InterstitialAdCallback(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("FB ads", "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("FB ads", "Interstitial ad dismissed.");
    }

    /**
     * A load failure is only logged, so the ad is never shown when loading fails.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("FB ads", "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("FB ads", "Interstitial ad is loaded and ready to be displayed!");
        // Show the ad
        activity.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("FB ads", "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("FB ads", "Interstitial ad impression logged!");
    }
}
