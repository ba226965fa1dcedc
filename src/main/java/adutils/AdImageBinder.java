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
            AdStyleResolver.ADMOB_BANNER, AdStyleResolver.ADMOB_BANNER_LARGE, AdStyleResolver.ADMOB_BANNER_MEDIUM,
            AdStyleResolver.ADMOB_BANNER_INLINE, AdStyleResolver.ADMOB_BANNER_SMART, AdStyleResolver.ADMOB_BANNER_NATIVE,
            AdStyleResolver.ADMOB_BANNER_COLLAPSIBLE, AdStyleResolver.ADMOB_NATIVE_ICON, AdStyleResolver.ADMOB_NATIVE_LARGE_ICON,
            AdStyleResolver.ADMOB_NATIVE_SMART_ICON, AdStyleResolver.ADMOB_NATIVE_POSTER, AdStyleResolver.ADMOB_NATIVE_BANNER,
            AdStyleResolver.VUNGLE_BANNER, AdStyleResolver.VUNGLE_BANNER_LARGE, AdStyleResolver.VUNGLE_BANNER_MEDIUM,
            AdStyleResolver.VUNGLE_BANNER_INLINE, AdStyleResolver.VUNGLE_BANNER_SMART, AdStyleResolver.VUNGLE_BANNER_NATIVE,
            AdStyleResolver.VUNGLE_BANNER_COLLAPSIBLE, AdStyleResolver.MINTEGRAL_BANNER, AdStyleResolver.MINTEGRAL_BANNER_LARGE,
            AdStyleResolver.MINTEGRAL_BANNER_MEDIUM, AdStyleResolver.MINTEGRAL_BANNER_INLINE, AdStyleResolver.MINTEGRAL_BANNER_SMART,
            AdStyleResolver.MINTEGRAL_BANNER_NATIVE, AdStyleResolver.MINTEGRAL_BANNER_COLLAPSIBLE, AdStyleResolver.MINTEGRAL_NATIVE_ICON,
            AdStyleResolver.MINTEGRAL_NATIVE_LARGE_ICON, AdStyleResolver.MINTEGRAL_NATIVE_SMART_ICON, AdStyleResolver.MINTEGRAL_NATIVE_POSTER,
            AdStyleResolver.MINTEGRAL_NATIVE_BANNER,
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
