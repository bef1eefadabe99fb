package com.mivenix.wbstatusdownloader;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.j;

import c.a.a.a.f_2;
import c.a.a.a.g_2;
import c.a.a.a.h_2;
import c.a.a.a.i_2;

import app.listeners.SubscriptionBillingListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that shows or hides the premium content from the "subscribe" flag in the "MyPref"
 * preferences, and also serves as the purchase listener passed to the billing client builder.
 */
public class Subscription extends j implements h_2 {

    public static final int DEFAULT_FLAG = 0;
    public c.a.a.a.c_2 billingClient;
    public TextView premiumContent, statusText;
    public Button subscribeButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription);
        premiumContent = findViewById(R.id.premium_content);
        statusText = findViewById(R.id.subscription_status);
        subscribeButton = findViewById(R.id.subscribe);

        c.a.a.a.c_2.a_2 builder = c.a.a.a.c_2.f(this);
        builder.a = true;
        builder.c = this;
        billingClient = builder.a();
        billingClient.i(new SubscriptionBillingListener(this));

        // The stored flag is the only source for the first screen state, so a subscription shows
        // as active right away, before the billing client reports anything.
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

    public final void setSubscribedPref(boolean value) {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("subscribe", value);
        // commit() writes synchronously, so the flag is stored before any recreate() that follows
        // reads it again in onCreate.
        editor.commit();
    }

    /**
     * Click handler for the subscribe button. A client that is no longer ready is replaced by a
     * fresh one, and the purchase starts only after that new connection reports response code 0.
     */
    public void subscribe(View view) {
        if (billingClient.d()) {
            startSubscriptionPurchase();
        } else {
            c.a.a.a.c_2.a_2 builder = c.a.a.a.c_2.f(this);
            builder.a = true;
            builder.c = this;
            billingClient = builder.a();
            billingClient.i(new c.a.a.a.e_2() {
                @Override
                public void a(g_2 billingResult) {
                    if (billingResult.a == 0) {
                        startSubscriptionPurchase();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error " + billingResult.b, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void b() {
                    Toast.makeText(getApplicationContext(), "Service Disconnected ", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Queries the single product "sub_example" of type "subs" and launches the purchase flow for
     * the first result. An empty or null result list only shows "Item not Found".
     */
    public final void startSubscriptionPurchase() {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("sub_example");

        i_2.a_2 params = i_2.a();
        params.b(skuList);
        params.a = "subs";
        // Subscriptions are checked as a feature first, and any nonzero answer is shown to the
        // user as a request to update the store.
        g_2 responseCode = billingClient.c("subscriptions");

        if (responseCode.a == 0) {
            billingClient.h(params.a(), new c.a.a.a.j() {
                @Override
                public void a(g_2 billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.a == 0) {
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            f_2.a_2 flowBuilder = f_2.a();
                            flowBuilder.b(skuDetailsList.get(0));
                            f_2 flowParams = flowBuilder.a();
                            billingClient.e(Subscription.this, flowParams);
                        } else {
                            Toast.makeText(getApplicationContext(), "Item not Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), " Error " + billingResult.b, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), "Sorry Subscription not Supported. Please Update Play Store", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Purchase callback. Code 7 (item already owned) reads the owned "subs" purchases again, so an
     * existing subscription is still applied even though no new purchase happened.
     */
    @Override
    public void e(g_2 billingResult, List<Purchase> list) {
        int responseCode = billingResult.a;
        // 0: ok, 7: item already owned, 1: user canceled
        if (responseCode == 0 && list != null) {
            processPurchases(list);
        } else if (responseCode == 7) {
            List<Purchase> alreadyPurchases = billingClient.g("subs").a;
            if (alreadyPurchases != null) {
                processPurchases(alreadyPurchases);
            }
        } else if (responseCode == 1) {
            Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Error " + billingResult.b, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops at the first purchase that fails verification; purchases after it in the list are not
     * looked at.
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
        if ("sub_example".equals(purchase.c()) && purchase.a() == 1) {

            // Verification needs the app's own base64 public key, and any IOException leaves
            // validPurchase false, which is handled as an invalid purchase.
            String b64Key = "YOUR_BASE64_PUBLIC_KEY";
            boolean validPurchase = false;
            try {
                validPurchase = b.r.a_2.C(b64Key, purchase.a, purchase.b);
            } catch (IOException e) {

            }

            if (validPurchase) {
                // A missing "acknowledged" field is read as true, so such a purchase is granted at
                // once and no acknowledge call is made.
                if (!purchase.c.optBoolean("acknowledged", true)) {
                    String purchaseToken = purchase.b();
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }

                    c.a.a.a.a_2 acknowledgePurchaseParams = new c.a.a.a.a_2(null);
                    acknowledgePurchaseParams.a = purchaseToken;
                    // For a purchase that is not yet acknowledged, the flag is set only after a
                    // successful acknowledge, inside acknowledgeListener.
                    billingClient.a(acknowledgePurchaseParams, acknowledgeListener);
                } else {
                    // Checking the flag first makes the toast and recreate() run only once.
                    // Without it, a recreate would process the same purchase again and loop.
                    if (!getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("subscribe", false)) {
                        setSubscribedPref(true);
                        Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
                        recreate();

                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "Error : invalid Purchase", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if ("sub_example".equals(purchase.c()) && purchase.a() == 2) {
            Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
        } else if ("sub_example".equals(purchase.c()) && purchase.a() == 0) {
            // An unspecified state clears the stored flag and resets the views directly, without
            // recreating the activity.
            setSubscribedPref(false);
            premiumContent.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.VISIBLE);
            statusText.setText("Subscription Status : Not Subscribed");
            Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Only response code 0 grants the subscription; any other acknowledge result is dropped
     * without a message.
     */
    public c.a.a.a.b_2 acknowledgeListener = new c.a.a.a.b_2() {
        @Override
        public void a(g_2 billingResult) {
            if (billingResult.a == 0) {
                setSubscribedPref(true);
                recreate();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.b();
        }
    }
}
