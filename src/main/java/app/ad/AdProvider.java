/*
 * Maps each ad network to the short code used as the first field of an ad id. fromCode checks the
 * codes in turn with StringUtils.equals and falls back to UNKNOWN for any unmatched code, so
 * callers never receive null.
 */
package app.ad;

import app.media.StringUtils;

public enum AdProvider {
    ADMOB("A"),
    FACEBOOK("F"),
    MOPUB("M"),
    PANGLE("P"),
    MAX("MX"),
    VUNGLE("V"),
    MINTEGRAL("MG"),
    UNKNOWN("U");

    private String code;
    AdProvider(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Matching is exact, so "MX" and "MG" never resolve to MOPUB's "M".
     */
    public static AdProvider fromCode(String code) {
        if (StringUtils.equals(ADMOB.code, code)) {
            return ADMOB;
        }
        if (StringUtils.equals(FACEBOOK.code, code)) {
            return FACEBOOK;
        }
        if (StringUtils.equals(MOPUB.code, code)) {
            return MOPUB;
        }
        if (StringUtils.equals(PANGLE.code, code)) {
            return PANGLE;
        }
        if (StringUtils.equals(MAX.code, code)) {
            return MAX;
        }
        if (StringUtils.equals(VUNGLE.code, code)) {
            return VUNGLE;
        }
        if (StringUtils.equals(MINTEGRAL.code, code)) {
            return MINTEGRAL;
        }
        return UNKNOWN;
    }
}
