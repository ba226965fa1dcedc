/*
 * Binds Google Mobile Ads native content, either a NativeAd or a NativeCustomFormatAd, into a feed
 * card. The constructor inflates two templates into the ad content container: a NativeAdView and a
 * custom-format FrameLayout. bind shows whichever one matches the data type and hides the other.
 * If binding throws, the card collapses to zero height, and the next successful bind restores the
 * saved height. Subclasses can swap templates through getLayoutRes and getCustomLayoutRes and can
 * extend populateNativeAdView and clearViews.
 */
package ads.feed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;

import app.ad.AdWrapper;
import app.ads.banner.AdViewHolder;
import logging.Logger;
import adutils.AdImageBinder;
import widget.IconImageView;

public class VungleNativeHolder extends AdViewHolder {

    private static final String TAG = "VungleImplViewHolder";

    private NativeAdView nativeAdView;
    protected FrameLayout customAdLayout;
    private FrameLayout rootLayout;
    protected FrameLayout adContentLayout;
    /**
     * Holds the card height from before the first collapse; null means the card is not collapsed.
     * It is saved only once, so repeated failures never overwrite the real height with 0.
     */
    private Integer heightBeforeCollapse;

    public VungleNativeHolder(ViewGroup parent, String placement) {
        super(parent, placement);
        // Setup failures are only logged, so some fields may stay null. In that case bind's own
        // try block catches the resulting exceptions and collapses the card.
        try {
            rootLayout = adView.findViewById(R.id.root);
            adContentLayout = adView.findViewById(R.id.ad_content);
            // The template is inflated with no parent, so addView falls back to FrameLayout's
            // default MATCH_PARENT by MATCH_PARENT params.
            nativeAdView = (NativeAdView) LayoutInflater.from(adView.getContext()).inflate(getLayoutRes(), null);
            RectFrameLayout rectFrameLayout = nativeAdView.findViewById(R.id.rect_frame_layout);
            if (rectFrameLayout != null) {
                // Both templates get the same ratio, so the card keeps one shape whichever
                // template is visible.
                rectFrameLayout.setRatio(0.5235602f);
            }
            adContentLayout.addView(nativeAdView);

            customAdLayout = (FrameLayout) LayoutInflater.from(adView.getContext()).inflate(getCustomLayoutRes(), null);
            rectFrameLayout = customAdLayout.findViewById(R.id.rect_frame_layout);
            if (rectFrameLayout != null) {
                rectFrameLayout.setRatio(0.5235602f);
            }
            adContentLayout.addView(customAdLayout);

            // findViewById searches the whole card, which now includes both templates, so this
            // hides the first coverimage it finds.
            SimpleDraweeView coverImage = adView.findViewById(R.id.coverimage);
            if (coverImage!=null) {
                coverImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.logException(TAG,e);
        }
    }

    /**
     * The exception argument is not used here. Example: a WRAP_CONTENT height (-2) is saved and
     * the height becomes 0, then restoreAfterCollapse puts -2 back.
     */
    private void collapseOnError(Exception e, AdWrapper adWrapper) {
        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        if (heightBeforeCollapse == null) {
            heightBeforeCollapse = layoutParams.height;
        }
        layoutParams.height = 0;
        adView.setLayoutParams(layoutParams);
    }

    private void restoreAfterCollapse() {
        if (heightBeforeCollapse != null) {
            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
            layoutParams.height = heightBeforeCollapse;
            adView.setLayoutParams(layoutParams);
            heightBeforeCollapse = null;
        }
    }

    @Override
    public void bind(AdWrapper adWrapper) {
        try {
            // Null data only runs the clearViews hook. A collapsed card stays collapsed, and
            // template visibility is left as it was.
            if (adWrapper == null || adWrapper.getData() == null) {
                clearViews(nativeAdView, adContentLayout);
                return;
            }

            styleLayout(adWrapper, rootLayout);
            applyDefaultBackground(adWrapper, adContentLayout);

            // For any other data type neither branch runs, so both templates keep their previous
            // visibility, yet the height is still restored.
            if (adWrapper.getData() instanceof NativeAd) {
                populateNativeAdView(adWrapper, nativeAdView);
                nativeAdView.setVisibility(View.VISIBLE);
                customAdLayout.setVisibility(View.GONE);
            } else if (adWrapper.getData() instanceof NativeCustomFormatAd) {
                NativeCustomFormatAd customFormatAd = (NativeCustomFormatAd) adWrapper.getData();
                bindCustomFormatAd(customFormatAd, customAdLayout);
                nativeAdView.setVisibility(View.GONE);
                customAdLayout.setVisibility(View.VISIBLE);
            }
            // This is reached only if population did not throw. Any failure jumps to the catch
            // block, which collapses the card instead.
            restoreAfterCollapse();
        } catch (Exception e) {
            collapseOnError(e, adWrapper);
            Logger.e(TAG, "bindAd", e);
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_feed_vungle_card, parent, false);
    }

    /**
     * Shows only the cover image for a custom-format ad, hiding the title, message, icon, button
     * and bottom bar. The title, message, button, icon, bottom bar and coverimage views are
     * dereferenced without null checks.
     */
    protected void bindCustomFormatAd(NativeCustomFormatAd customFormatAd, FrameLayout customAdLayout) {
        TextView nativeAdTitle = customAdLayout.findViewById(R.id.title);
        TextView nativeAdDescription = customAdLayout.findViewById(R.id.message);
        TextView nativeCallToAction = customAdLayout.findViewById(R.id.btn_stereo);
        IconImageView nativeAdIcon = customAdLayout.findViewById(R.id.icon);
        FrameLayout nativeAdIconLayout = customAdLayout.findViewById(R.id.icon_layout);
        SimpleDraweeView imageView = customAdLayout.findViewById(R.id.coverimage);
        imageView.setVisibility(View.VISIBLE);
        FrameLayout customAdMediaLayout = customAdLayout.findViewById(R.id.cover_layout);
        if (customAdMediaLayout != null) {
            customAdMediaLayout.setVisibility(View.GONE);
        }
        nativeAdTitle.setVisibility(View.GONE);
        nativeAdDescription.setVisibility(View.GONE);
        nativeAdIcon.setVisibility(View.GONE);
        if (nativeAdIconLayout != null) {
            nativeAdIconLayout.setVisibility(View.GONE);
        }
        nativeCallToAction.setVisibility(View.GONE);
        customAdLayout.findViewById(R.id.feed_ad_bottom).setVisibility(View.GONE);

        // If there is no "Image" asset, this throws, and bind catches it and collapses the card.
        AdImageBinder.loadImage(imageView, customFormatAd.getImage("Image").getUri().toString());

        // The impression is recorded on every bind that reaches this line, including rebinds of
        // the same ad.
        customFormatAd.recordImpression();
        // Replacing the listener on each bind keeps clicks tied to the ad bound most recently.
        imageView.setOnClickListener(v -> onImageClicked(customFormatAd, v));
    }

    /**
     * Registers the title, message and button views with the NativeAdView and fills them through
     * AdImageBinder.setText. It then handles the icon, attaches a new MediaView and finally hands
     * over the ad.
     */
    protected void populateNativeAdView(AdWrapper adWrapper, NativeAdView adView) {
        NativeAd nativeAd = (NativeAd) adWrapper.getData();
        TextView nativeAdTitle = adView.findViewById(R.id.title);
        adView.setHeadlineView(nativeAdTitle);
        TextView nativeAdDescription = adView.findViewById(R.id.message);
        adView.setBodyView(nativeAdDescription);
        TextView nativeCallToAction = adView.findViewById(R.id.btn_stereo);
        adView.setCallToActionView(nativeCallToAction);
        SimpleDraweeView nativeAdIcon = adView.findViewById(R.id.icon);
        if (nativeAdIcon!=null) {
            adView.setIconView(nativeAdIcon);
        }
        AdImageBinder.setText(nativeAd.getHeadline(), nativeAdTitle);
        AdImageBinder.setText(nativeAd.getBody(), nativeAdDescription);
        AdImageBinder.setText(nativeAd.getCallToAction(), nativeCallToAction);
        FrameLayout nativeAdIconLayout = adView.findViewById(R.id.icon_layout);
        NativeAd.Image icon = nativeAd.getIcon();
        // A missing icon, or one with a null or empty URI, hides both the icon and its frame.
        if ((icon == null) || (icon.getUri() == null) || TextUtils.isEmpty(icon.getUri().toString())) {
            if (nativeAdIcon!=null) {
                nativeAdIcon.setVisibility(View.GONE);
            }
            if (nativeAdIconLayout != null) {
                nativeAdIconLayout.setVisibility(View.GONE);
            }
        } else {
            if (nativeAdIconLayout != null) {
                nativeAdIconLayout.setVisibility(View.VISIBLE);
            }
            // Only http or https URIs are loaded. For any other URI the frame is shown but the
            // icon keeps whatever visibility it had before.
            if ((nativeAdIcon!=null) && URLUtil.isNetworkUrl(icon.getUri().toString())) {
                nativeAdIcon.setVisibility(View.VISIBLE);
                AdImageBinder.loadIcon(nativeAdIcon, icon.getUri().toString());
            }
        }

        SimpleDraweeView coverImage = adView.findViewById(R.id.coverimage);
        if (coverImage!=null) {
            coverImage.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout adCoverLayout = adView.findViewById(R.id.cover_layout);
        if (adCoverLayout != null) {
            adCoverLayout.setVisibility(View.VISIBLE);
            applyDefaultPadding(adWrapper, adCoverLayout);
            // A new MediaView is created on each bind. removeAllViews drops the one from the
            // previous bind, so the cover holds only the view registered through setMediaView.
            MediaView mediaView = new MediaView(adView.getContext());
            adCoverLayout.removeAllViews();
            adCoverLayout.addView(mediaView, mediaViewParams);
            adView.setMediaView(mediaView);
        }
        // The bottom bar is hidden only when all four views are GONE after setText. If the
        // template has no icon view, this condition is false and the bar stays visible.
        if ((nativeAdTitle.getVisibility() == View.GONE)
                && (nativeAdDescription.getVisibility() == View.GONE)
                && (nativeAdIcon != null && nativeAdIcon.getVisibility() == View.GONE)
                && (nativeCallToAction.getVisibility() == View.GONE)) {
            adView.findViewById(R.id.feed_ad_bottom).setVisibility(View.GONE);
        } else {
            adView.findViewById(R.id.feed_ad_bottom).setVisibility(View.VISIBLE);
        }

        // Set the native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Forwards the click for the same "Image" asset name that bindCustomFormatAd loads.
     */
    static private void onImageClicked(NativeCustomFormatAd customFormatAd, View v) {
        customFormatAd.performClick("Image");
    }

    /**
     * This is called from the constructor, so an override runs before any subclass field is
     * initialised.
     */
    protected int getCustomLayoutRes() {
       return R.layout.ads_feed_vungle_custom_card;
    }

    protected int getLayoutRes() {
        return R.layout.ads_feed_vungle_unified_card;
    }

    /**
     * A no-op hook that bind calls when there is no ad data.
     */
    protected void clearViews(NativeAdView nativeAdView, FrameLayout customAdLayout) {
    }
}
