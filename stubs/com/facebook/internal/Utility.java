// Stand-in for the Facebook SDK (not served in a form that runs without Facebook servers): internal utilities the app calls: whether data processing is
// restricted (Limited Data Use). Nothing sets data processing options here, so it is not.
package com.facebook.internal;

public final class Utility {
    private Utility() {
    }

    public static boolean isDataProcessingRestricted() {
        return false;
    }
}
