// Stand-in for the AppLovin MAX SDK (not served here; it needs AppLovin's servers): a loaded ad
// (none is ever loaded: every load answers no fill).
package com.applovin.mediation;

public interface MaxAd {
}
