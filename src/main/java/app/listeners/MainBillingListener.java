package app.listeners;

import com.android.billingclient.api.Purchase;
import com.mivenix.wbstatusdownloader.MainActivity;

import java.util.List;

/**
 * Billing connection callback for the main screen.
 */
public class MainBillingListener implements c.a.a.a.e_2 {
    public final MainActivity mainActivity;

    public MainBillingListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void a(c.a.a.a.g_2 billingResult) {
        // A response code of 0 means the setup succeeded; any other code is ignored.
        if (billingResult.a == 0) {
            List<Purchase> list = this.mainActivity.billingClient.g("subs").a;
            // A null or empty purchase list marks the premium store as not subscribed.
            if (list == null || list.size() <= 0) {
                this.mainActivity.premiumStore.setSubscribed(false);
            } else {
                this.mainActivity.handlePurchases(list);
            }
        }
    }

    /**
     * A disconnect is ignored here.
     */
    @Override
    public void b() {
    }
}
