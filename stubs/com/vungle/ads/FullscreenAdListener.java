// Stand-in for the Vungle (Liftoff Monetize) SDK (not served here; it needs Vungle's servers): full-screen ad events.
package com.vungle.ads;

public interface FullscreenAdListener extends BaseAdListener {
}
