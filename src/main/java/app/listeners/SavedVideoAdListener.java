/*
 * Fills the saved-video player's native ad area once its ad has loaded. It inflates the ad layout
 * into the container, adds the ad choices view, copies the ad's texts into the layout and
 * registers which views respond to clicks. Clicks, impressions, finished media downloads and load
 * errors are only logged. The player owns the ad and the view fields that this listener writes.
 */
package app.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.wbstatusdownloader.R;
import com.mivenix.wbstatusdownloader.SavedVideoPlayer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

public class SavedVideoAdListener implements NativeAdListener {
    public final SavedVideoPlayer player;

    public SavedVideoAdListener(SavedVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("NativeAd", "Native ad clicked!");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        NativeAd nativeAd = this.player.nativeAd;
        // Only the player's current ad is rendered. A callback for any other ad object, or one
        // that arrives when the player holds no ad, is ignored.
        if (nativeAd != null && nativeAd == ad) {
            // Detaches any views registered for this ad earlier, before new ones are registered at
            // the end.
            nativeAd.unregisterView();
            this.player.nativeAdLayout = this.player.findViewById(R.id.native_ad_container);
            LayoutInflater inflater = LayoutInflater.from(this.player);
            // Inflating without attaching returns the layout's own root, which is kept in the
            // player's field; the next line adds it to the container.
            this.player.nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, this.player.nativeAdLayout, false);
            this.player.nativeAdLayout.addView(this.player.nativeAdContainer);
            LinearLayout adChoicesContainer = player.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(this.player, nativeAd, this.player.nativeAdLayout);
            adChoicesContainer.removeAllViews();
            // The container is cleared first, and index 0 puts the ad choices view at its start.
            adChoicesContainer.addView(adOptionsView, 0);
            MediaView nativeAdIcon = this.player.nativeAdContainer.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = this.player.nativeAdContainer.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = this.player.nativeAdContainer.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = this.player.nativeAdContainer.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = this.player.nativeAdContainer.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = this.player.nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = this.player.nativeAdContainer.findViewById(R.id.native_ad_call_to_action);
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Only the title and the call-to-action button are made clickable; the media and icon
            // views are passed separately for the ad SDK to fill.
            nativeAd.registerViewForInteraction(this.player.nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("NativeAd", "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("NativeAd", "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("NativeAd", "Native ad finished downloading all assets.");
    }
}
