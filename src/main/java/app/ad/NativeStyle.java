/*
 * Native layout codes that follow "N_" in an ad id. fromCode matches whole strings and returns
 * UNKNOW when nothing matches.
 */
package app.ad;

import app.media.StringUtils;

public enum NativeStyle {
    ICON("I"),
    LARGE_ICON("LI"),
    SMART_ICON("SI"),
    POSTER("P"),
    BANNER("B"),
    UNKNOW("U")
    ;

    /**
     * AdInfo keeps ICON when an id gives no style, so a plain "N" renders as "N_I".
     */
    public static NativeStyle fromCode(String code) {
        if (StringUtils.equals(ICON.code, code)) {
            return ICON;
        }
        if (StringUtils.equals(SMART_ICON.code, code)) {
            return SMART_ICON;
        }
        if (StringUtils.equals(LARGE_ICON.code, code)) {
            return LARGE_ICON;
        }
        if (StringUtils.equals(POSTER.code, code)) {
            return POSTER;
        }
        if (StringUtils.equals(BANNER.code, code)) {
            return BANNER;
        }
        return UNKNOW;
    }

    public String getCode() {
        return code;
    }

    NativeStyle (String code) {
        this.code = code;
    }
    String code;
}
