// Stand-in for the Vungle (Liftoff Monetize) SDK (not served here; it needs Vungle's servers): a banner size in dp.
package com.vungle.ads;

public class BannerAdSize {
    public static final BannerAdSize BANNER = new BannerAdSize(320, 50);
    public static final BannerAdSize BANNER_LEADERBOARD = new BannerAdSize(728, 90);
    public static final BannerAdSize VUNGLE_MREC = new BannerAdSize(300, 250);

    private final int width;
    private final int height;

    public BannerAdSize(int width, int height) {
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
