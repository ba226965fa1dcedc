/*
 * A native holder that picks its unified template from the placement's style: icon, smart icon, or
 * large icon for every other style. The smart-icon style alone gets extra handling. After the base
 * population, it drops placeholder backgrounds, adds a badge after the title and styles the
 * button. When there is no data, it resets the views to placeholders and hides the custom layout.
 */
package ads.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.lokiai.facetoon.R;

import app.ad.AdWrapper;
import app.ad.NativeStyle;
import adstyle.AdStyleResolver;
import adview.AdViewCleaner;

public class VungleSmartIconHolder extends VungleNativeHolder {

    /**
     * Puts the unified template back into its placeholder look by giving the text and cover views
     * the common background colour. It also clears their content, including the MediaView, and
     * hides the badge.
     */
    private void clearPlaceholders(NativeAdView nativeAdView) {
        TextView adTitle = nativeAdView.findViewById(R.id.title);
        if (adTitle != null) {
            adTitle.setBackgroundResource(R.color.ads_common_bg);
            // Removes the badge that populateNativeAdView adds to the title in smart-icon mode.
            adTitle.setCompoundDrawables(null, null, null, null);
            adTitle.setText("");

        }

        TextView adDescription = nativeAdView.findViewById(R.id.message);
        if (adDescription != null) {
            adDescription.setBackgroundResource(R.color.ads_common_bg);
            adDescription.setText("");
        }

        TextView callToAction = nativeAdView.findViewById(R.id.btn_stereo);
        if (callToAction != null) {
            callToAction.setBackgroundResource(R.color.ads_common_bg);
            callToAction.setText("");
        }

        FrameLayout adCoverLayout = nativeAdView.findViewById(R.id.cover_layout);
        if (adCoverLayout != null) {
            adCoverLayout.removeAllViews();
            adCoverLayout.setBackgroundResource(R.color.ads_common_bg);
        }

        View feedAdBadge = nativeAdView.findViewById(R.id.feed_ad_badge);
        if (feedAdBadge != null) {
            feedAdBadge.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutRes() {
        // This runs inside the superclass constructor, before any field of this class is
        // initialised. It may look up the style twice.
        if (AdStyleResolver.getStyle(placement) == NativeStyle.ICON){
            return R.layout.ads_feed_vungle_unified_icon_card;
        }else if (AdStyleResolver.getStyle(placement) == NativeStyle.SMART_ICON){
            return R.layout.ads_feed_vungle_unified_smart_icon_card;
        }else {
            return R.layout.ads_feed_vungle_unified_large_icon_card;
        }

    }

    @Override
    protected void populateNativeAdView(AdWrapper adWrapper, NativeAdView adView) {
        super.populateNativeAdView(adWrapper, adView);
        // Styles other than SMART_ICON keep the base rendering unchanged.
        if (!isSmartIcon()) {
            return;
        }

        if (adView.findViewById(R.id.coverimage)!=null) {
            adView.findViewById(R.id.coverimage).setVisibility(View.GONE);
        }

        TextView adTitle = adView.findViewById(R.id.title);
        if (adTitle != null) {
            adTitle.setBackground(null);
            // Puts the grey badge at the end of the title. clearPlaceholders removes it again.
            adTitle.setCompoundDrawables(null, null, AdViewCleaner.getDrawable(context, R.drawable.ads_badge_grey), null);
        }

        TextView adDescription = adView.findViewById(R.id.message);
        if (adDescription != null) {
            adDescription.setBackground(null);
        }

        TextView callToAction = adView.findViewById(R.id.btn_stereo);
        if (callToAction != null) {
            callToAction.setBackgroundResource(R.drawable.ads_feed_stero_button_bg);
        }

        FrameLayout adCoverLayout = adView.findViewById(R.id.cover_layout);
        if (adCoverLayout != null) {
            adCoverLayout.setBackground(null);
        }
    }

    @Override
    protected void clearViews(NativeAdView nativeAdView, FrameLayout customAdLayout) {
        // For other styles, null data leaves the earlier content on screen.
        if (!isSmartIcon()) {
            return;
        }
        clearPlaceholders(nativeAdView);
        // This hides the customAdLayout field. The customAdLayout parameter is not used; bind
        // passes adContentLayout as that argument, and it stays visible.
        this.customAdLayout.setVisibility(View.GONE);
    }

    public VungleSmartIconHolder(ViewGroup parent, String placement) {
        super(parent, placement);
    }

    private boolean isSmartIcon() {
        return AdStyleResolver.getStyle(placement) == NativeStyle.SMART_ICON;
    }
}
