package adstyle;

import app.ad.NativeStyle;

/**
 * Render types (AdInfo.getRenderType(): "provider:B_size" or "provider:N_style") that a feed can
 * show as an ad item; a feed's ad view type is the render type's hashCode.
 */
public final class AdStyleResolver {
    public static final String STYLE_KEY_1 = "A:B_B";
    public static final String STYLE_KEY_2 = "A:B_LB";
    public static final String STYLE_KEY_3 = "A:B_MB";
    public static final String STYLE_KEY_4 = "A:B_IB";
    public static final String STYLE_KEY_5 = "A:B_SB";
    public static final String STYLE_KEY_6 = "A:B_NB";
    public static final String STYLE_KEY_7 = "A:B_CB";
    public static final String STYLE_KEY_8 = "A:N_I";
    public static final String STYLE_KEY_9 = "A:N_LI";
    public static final String STYLE_KEY_10 = "A:N_SI";
    public static final String STYLE_KEY_11 = "A:N_P";
    public static final String STYLE_KEY_12 = "A:N_B";
    public static final String STYLE_KEY_13 = "V:B_B";
    public static final String STYLE_KEY_14 = "V:B_LB";
    public static final String STYLE_KEY_15 = "V:B_MB";
    public static final String STYLE_KEY_16 = "V:B_IB";
    public static final String STYLE_KEY_17 = "V:B_SB";
    public static final String STYLE_KEY_18 = "V:B_NB";
    public static final String STYLE_KEY_19 = "V:B_CB";
    public static final String STYLE_KEY_20 = "MG:B_B";
    public static final String STYLE_KEY_21 = "MG:B_LB";
    public static final String STYLE_KEY_22 = "MG:B_MB";
    public static final String STYLE_KEY_23 = "MG:B_IB";
    public static final String STYLE_KEY_24 = "MG:B_SB";
    public static final String STYLE_KEY_25 = "MG:B_NB";
    public static final String STYLE_KEY_26 = "MG:B_CB";
    public static final String STYLE_KEY_27 = "MG:N_I";
    public static final String STYLE_KEY_28 = "MG:N_LI";
    public static final String STYLE_KEY_29 = "MG:N_SI";
    public static final String STYLE_KEY_30 = "MG:N_P";
    public static final String STYLE_KEY_31 = "MG:N_B";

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
