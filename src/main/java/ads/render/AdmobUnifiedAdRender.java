/*
 * Builds a native ad layout: wraps a pre-inflated template view in a new NativeAdView, registers
 * the template's title, body, icon, call-to-action and media slots with it, fills their text and
 * images from the NativeAd, and finally attaches the ad. Asset views are looked up by id and each
 * is optional, so a template lacking a slot simply skips it. Cover and background images come from
 * the ad's first image, and a blur background in the parent decides where the ad view is inserted.
 * destroy releases the NativeAd.
 */
package ads.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.calrolin.common.utils.DensityUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;

import app.ad.AdWrapper;
import app.media.StringUtils;
import logging.Logger;
import admob.AdmobAdSlot;
import render.AdRenderer;
import widget.IconImageView;

import java.util.List;

public class AdmobUnifiedAdRender extends AdRenderer {
    @Override
    public void render(Context context, ViewGroup parent, View preRenderView, AdWrapper adSlot, String from) {
        NativeAd ad = (NativeAd)adSlot.getData();

        RectFrameLayout rectFrameLayout = preRenderView.findViewById(R.id.rect_frame_layout);
        if (rectFrameLayout != null) {
            rectFrameLayout.setRatio(0.5235602F);
        }

        final SimpleDraweeView coverImageView = preRenderView.findViewById(R.id.coverimage);
        if (coverImageView != null) {
            coverImageView.setVisibility(View.GONE);
        }

        // With a blur background in the parent, the ad view goes to index 1 so it is drawn above
        // the background at index 0; otherwise it becomes the first child.
        boolean useBlur = parent.findViewById(R.id.blur_bg) != null;

        NativeAdView adView = new NativeAdView(context) ;
        adView.setId(R.id.ad_real_view);

        parent.addView(adView, useBlur ? 1 : 0);

        // addView without params gave adView the parent's default layout params; their height is
        // reused so the template fills the width and keeps that height.
        int frameHeight = adView.getLayoutParams().height;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, frameHeight);
        adView.addView(preRenderView, params);

        // Set other ad assets.
        TextView headline = adView.findViewById(R.id.title);
        if (headline != null) {
            adView.setHeadlineView(headline);
        }

        TextView body = adView.findViewById(R.id.message);
        if (body != null) {
            adView.setBodyView(body);
        }

        SimpleDraweeView icon = adView.findViewById(R.id.icon);
        if (icon != null) {
            adView.setIconView(icon);
        }

        TextView cta = adView.findViewById(R.id.btn_stereo);
        if (cta != null) {
            adView.setCallToActionView(cta);
        }

        // The advertiser text is filled but not registered as an asset view; the icon layout is
        // made visible here and hidden again only when the ad has no icon URI.
        TextView advertiser = adView.findViewById(R.id.advertiser);
        View iconLayout = adView.findViewById(R.id.icon_layout);
        if (iconLayout != null) {
            iconLayout.setVisibility(View.VISIBLE);
        }

        bindText(ad.getHeadline(), headline);
        bindText(ad.getBody(), body);
        bindText(ad.getCallToAction(), cta);
        bindText(ad.getAdvertiser(), advertiser);

        NativeAd.Image imageIcon = ad.getIcon();

        // Three cases: an IconImageView gets loadIcon with true, any other icon view gets it with
        // false, and an ad without an icon URI hides the icon and its layout. A URI that is not
        // http or https passes neither loader and leaves the icon untouched.
        if (imageIcon != null && imageIcon.getUri() != null && icon instanceof IconImageView) {
            String drawableUrl = imageIcon.getUri().toString();

            if (URLUtil.isNetworkUrl(drawableUrl)) {
                loadIcon(drawableUrl, icon, iconLayout, true);
            }

        } else if (imageIcon != null && imageIcon.getUri() != null && icon != null) {
            String drawableUrl = imageIcon.getUri().toString();
            if (URLUtil.isNetworkUrl(drawableUrl)) {
                loadIcon(drawableUrl, icon, iconLayout, false);
            }
        } else if (icon != null) {
            icon.setVisibility(View.GONE);
            if (iconLayout != null) {
                iconLayout.setVisibility(View.GONE);
            }
        }

        FrameLayout frameLayout = preRenderView.findViewById(R.id.cover_layout);
        if (frameLayout != null) {
            // set the media view.
            if (StringUtils.isEqual(frameLayout.getTag(), "preview")) {
                // Worked example: aspect ratio 16/9 (about 1.78) gives setRatio(0.5625) plus 20 dp
                // top padding on the cover parent; ratio 0.8 is clamped to setRatio(1) with no
                // padding; exactly 1 gives 1 and no padding.
                if (frameLayout instanceof RectFrameLayout && ad.getMediaContent() != null && ad.getMediaContent().getAspectRatio() > 0) {
                    Logger.debug("AD.Render.AdmobUnifiedAdRender", "native ad radio:"+ad.getMediaContent().getAspectRatio());
                    // when shows in preview, we fit content
                    RectFrameLayout container = (RectFrameLayout) frameLayout;
                    float ratio = 1.0f / ad.getMediaContent().getAspectRatio();
                    container.setRatio(ad.getMediaContent().getAspectRatio() < 1 ? 1 : ratio);



                    FrameLayout coverParent = preRenderView.findViewById(R.id.cover_parent_layout);


                    if (ad.getMediaContent().getAspectRatio() > 1.0F) {
                        coverParent.setPadding(0, DensityUtils.dpToPx(20.0F), 0, 0);
                    }



                }
            }

            // The media view is added whenever cover_layout exists, preview or not, and scales
            // images down to fit inside it without cropping.
            MediaView mediaView = new MediaView(context);
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            frameLayout.addView(mediaView);
            adView.setMediaView(mediaView);
        }

        // load the first image as cover and as backgrounds
        List<NativeAd.Image> images = ad.getImages();
        // Only the first image is used, and only if it has a URI; it feeds both the cover view
        // hidden earlier and the background views.
        if (images != null && images.size() > 0 && images.get(0).getUri() != null) {
            String drawableUrl = ad.getImages().get(0).getUri().toString();

            loadImage(context, drawableUrl, coverImageView);

            bindBackgrounds(context, drawableUrl, from, parent, preRenderView);
        }

        SimpleDraweeView headerImage = adView.findViewById(R.id.header_image);
        if (headerImage != null) {
            NativeAd.Image ic = ad.getIcon();
            if (ic != null) {
                headerImage.setImageDrawable(ic.getDrawable());
            }
        }

        // Called after every asset view is registered, so the ad is attached with its views
        // already in place.
        adView.setNativeAd(ad);
    }

    /**
     * Loads the same image into the template's cover background and, blurred, into the parent's
     * blur background; each target is skipped unless it is a SimpleDraweeView.
     */
    private void bindBackgrounds(Context context, String drawableUrl, String from, ViewGroup parentView, View preRenderView) {
        View bgView = preRenderView.findViewById(R.id.coverimage_bg);
        if (bgView instanceof SimpleDraweeView) {
            loadImage(context, drawableUrl, (SimpleDraweeView)bgView);
        }

        View blurView = parentView.findViewById(R.id.blur_bg);
        if (blurView instanceof SimpleDraweeView) {
            loadBlurImage(context, drawableUrl, (SimpleDraweeView)blurView, true);
        }
    }

    @Override
    public void destroy(AdWrapper adSlot) {
        Logger.debug("AD.Render.AdmobUnifiedAdRender", "destroy ["+adSlot.getPid()+"]");
        NativeAd adView = (NativeAd)adSlot.getData();
        adView.destroy();
    }

    @Override
    public boolean canRender(AdWrapper ad) {
        return ad instanceof AdmobAdSlot && ad.getData() instanceof NativeAd;
    }
}
