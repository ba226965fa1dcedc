package app.ads.promo;

/**
 * Declaration order fixes ordinal() and values() order.
 */
public enum AdFormat2 {
    INTERSTITIAL,
    REWARDED,
    BANNER
}
