// Stand-in for the AppLovin MAX SDK (not served here; it needs AppLovin's servers): utilities: a size in dp.
package com.applovin.sdk;

public class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    public static final class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
