/*
 * Ad format codes taken from the middle field of an ad id. fromCode matches whole strings and
 * falls back to UNKNOWN, so callers never receive null.
 */
package app.ad;

import app.media.StringUtils;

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
     * "RI" is compared as a whole and resolves to REWARD_INTERSTITIAL, not REWARD; "U" has no
     * check of its own but still ends at UNKNOWN.
     */
    public static AdType fromCode(String code) {
        if (StringUtils.equals(BANNER.code, code)) {
            return BANNER;
        }
        if (StringUtils.equals(INTERSTITIAL.code, code)) {
            return INTERSTITIAL;
        }
        if (StringUtils.equals(NATIVE.code, code)) {
            return NATIVE;
        }
        if (StringUtils.equals(REWARD.code, code)) {
            return REWARD;
        }
        if (StringUtils.equals(OPENAPP.code, code)) {
            return OPENAPP;
        }
        if (StringUtils.equals(REWARD_INTERSTITIAL.code, code)) {
            return REWARD_INTERSTITIAL;
        }
        return UNKNOWN;
    }
}
