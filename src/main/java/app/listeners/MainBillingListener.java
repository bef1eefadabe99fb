/*
 * Once the main screen's billing connection is set up successfully, looks up owned subscriptions.
 * It then either marks the user unsubscribed or passes the purchases to the activity for handling.
 */
package app.listeners;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.mivenix.wbstatusdownloader.MainActivity;

import java.util.List;

public class MainBillingListener implements BillingClientStateListener {
    public final MainActivity mainActivity;

    public MainBillingListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is the billing library's OK code; any other result leaves the stored
        // subscription flag untouched.
        if (billingResult.getResponseCode() == 0) {
            List<Purchase> list = this.mainActivity.billingClient.queryPurchases("subs").getPurchasesList();
            if (list == null || list.size() <= 0) {
                this.mainActivity.premiumStore.setSubscribed(false);
            } else {
                this.mainActivity.handlePurchases(list);
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
