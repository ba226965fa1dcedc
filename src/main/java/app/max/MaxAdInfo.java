package app.max;

import app.ad.AdInfo;

/**
 * AppLovin MAX flavour of a parsed ad id.
 */
public class MaxAdInfo extends AdInfo {
    public MaxAdInfo(AdInfo adInfo) {
        super(adInfo);
    }
}
