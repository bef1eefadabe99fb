/*
 * Runs once the mobile ads SDK reports that initialization is complete. It logs each adapter's
 * name, description and latency. It then calls the SDK initializer again with a listener that does
 * nothing, and finally loads a default ad request into the banner view held by the main activity.
 */
package app.listeners;

import android.util.Log;

import com.mivenix.wbstatusdownloader.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

public class AdInitCallback implements OnInitializationCompleteListener {
    public final MainActivity activity;
    public AdInitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
        // The map key is the adapter class name reported by the SDK, and it is logged as the
        // adapter name.
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus adapterStatus = statusMap.get(adapterClass);
            Log.d("MyApp", String.format(
                    "Adapter name: %s, Description: %s, Latency: %d",
                    adapterClass, adapterStatus.getDescription(),
                    adapterStatus.getLatency()));
        }
        // Start loading ads here...
        MobileAds.initialize(activity, new NoOpInitListener(activity));
        // A builder with no targeting options set gives a plain default request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();
        activity.adView.loadAd(adRequest);
    }
}
