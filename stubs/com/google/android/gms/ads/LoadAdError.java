// Stand-in for the Google Mobile Ads SDK (not served here): a failure to load an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
