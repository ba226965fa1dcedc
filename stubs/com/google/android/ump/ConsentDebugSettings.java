// Stand-in for Google's User Messaging Platform (consent SDK; not served here, it asks Google's servers): debug settings (the debug geography counts when force testing makes this a test device).
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    private final int debugGeography;
    private final List<String> testDeviceHashedIds;
    private final boolean forceTesting;

    private ConsentDebugSettings(Builder b) {
        debugGeography = b.debugGeography;
        testDeviceHashedIds = new ArrayList<>(b.testDeviceHashedIds);
        forceTesting = b.forceTesting;
    }

    public int getDebugGeography() {
        return debugGeography;
    }

    public boolean isForceTesting() {
        return forceTesting;
    }

    public interface DebugGeography {
        int DEBUG_GEOGRAPHY_DISABLED = 0;
        int DEBUG_GEOGRAPHY_EEA = 1;
        int DEBUG_GEOGRAPHY_NOT_EEA = 2;
    }

    public static class Builder {
        private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
        private final List<String> testDeviceHashedIds = new ArrayList<>();
        private boolean forceTesting;

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            this.debugGeography = debugGeography;
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            testDeviceHashedIds.add(hashedId);
            return this;
        }

        public Builder setForceTesting(boolean forceTesting) {
            this.forceTesting = forceTesting;
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(this);
        }
    }
}
