/*
 * Handles the billing connection the same way as the premium listener, but an OK setup result
 * starts the activity's basic subscription flow. Any other response code shows the result's debug
 * message in a short toast.
 */
package app.listeners;

import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.mivenix.wbstatusdownloader.MainActivity;

public class BillingSetupListener implements BillingClientStateListener {
    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only an OK response code goes on; every other code ends in the toast below, with no
        // retry.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            activity.startBasicSubscription();
        } else {
            Toast.makeText(activity.getApplicationContext(),"Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Toast.makeText(activity.getApplicationContext(),"Service Disconnected ", Toast.LENGTH_SHORT).show();
    }

}
