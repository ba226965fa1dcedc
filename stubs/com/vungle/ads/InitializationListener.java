// Stand-in for the Vungle (Liftoff Monetize) SDK (not served here; it needs Vungle's servers): initialization callback.
package com.vungle.ads;

public interface InitializationListener {
    void onSuccess();

    void onError(VungleError error);
}
