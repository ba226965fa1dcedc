// Stand-in for Play Feature Delivery (split install; the real library installs modules through the Play Store, which this machine lacks): session state listener.
package com.google.android.play.core.splitinstall;

public interface SplitInstallStateUpdatedListener {
    void onStateUpdate(SplitInstallSessionState state);
}
