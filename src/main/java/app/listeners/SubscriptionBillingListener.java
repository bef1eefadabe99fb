package app.listeners;

import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.mivenix.wbstatusdownloader.Subscription;

import java.util.List;

/**
 * Billing connection callback for the subscription screen.
 */
public class SubscriptionBillingListener implements c.a.a.a.e_2 {
    public final Subscription subscription;

    public SubscriptionBillingListener(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void a(c.a.a.a.g_2 billingResult) {
        // A response code of 0 means the setup succeeded; any other code is ignored.
        if (billingResult.a == 0) {
            List<Purchase> list = this.subscription.billingClient.g("subs").a;
            // A null or empty purchase list clears the stored subscribed flag.
            if (list == null || list.size() <= 0) {
                this.subscription.setSubscribedPref(false);
            } else {
                this.subscription.processPurchases(list);
            }
        }
    }


    @Override
    public void b() {
        Toast.makeText(this.subscription.getApplicationContext(), "Service Disconnected", 0).show();
    }
}
