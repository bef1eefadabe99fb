/*
 * Tests the subscription screen against the stored subscription flag. The status text, premium
 * content and subscribe button follow the flag, and purchase callbacks grant nothing without a
 * valid purchase. Purchases are built from JSON made by json and checked through assertShows and
 * subscribed.
 */
package com.mivenix.wbstatusdownloader;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import app.listeners.SubscriptionPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Test
    public void showsTheStoredState() {
        assertShows(Host.open(Subscription.class, null), false);
        Host.subscribe(true);
        assertShows(Host.open(Subscription.class, null), true);
    }

    @Test
    public void subscribeWithUnreadyClientConnectsAnewAndGrantsNothing() {
        // The screen's client is not ready, so Subscribe replaces it with a new one and toasts an
        // error, granting nothing.
        Subscription s = Host.open(Subscription.class, null);
        BillingClient first = s.billingClient;
        s.subscribeButton.performClick();
        Host.idle();
        assertNotSame(first, s.billingClient);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error "));
        assertFalse(subscribed());
    }

    @Test
    public void purchaseResults() throws Exception {
        Subscription s = Host.open(Subscription.class, null);
        s.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());

        // The batch holds a non-pending purchase with this signature and a pending one. It adds
        // exactly one toast, the invalid purchase error, so the pending message is not shown for
        // this batch.
        int toasts = ShadowToast.shownToastCount();
        s.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Arrays.asList(purchase(0), purchase(4)));
        assertEquals("Error : invalid Purchase", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(subscribed());
        assertShows(s, false);

        // A pending purchase on its own gets the pending toast.
        s.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Arrays.asList(purchase(4)));
        assertEquals("Purchase is Pending. Please complete Transaction", ShadowToast.getTextOfLatestToast());

        // With the flag set and a fresh screen, a purchase in the unspecified state leaves the
        // flag cleared and the screen back in its unsubscribed form.
        Host.subscribe(true);
        s = Host.open(Subscription.class, null);
        // Billing 4.0.0 reads any JSON state but 4 as PURCHASED, so only a subclass reports UNSPECIFIED_STATE.
        Purchase unspecified = new Purchase(json(0), "c2lnbmF0dXJl") {
            @Override
            public int getPurchaseState() {
                return Purchase.PurchaseState.UNSPECIFIED_STATE;
            }
        };
        s.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Arrays.asList(unspecified));
        assertFalse(subscribed());
        assertShows(s, false);
    }

    private static void assertShows(Subscription s, boolean subscribed) {
        // Premium content shows only when subscribed and the subscribe button only when not.
        assertEquals("Subscription Status : " + (subscribed ? "Subscribed" : "Not Subscribed"), s.statusText.getText().toString());
        assertEquals(subscribed ? VISIBLE : GONE, s.premiumContent.getVisibility());
        assertEquals(subscribed ? GONE : VISIBLE, s.subscribeButton.getVisibility());
    }

    private static boolean subscribed() {
        // Reads the stored flag through a new SubscriptionPrefs on the application context.
        return new SubscriptionPrefs(RuntimeEnvironment.getApplication()).isSubscribed();
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** JSON purchaseState 4 is PENDING, any other PURCHASED. */
    private static Purchase purchase(int jsonState) throws Exception {
        return new Purchase(json(jsonState), "c2lnbmF0dXJl");
    }

    private static String json(int state) {
        // Every purchase is for sub_example, already acknowledged, with token t; only the state
        // varies between calls.
        return "{\"productId\":\"sub_example\",\"purchaseState\":" + state + ",\"purchaseToken\":\"t\",\"acknowledged\":true}";
    }
}
