package app.pangle;

import app.ad.AdInfo;

/**
 * Pangle flavour of a parsed ad id.
 */
public class PangleAdInfo extends AdInfo {
    public PangleAdInfo(AdInfo adInfo) {
        super(adInfo);
    }
}
