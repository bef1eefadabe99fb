/*
 * Checks the main screen under Robolectric. Its buttons start the other screens, and its slider is
 * filled from a JSON file named by a system property. Ads run only for unsubscribed users, and
 * billing paths never mark the user subscribed without a valid purchase. tearDown clears the
 * property so a later test does not read a file set here.
 */
package com.mivenix.wbstatusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.listeners.MainBillingListener;
import app.listeners.SubscriptionPrefs;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void tearDown() {
        System.clearProperty("firebase.database.file");
    }

    private static MainActivity open() {
        return Host.open(MainActivity.class, new Intent());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity main = open();
        // The two arrays pair by index: each button must start the screen at the same position.
        int[] buttons = {R.id.images_button, R.id.videos_button, R.id.saved_button, R.id.subscription_button, R.id.about_button};
        Class<?>[] screens = {ImageActivity.class, VideoActivity.class, SavedActivity.class, Subscription.class, About.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), Host.next().getComponent().getClassName());
        }
    }

    @Test
    public void sliderKeepsCompleteAdsAndOpensTheTappedOnesLink() throws Exception {
        File data = File.createTempFile("ads", ".json");
        // Ad b has no redirect URL, so only a and c become slides, giving 2 children with c at
        // index 1.
        FileUtils.writeStringToFile(data, "{\"ads\":{"
                + "\"a\":{\"ad_img_url\":\"https://example.com/1.png\",\"ad_title\":\"One\",\"ad_redirect_url\":\"https://example.com/1\"},"
                + "\"b\":{\"ad_img_url\":\"https://example.com/2.png\",\"ad_title\":\"Two\"},"
                + "\"c\":{\"ad_img_url\":\"https://example.com/3.png\",\"ad_title\":\"Three\",\"ad_redirect_url\":\"https://example.com/3\"}}}", "UTF-8");
        System.setProperty("firebase.database.file", data.getPath());
        MainActivity main = open();
        assertEquals(2, main.imageSlider.getChildCount());
        // Each slide is a group whose second child holds the title text.
        assertEquals("Three", ((TextView) ((ViewGroup) main.imageSlider.getChildAt(1)).getChildAt(1)).getText().toString());
        main.imageSlider.getChildAt(1).performClick();
        Intent link = Host.next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/3", link.getDataString());

        // A path beneath a regular file cannot exist, so the read fails and the slider stays
        // empty.
        System.setProperty("firebase.database.file", new File(data, "missing").getPath());
        assertEquals(0, open().imageSlider.getChildCount());
    }

    @Test
    public void adsRunOnlyWhileNotSubscribed() {
        MainActivity main = open();
        // While unsubscribed, opening the screen adds one banner and displays an interstitial.
        assertEquals(1, main.adView.getChildCount());
        assertTrue(ShadowLog.getLogsForTag("FB ads").stream().anyMatch(l -> l.msg.equals("Interstitial ad displayed.")));

        // The log is cleared first so that the empty check covers only the subscribed open: no
        // banner, no interstitial object and no entry under the tag.
        ShadowLog.clear();
        Host.subscribe(true);
        main = open();
        assertEquals(0, main.adView.getChildCount());
        assertNull(main.interstitialAd);
        assertTrue(ShadowLog.getLogsForTag("FB ads").isEmpty());
    }

    @Test
    public void subscribeDialogStaysUnpaidWhileBillingIsUnavailable() {
        MainActivity main = open();
        // The premium dialog is opened again for each button. Subscribe and Restore each replace
        // the billing client and toast an error, while Close only dismisses the dialog.
        for (int button : new int[]{R.id.dialog_subscribe, R.id.dialog_restore, R.id.dialog_close}) {
            main.findViewById(R.id.premium_button).performClick();
            Dialog dialog = Host.dialog();
            BillingClient before = main.billingClient;
            dialog.findViewById(button).performClick();
            Host.idle();
            assertFalse(dialog.isShowing());
            if (button != R.id.dialog_close) {
                assertNotSame(before, main.billingClient);
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
            }
        }
        assertFalse(new SubscriptionPrefs(main).isSubscribed());
    }

    @Test
    public void billingAtStartGrantsNothingUnverified() throws Exception {
        MainActivity main = open();
        Host.subscribe(true);
        // Even with the stored flag set, a setup that finishes with code 0 leaves premiumStore
        // unsubscribed, so the flag alone grants nothing.
        new MainBillingListener(main).onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(0).build());
        assertFalse(main.premiumStore.isSubscribed());

        // A purchase of the basic product with this signature is refused with the invalid purchase
        // toast and grants nothing.
        Purchase purchase = new Purchase("{\"productId\":\"" + MainActivity.BASIC_SKU + "\",\"purchaseState\":0,\"purchaseToken\":\"t\"}", "c2ln");
        main.handlePurchases(Collections.singletonList(purchase));
        assertEquals("Error : invalid Purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(main.premiumStore.isSubscribed());
    }
}
