package adstyle;

import app.ad.NativeStyle;

/**
 * Render types (AdInfo.getRenderType(): "provider:B_size" or "provider:N_style") that a feed can
 * show as an ad item; a feed's ad view type is the render type's hashCode.
 */
public final class AdStyleResolver {
    public static final String ADMOB_BANNER = "A:B_B";
    public static final String ADMOB_BANNER_LARGE = "A:B_LB";
    public static final String ADMOB_BANNER_MEDIUM = "A:B_MB";
    public static final String ADMOB_BANNER_INLINE = "A:B_IB";
    public static final String ADMOB_BANNER_SMART = "A:B_SB";
    public static final String ADMOB_BANNER_NATIVE = "A:B_NB";
    public static final String ADMOB_BANNER_COLLAPSIBLE = "A:B_CB";
    public static final String ADMOB_NATIVE_ICON = "A:N_I";
    public static final String ADMOB_NATIVE_LARGE_ICON = "A:N_LI";
    public static final String ADMOB_NATIVE_SMART_ICON = "A:N_SI";
    public static final String ADMOB_NATIVE_POSTER = "A:N_P";
    public static final String ADMOB_NATIVE_BANNER = "A:N_B";
    public static final String VUNGLE_BANNER = "V:B_B";
    public static final String VUNGLE_BANNER_LARGE = "V:B_LB";
    public static final String VUNGLE_BANNER_MEDIUM = "V:B_MB";
    public static final String VUNGLE_BANNER_INLINE = "V:B_IB";
    public static final String VUNGLE_BANNER_SMART = "V:B_SB";
    public static final String VUNGLE_BANNER_NATIVE = "V:B_NB";
    public static final String VUNGLE_BANNER_COLLAPSIBLE = "V:B_CB";
    public static final String MINTEGRAL_BANNER = "MG:B_B";
    public static final String MINTEGRAL_BANNER_LARGE = "MG:B_LB";
    public static final String MINTEGRAL_BANNER_MEDIUM = "MG:B_MB";
    public static final String MINTEGRAL_BANNER_INLINE = "MG:B_IB";
    public static final String MINTEGRAL_BANNER_SMART = "MG:B_SB";
    public static final String MINTEGRAL_BANNER_NATIVE = "MG:B_NB";
    public static final String MINTEGRAL_BANNER_COLLAPSIBLE = "MG:B_CB";
    public static final String MINTEGRAL_NATIVE_ICON = "MG:N_I";
    public static final String MINTEGRAL_NATIVE_LARGE_ICON = "MG:N_LI";
    public static final String MINTEGRAL_NATIVE_SMART_ICON = "MG:N_SI";
    public static final String MINTEGRAL_NATIVE_POSTER = "MG:N_P";
    public static final String MINTEGRAL_NATIVE_BANNER = "MG:N_B";

    private AdStyleResolver() {
    }

    /** The native style of a render type; UNKNOW for one that is not native. */
    public static NativeStyle getStyle(String renderType) {
        if (renderType == null) {
            return NativeStyle.UNKNOW;
        }
        int index = renderType.indexOf(":N_");
        return index < 0 ? NativeStyle.UNKNOW : NativeStyle.fromCode(renderType.substring(index + 3));
    }
}
