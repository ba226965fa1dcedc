// Stand-in for Play Feature Delivery (split install; the real library installs modules through the Play Store, which this machine lacks): SplitCompat. Every module's code and resources are in the one
// APK here, so there is nothing to add to the context.
package com.google.android.play.core.splitcompat;

import android.content.Context;

public class SplitCompat {
    private SplitCompat() {
    }

    public static boolean install(Context context) {
        return context != null;
    }
}
