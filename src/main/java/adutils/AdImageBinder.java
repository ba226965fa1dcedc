package adutils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import adbanner.MBannerAdHolder;
import adbanner.NativeAdHolder;
import ads.feed.VungleBannerHolder;
import ads.feed.VungleNativeHolder;
import ads.feed.VungleSmartIconHolder;
import adstyle.AdStyleResolver;
import app.ad.NativeStyle;
import app.ads.banner.AdViewHolder;

/**
 * Builds the feed ad view holder for an ad view type (a render type's hashCode), and fills the
 * text and image views of a native ad.
 */
public final class AdImageBinder {
    private static final String[] RENDER_TYPES = {
            AdStyleResolver.STYLE_KEY_1, AdStyleResolver.STYLE_KEY_2, AdStyleResolver.STYLE_KEY_3,
            AdStyleResolver.STYLE_KEY_4, AdStyleResolver.STYLE_KEY_5, AdStyleResolver.STYLE_KEY_6,
            AdStyleResolver.STYLE_KEY_7, AdStyleResolver.STYLE_KEY_8, AdStyleResolver.STYLE_KEY_9,
            AdStyleResolver.STYLE_KEY_10, AdStyleResolver.STYLE_KEY_11, AdStyleResolver.STYLE_KEY_12,
            AdStyleResolver.STYLE_KEY_13, AdStyleResolver.STYLE_KEY_14, AdStyleResolver.STYLE_KEY_15,
            AdStyleResolver.STYLE_KEY_16, AdStyleResolver.STYLE_KEY_17, AdStyleResolver.STYLE_KEY_18,
            AdStyleResolver.STYLE_KEY_19, AdStyleResolver.STYLE_KEY_20, AdStyleResolver.STYLE_KEY_21,
            AdStyleResolver.STYLE_KEY_22, AdStyleResolver.STYLE_KEY_23, AdStyleResolver.STYLE_KEY_24,
            AdStyleResolver.STYLE_KEY_25, AdStyleResolver.STYLE_KEY_26, AdStyleResolver.STYLE_KEY_27,
            AdStyleResolver.STYLE_KEY_28, AdStyleResolver.STYLE_KEY_29, AdStyleResolver.STYLE_KEY_30,
            AdStyleResolver.STYLE_KEY_31,
    };

    private AdImageBinder() {
    }

    /**
     * The holder for the render type whose hashCode is viewType, or null when no holder shows
     * that type (an AdMob banner has none in a feed).
     */
    public static AdViewHolder create(ViewGroup parent, int viewType) {
        for (String renderType : RENDER_TYPES) {
            if (renderType.hashCode() != viewType) {
                continue;
            }
            if (renderType.startsWith("A:N_")) {
                NativeStyle style = AdStyleResolver.getStyle(renderType);
                return style == NativeStyle.ICON || style == NativeStyle.SMART_ICON
                        ? new VungleSmartIconHolder(parent, renderType)
                        : new VungleNativeHolder(parent, renderType);
            } else if (renderType.startsWith("V:B_")) {
                return new VungleBannerHolder(parent, renderType);
            } else if (renderType.startsWith("MG:B_")) {
                return new MBannerAdHolder(parent, renderType);
            } else if (renderType.startsWith("MG:N_")) {
                return new NativeAdHolder(parent, renderType);
            }
            return null;
        }
        return null;
    }

    public static AdViewHolder createRender(ViewGroup parent, int viewType) {
        return create(parent, viewType);
    }

    /** Shows the text, or hides the view when there is none. */
    public static void setText(CharSequence text, TextView view) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void loadImage(ImageView view, String url) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(url);
        } else if (view != null) {
            Glide.with(view).load(url).into(view);
        }
    }

    public static void loadIcon(ImageView view, String url) {
        loadImage(view, url);
    }
}
