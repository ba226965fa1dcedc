// Stand-in for the Vungle (Liftoff Monetize) SDK (not served here; it needs Vungle's servers): interstitial events.
package com.vungle.ads;

public interface InterstitialAdListener extends FullscreenAdListener {
}
