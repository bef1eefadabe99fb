/*
 * Waits for the billing client connection. When setup reports OK it starts the activity's premium
 * subscription flow; otherwise it shows the result's debug message in a short toast.
 */
package app.listeners;

import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.mivenix.wbstatusdownloader.MainActivity;

public class BillingQueryListener implements BillingClientStateListener {
    public final MainActivity activity;
    public BillingQueryListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            activity.startPremiumSubscription();
        } else {
            Toast.makeText(activity.getApplicationContext(),"Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A disconnect only shows a toast, and no reconnect is attempted here.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Toast.makeText(activity.getApplicationContext(),"Service Disconnected ", Toast.LENGTH_SHORT).show();
    }
}
