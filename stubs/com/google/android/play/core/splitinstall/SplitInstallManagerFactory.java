// Stand-in for Play Feature Delivery (split install; the real library installs modules through the Play Store, which this machine lacks): makes the manager.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public class SplitInstallManagerFactory {
    private SplitInstallManagerFactory() {
    }

    public static SplitInstallManager create(Context context) {
        return SplitInstallManager.INSTANCE;
    }
}
