/*
 * Once the subscription screen's billing connection is set up, looks up owned subscriptions. It
 * either clears the stored subscribed flag or hands the purchases to the screen. A dropped
 * connection shows a short toast.
 */
package app.listeners;

import android.widget.Toast;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.mivenix.wbstatusdownloader.Subscription;

import java.util.List;

public class SubscriptionBillingListener implements BillingClientStateListener {
    public final Subscription subscription;

    public SubscriptionBillingListener(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Code 0 is the billing library's OK response; on any other code nothing is queried and
        // the flag keeps its value.
        if (billingResult.getResponseCode() == 0) {
            List<Purchase> list = this.subscription.billingClient.queryPurchases("subs").getPurchasesList();
            if (list == null || list.size() <= 0) {
                this.subscription.setSubscribedPref(false);
            } else {
                this.subscription.processPurchases(list);
            }
        }
    }


    @Override
    public void onBillingServiceDisconnected() {
        Toast.makeText(this.subscription.getApplicationContext(), "Service Disconnected", 0).show();
    }
}
