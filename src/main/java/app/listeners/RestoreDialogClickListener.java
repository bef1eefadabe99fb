/*
 * Button handler in a subscription dialog. With a ready billing client it starts the premium
 * purchase flow; otherwise it rebuilds the client and reconnects. The dialog is dismissed in both
 * cases.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.mivenix.wbstatusdownloader.MainActivity;

public class RestoreDialogClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final Dialog dialog;

    public RestoreDialogClickListener(MainActivity mainActivity, Dialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.mainActivity.billingClient.isReady()) {
            this.mainActivity.startPremiumSubscription();
        } else {
            // Billing client is not ready: rebuild it and connect again
            MainActivity mainActivity = this.mainActivity;
            // No purchase flow starts in this branch. The new client replaces the activity's field
            // so later calls use it, and the activity itself receives purchase updates.
            BillingClient.Builder builder = BillingClient.newBuilder(mainActivity);
            builder.enablePendingPurchases();
            builder.setListener(mainActivity);
            mainActivity.billingClient = builder.build();
            mainActivity.billingClient.startConnection(new BillingQueryListener(mainActivity));
        }
        this.dialog.dismiss();
    }
}
