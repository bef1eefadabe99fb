/*
 * onCreate links buttons to screens, attaches an AdListLoader to the "ads" database node for the
 * slider, connects a BillingClient with this activity as the purchase listener, and loads ads only
 * when SubscriptionPrefs says the user is not subscribed. A purchase starts in
 * startBasicSubscription or startPremiumSubscription, passes through Subscription, and arrives in
 * onPurchasesUpdated. handlePurchases then verifies its signature and either acknowledges it, with
 * onAcknowledgePurchaseResponse granting on success, or grants at once if it was already
 * acknowledged. Granting stores the flag and recreates the activity, so onCreate runs again and
 * skips ad setup.
 */
package com.mivenix.wbstatusdownloader;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AdInitCallback;
import app.listeners.AdListLoader;
import app.listeners.DismissDialogClickListener;
import app.listeners.InterstitialAdCallback;
import app.listeners.MainBillingListener;
import app.listeners.RestoreDialogClickListener;
import app.listeners.SubscribeDialogClickListener;
import app.listeners.SubscriptionPrefs;
import app.listeners.util.PurchaseSignature;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: opens the status lists, the saved list, the subscription and about screens, shows
 * the ad slides from the database, and offers the subscriptions. Ads run only while not subscribed.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    /**
     * These ids are matched against each purchase's SKUs; handlePurchases skips a purchase that
     * holds neither.
     */
    public static final String BASIC_SKU = "basic_sub_example";
    public static final String PREMIUM_SKU = "premium_sub_example";
    public ImageSlider imageSlider;
    public ArrayList<String> imageUrls = new ArrayList<>();
    public AdView adView;
    public com.facebook.ads.InterstitialAd interstitialAd;
    public BillingClient billingClient;
    /**
     * Holds the subscribed flag that gates ad setup; it is set by granting and cleared by a
     * purchase in an unknown state.
     */
    public SubscriptionPrefs premiumStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        premiumStore = new SubscriptionPrefs(this);
        imageSlider = findViewById(R.id.image_slider);
        adView = findViewById(R.id.adView);

        opens(R.id.images_button, ImageActivity.class);
        opens(R.id.videos_button, VideoActivity.class);
        opens(R.id.saved_button, SavedActivity.class);
        opens(R.id.subscription_button, Subscription.class);
        opens(R.id.about_button, About.class);
        findViewById(R.id.premium_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubscribeDialog();
            }
        });

        // This is a value listener, so the slides load again whenever the node changes, not just
        // once.
        FirebaseDatabase.getInstance().getReference("ads").addValueEventListener(new AdListLoader(this, new ArrayList<SlideModel>()));

        // enablePendingPurchases lets PENDING purchases be delivered; handlePurchases only shows a
        // toast for them.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new MainBillingListener(this));

        // The check runs on every onCreate, so after grantSubscription's recreate neither the ad
        // SDK nor the interstitial is set up.
        if (!premiumStore.isSubscribed()) {
            MobileAds.initialize(this, new AdInitCallback(this));
            interstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.interstitial_id1));
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdCallback(this)).build());
        }
    }

    /**
     * Each button gets its own listener that captures its screen class.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    public void showSubscribeDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.subscribe_dialog);
        dialog.findViewById(R.id.dialog_subscribe).setOnClickListener(new SubscribeDialogClickListener(this, dialog));
        dialog.findViewById(R.id.dialog_restore).setOnClickListener(new RestoreDialogClickListener(this, dialog));
        dialog.findViewById(R.id.dialog_close).setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    public void startBasicSubscription() {
        Subscription.startSubscriptionPurchase(this, billingClient, BASIC_SKU);
    }

    public void startPremiumSubscription() {
        Subscription.startSubscriptionPurchase(this, billingClient, PREMIUM_SKU);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // A null result means there is nothing to handle.
        List<Purchase> purchases = Subscription.purchasesOf(this, billingClient, billingResult, list);
        if (purchases != null) {
            handlePurchases(purchases);
        }
    }

    /**
     * Grants the subscription for a verified purchase of either plan; stops at the first purchase
     * that fails verification.
     */
    public void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // getSkus gives a list, and a purchase counts if it contains either plan id.
            if (!purchase.getSkus().contains(BASIC_SKU) && !purchase.getSkus().contains(PREMIUM_SKU)) {
                continue;
            }
            int state = purchase.getPurchaseState();
            if (state == Purchase.PurchaseState.PURCHASED) {
                // It starts false, so a key that can't be read, whose IOException is swallowed
                // below, counts the same as a bad signature.
                boolean validPurchase = false;
                try {
                    validPurchase = PurchaseSignature.verify("YOUR_BASE64_PUBLIC_KEY", purchase.getOriginalJson(), purchase.getSignature());
                } catch (IOException e) {
                }
                if (!validPurchase) {
                    Toast.makeText(getApplicationContext(), "Error : invalid Purchase", Toast.LENGTH_SHORT).show();
                    // This returns rather than continues, so purchases after the first bad one in
                    // the list are never looked at.
                    return;
                }
                // An unacknowledged purchase is granted only after the acknowledge call succeeds.
                // An acknowledged one is granted here unless the flag is already set, which also
                // skips the recreate.
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), this);
                } else if (!premiumStore.isSubscribed()) {
                    grantSubscription();
                }
            } else if (state == Purchase.PurchaseState.PENDING) {
                Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
            } else {
                // Any state other than purchased or pending clears the flag and takes the
                // subscription away.
                premiumStore.setSubscribed(false);
                Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // 0 is BillingResponseCode.OK. Any other code leaves the flag unchanged and shows no
        // message.
        if (billingResult.getResponseCode() == 0) {
            grantSubscription();
        }
    }

    private void grantSubscription() {
        premiumStore.setSubscribed(true);
        Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
        // recreate runs onCreate again, where the subscribed flag now skips ad setup.
        recreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate when the activity is destroyed.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
