/*
 * Banner size codes that follow "B_" in an ad id. AdInfo uses BANNER when an id gives no size, and
 * the code is fixed by the constructor.
 */
package app.ad;

import app.media.StringUtils;

public enum BannerType {
    BANNER("B"),
    LARGE_BANNER("LB"),
    MEDIUM_BANNER("MB"),
    INLINE_BANNER("IB"),
    SMART_BANNER("SB"),
    NATIVE_BANNER("NB"),
    COLLAPSIBLE_BANNER("CB"),
    UNKNOW("U")
    ;

    /**
     * Matching is exact, so "MB" gives MEDIUM_BANNER. Anything unmatched, including null, returns
     * UNKNOW, and "U" lands there through that fallback.
     */
    public static BannerType fromCode(String code) {
        if (StringUtils.equals(BANNER.code, code)) {
            return BANNER;
        }
        if (StringUtils.equals(LARGE_BANNER.code, code)) {
            return LARGE_BANNER;
        }
        if (StringUtils.equals(MEDIUM_BANNER.code, code)) {
            return MEDIUM_BANNER;
        }
        if (StringUtils.equals(INLINE_BANNER.code, code)) {
            return INLINE_BANNER;
        }
        if (StringUtils.equals(SMART_BANNER.code, code)) {
            return SMART_BANNER;
        }
        if (StringUtils.equals(NATIVE_BANNER.code, code)) {
            return NATIVE_BANNER;
        }
        if (StringUtils.equals(COLLAPSIBLE_BANNER.code, code)) {
            return COLLAPSIBLE_BANNER;
        }
        return UNKNOW;
    }

    public String getCode() {
        return code;
    }

    BannerType (String code) {
        this.code = code;
    }

    String code;
}
