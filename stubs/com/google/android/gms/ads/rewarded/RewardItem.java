// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): a reward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
