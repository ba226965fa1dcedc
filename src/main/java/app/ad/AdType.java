package app.ad;

import app.media.StringUtils;

/**
 * Ad type codes, taken from the second field of an ad id, before any "_".
 */
public enum AdType {
    BANNER("B"),
    INTERSTITIAL("I"),
    NATIVE("N"),
    REWARD("R"),
    REWARD_INTERSTITIAL("RI"),
    UNKNOWN("U"),
    OPENAPP("O");

    private String code;
    AdType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Exact matching keeps "RI" apart from INTERSTITIAL's "I". "U" and unknown values both yield
     * UNKNOWN. Changing the codes for BANNER or NATIVE breaks the render type AdInfo builds.
     */
    public static AdType fromCode(String str) {
        if (StringUtils.equals(BANNER.code, str)) {
            return BANNER;
        }
        if (StringUtils.equals(INTERSTITIAL.code, str)) {
            return INTERSTITIAL;
        }
        if (StringUtils.equals(NATIVE.code, str)) {
            return NATIVE;
        }
        if (StringUtils.equals(REWARD.code, str)) {
            return REWARD;
        }
        if (StringUtils.equals(OPENAPP.code, str)) {
            return OPENAPP;
        }
        if (StringUtils.equals(REWARD_INTERSTITIAL.code, str)) {
            return REWARD_INTERSTITIAL;
        }
        return UNKNOWN;
    }
}
