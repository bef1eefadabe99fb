/*
 * Runs a one-product subscription screen on Google Play Billing. The activity connects a
 * BillingClient when created and shows either premium content or the subscribe button, based on
 * the "subscribe" flag in the "MyPref" preferences. A tap on subscribe queries the "sub_example"
 * subscription and launches its purchase flow. Results come back through onPurchasesUpdated, which
 * filters them with purchasesOf and walks them in processPurchases. Each purchased item whose
 * signature checks out is acknowledged if needed, then the flag is stored and the activity
 * recreated so that onCreate redraws from it. That stored flag is the only state kept between
 * launches.
 */
package com.mivenix.wbstatusdownloader;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.SubscriptionBillingListener;
import app.listeners.util.PurchaseSignature;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Subscription extends AppCompatActivity implements PurchasesUpdatedListener {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Replaced in subscribe when not ready, so acknowledgePurchase and onDestroy always use
     * whichever client was built last.
     */
    public BillingClient billingClient;
    public TextView premiumContent, statusText;
    public Button subscribeButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription);
        premiumContent = findViewById(R.id.premium_content);
        statusText = findViewById(R.id.subscription_status);
        subscribeButton = findViewById(R.id.subscribe);

        // The activity itself is the PurchasesUpdatedListener, so purchase flows started from this
        // client report to onPurchasesUpdated; the library requires enablePendingPurchases before
        // build, and it is what lets pending purchases (state 2) arrive at all.
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.enablePendingPurchases();
        builder.setListener(this);
        billingClient = builder.build();
        // Connecting is asynchronous; the views below are set from the stored flag without waiting
        // for it.
        billingClient.startConnection(new SubscriptionBillingListener(this));

        // Same "MyPref"/"subscribe" key that setSubscribedPref writes; it defaults to false, so a
        // fresh install shows the subscribe button.
        if (getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("subscribe", false)) {
            subscribeButton.setVisibility(View.GONE);
            premiumContent.setVisibility(View.VISIBLE);
            statusText.setText("Subscription Status : Subscribed");
        } else {
            premiumContent.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.VISIBLE);
            statusText.setText("Subscription Status : Not Subscribed");
        }
    }

    /**
     * commit() writes synchronously, so the flag is stored before the recreate() calls that follow
     * it rerun onCreate and read it back.
     */
    public final void setSubscribedPref(boolean value) {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("subscribe", value);
        editor.commit();
    }

    /**
     * Button handler: a ready client goes straight to the purchase; otherwise a new client, wired
     * like the one in onCreate, is built and the purchase starts only once setup reports code 0
     * (OK).
     */
    public void subscribe(View view) {
        if (billingClient.isReady()) {
            startSubscriptionPurchase();
        } else {
            BillingClient.Builder builder = BillingClient.newBuilder(this);
            builder.enablePendingPurchases();
            builder.setListener(this);
            billingClient = builder.build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        startSubscriptionPurchase();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Toast.makeText(getApplicationContext(), "Service Disconnected ", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Fixed to "sub_example", the same id onPurchaseConfirm checks returned purchases against.
     */
    public final void startSubscriptionPurchase() {
        startSubscriptionPurchase(this, billingClient, "sub_example");
    }

    /**
     * Queries the single product sku of type "subs" and launches the purchase flow for the first
     * result. An empty or null result list only shows "Item not Found".
     */
    public static void startSubscriptionPurchase(final Activity activity, final BillingClient billingClient, String sku) {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(sku);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType("subs");
        // Subscription support is checked first; any code other than 0 ends with the update
        // message and no query is sent.
        BillingResult responseCode = billingClient.isFeatureSupported("subscriptions");

        if (responseCode.getResponseCode() == 0) {
            // The callback runs later, which is why activity and billingClient are final captures;
            // the flow is launched on the client passed in, not on the field.
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == 0) {
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                            // Only the first returned detail is launched.
                            flowBuilder.setSkuDetails(skuDetailsList.get(0));
                            BillingFlowParams flowParams = flowBuilder.build();
                            // The outcome arrives in the client's PurchasesUpdatedListener, which
                            // is this activity for clients built here.
                            billingClient.launchBillingFlow(activity, flowParams);
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "Item not Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            Toast.makeText(activity.getApplicationContext(), "Sorry Subscription not Supported. Please Update Play Store", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // A null from purchasesOf means the user has already been shown why, so there is nothing
        // to process.
        List<Purchase> purchases = purchasesOf(this, billingClient, billingResult, list);
        if (purchases != null) {
            processPurchases(purchases);
        }
    }

    /**
     * The purchases a purchase callback hands on, or null once the user is told why there are none.
     * Code 7 (item already owned) reads the owned "subs" purchases again, so an existing
     * subscription is still applied even though no new purchase happened.
     */
    public static List<Purchase> purchasesOf(Activity activity, BillingClient billingClient, BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        // 0: ok, 7: item already owned, 1: user canceled
        if (responseCode == 0 && list != null) {
            return list;
        } else if (responseCode == 7) {
            return billingClient.queryPurchases("subs").getPurchasesList();
        } else if (responseCode == 1) {
            Toast.makeText(activity.getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Stops at the first purchase that fails signature verification, leaving the rest untouched;
     * an empty list does nothing.
     */
    public void processPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (!onPurchaseConfirm(purchase)) {
                return;
            }
        }
    }

    // Returns false when a purchase fails verification, which stops further processing
    boolean onPurchaseConfirm(Purchase purchase) {

        // purchase states: 1 purchased, 2 pending, 0 unspecified
        if (purchase.getSkus().contains("sub_example") && purchase.getPurchaseState() == 1) {

            // Public key handed to PurchaseSignature.verify together with the purchase JSON and
            // its signature.
            String b64Key = "YOUR_BASE64_PUBLIC_KEY";
            // Starts false, so an IOException from verify leaves the purchase counted as invalid
            // and processing stops.
            boolean validPurchase = false;
            try {
                validPurchase = PurchaseSignature.verify(b64Key, purchase.getOriginalJson(), purchase.getSignature());
            } catch (IOException e) {

            }

            if (validPurchase) {
                // An unacknowledged purchase is acknowledged first; the flag is then stored only
                // by acknowledgeListener once that call returns code 0.
                if (!purchase.isAcknowledged()) {
                    String purchaseToken = purchase.getPurchaseToken();
                    // A missing token throws instead of sending an empty acknowledgement; the
                    // exception leaves both this method and processPurchases.
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }

                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                } else {
                    // Storing and recreating only while the flag is still false keeps a repeated
                    // report of the same owned purchase from recreating the activity again.
                    if (!getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("subscribe", false)) {
                        setSubscribedPref(true);
                        Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
                        recreate();

                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "Error : invalid Purchase", Toast.LENGTH_SHORT).show();
                // Only this branch returns false, so only a failed signature ends the loop in
                // processPurchases.
                return false;
            }
        } else if (purchase.getSkus().contains("sub_example") && purchase.getPurchaseState() == 2) {
            // A pending purchase leaves the stored flag as it was.
            Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
        } else if (purchase.getSkus().contains("sub_example") && purchase.getPurchaseState() == 0) {
            // State 0 clears the flag and updates the views in place instead of recreating.
            setSubscribedPref(false);
            premiumContent.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.VISIBLE);
            statusText.setText("Subscription Status : Not Subscribed");
            Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
        }
        // Purchases for any other sku match none of the branches and also return true.
        return true;
    }

    /**
     * Runs after acknowledgePurchase; on code 0 it stores the flag and recreate() reruns onCreate,
     * which then shows the premium content. Any other code changes nothing and shows no message.
     */
    public AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == 0) {
                setSubscribedPref(true);
                recreate();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the current client, which may be the one built in subscribe rather than in
        // onCreate.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
