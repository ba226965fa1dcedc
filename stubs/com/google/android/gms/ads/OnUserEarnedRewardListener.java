// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): reward callback (never called: no ad is shown).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
