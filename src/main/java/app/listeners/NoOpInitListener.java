/*
 * A completion listener for the mobile ads initializer that does nothing when initialization
 * completes. The activity passed to its constructor is ignored, so the class only fills the
 * initializer's listener argument.
 */
package app.listeners;

import com.mivenix.wbstatusdownloader.MainActivity;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class NoOpInitListener implements OnInitializationCompleteListener {
    public NoOpInitListener(MainActivity activity) {

    }
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // AdMob initialization complete.
    }
}
