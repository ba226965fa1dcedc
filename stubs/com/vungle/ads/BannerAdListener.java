// Stand-in for the Vungle (Liftoff Monetize) SDK (not served here; it needs Vungle's servers): banner events.
package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
