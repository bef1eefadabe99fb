/*
 * Button handler in a subscription dialog. With a ready billing client it starts the basic
 * purchase flow; otherwise it rebuilds the client and reconnects. The dialog is dismissed either
 * way.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.mivenix.wbstatusdownloader.MainActivity;

public class SubscribeDialogClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final Dialog dialog;

    public SubscribeDialogClickListener(MainActivity activity, Dialog dialog) {
        this.mainActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.mainActivity.billingClient.isReady()) {
            this.mainActivity.startBasicSubscription();
        } else {
            // Billing client is not ready: rebuild it and connect again
            MainActivity mainActivity = this.mainActivity;
            // No purchase flow starts in this branch. The new client replaces the activity's
            // field, the activity receives purchase updates, and BillingSetupListener gets the
            // connection result.
            BillingClient.Builder builder = BillingClient.newBuilder(mainActivity);
            builder.enablePendingPurchases();
            builder.setListener(mainActivity);
            mainActivity.billingClient = builder.build();
            mainActivity.billingClient.startConnection(new BillingSetupListener(mainActivity));
        }
        this.dialog.dismiss();
    }
}
