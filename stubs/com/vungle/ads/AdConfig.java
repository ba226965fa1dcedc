// Stand-in for the Vungle (Liftoff Monetize) SDK (not served here; it needs Vungle's servers): per-ad options.
package com.vungle.ads;

public class AdConfig {
    public AdConfig() {
    }
}
