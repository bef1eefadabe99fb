/*
 * Renders a native ad into the video player screen once it loads. It inflates the ad layout into
 * the player's ad container and adds the ad options view. It then fills the title, body, social
 * context, call to action and sponsored label from the ad, and registers the title and button as
 * click targets. State lives on the player: its nativeAd field decides which ad is current, and
 * this callback writes the layout and container fields it creates. Other events are only logged.
 */
package app.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.wbstatusdownloader.R;
import com.mivenix.wbstatusdownloader.VideoPlayer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdCallback implements NativeAdListener {

    public final VideoPlayer player;

    public NativeAdCallback(VideoPlayer player) {
        this.player = player;
    }

    /**
     * A null nativeAd also returns early in onAdLoaded, which keeps the calls that follow from
     * running against a missing ad.
     */
    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("NativeAd", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("NativeAd", "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the currently requested ad is shown
        if (player.nativeAd == null || player.nativeAd != ad) {
            return;
        }
        // Unregister last ad
        player.nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        player.nativeAdLayout = player.findViewById(R.id.native_ad_container);
        // Inflating with attachToRoot set to false uses the container only for layout parameters.
        // The explicit addView then attaches the view, so each accepted load appends a new view to
        // the container.
        LayoutInflater inflater = LayoutInflater.from(player);
        // Inflate the Ad view.
        player.nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, player.nativeAdLayout, false);
        player.nativeAdLayout.addView(player.nativeAdContainer);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = player.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(player, player.nativeAd, player.nativeAdLayout);
        // Clearing first keeps only one options view in the choices container, even when several
        // ads load in turn.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = player.nativeAdContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = player.nativeAdContainer.findViewById(R.id.native_ad_title);
        // The media view receives the ad's main creative and the icon view its icon when both are
        // passed to the registration call below.
        MediaView nativeAdMedia = player.nativeAdContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = player.nativeAdContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = player.nativeAdContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = player.nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = player.nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(player.nativeAd.getAdvertiserName());
        nativeAdBody.setText(player.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(player.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(player.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(player.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(player.nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        player.nativeAd.registerViewForInteraction(
                player.nativeAdContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("NativeAd", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("NativeAd", "Native ad impression logged!");
    }
}
