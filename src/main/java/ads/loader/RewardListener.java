/*
 * Receives rewarded ad events from the Vungle SDK, including the reward grant, and wraps each in
 * its own task handed to ThreadUtils.post rather than handling it in the SDK callback. Each task
 * receives this listener and uses it to reach the originating RewardLoadTask's callback and
 * wrapper. The loaded, failed-load, impression, click, end and reward tasks call the callback. A
 * play failure instead finishes the wrapper's ad only if it is a BannerAd, then removes the
 * wrapper from AdManager.
 */
package ads.loader;

import androidx.annotation.NonNull;

import com.calrolin.common.utils.ThreadUtils;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleError;

class RewardListener implements RewardedAdListener {

    final RewardLoadTask loadTask;
    /**
     * Stored for RewardLoadedTask to put in the wrapper as the loaded ad.
     */
    final RewardedAd reward;

    RewardListener(RewardLoadTask task, RewardedAd r) {
        this.loadTask = task;
        this.reward = r;
    }

    @Override
    public void onAdLoaded(@NonNull BaseAd ad) {
        ThreadUtils.post(new RewardLoadedTask(this), 0, 0);
    }

    @Override
    public void onAdStart(@NonNull BaseAd ad) {
        ThreadUtils.post(new RewardStartTask(this), 0, 0);
    }

    @Override
    public void onAdImpression(@NonNull BaseAd ad) {
        ThreadUtils.post(new RewardImpressionTask(this), 0, 0);
    }

    @Override
    public void onAdEnd(@NonNull BaseAd ad) {
        ThreadUtils.post(new RewardEndTask(this), 0, 0);
    }

    @Override
    public void onAdClicked(@NonNull BaseAd ad) {
        ThreadUtils.post(new RewardClickTask(this), 0, 0);
    }

    @Override
    public void onAdLeftApplication(@NonNull BaseAd ad) {
        ThreadUtils.post(new RewardLeaveTask(this), 0, 0);
    }

    @Override
    public void onAdFailedToLoad(@NonNull BaseAd ad, @NonNull VungleError error) {
        ThreadUtils.post(new RewardFailedLoadTask(this, error), 0, 0);
    }

    @Override
    public void onAdFailedToPlay(@NonNull BaseAd ad, @NonNull VungleError error) {
        ThreadUtils.post(new RewardFailedPlayTask(this), 0, 0);
    }

    @Override
    public void onAdRewarded(@NonNull BaseAd ad) {
        ThreadUtils.post(new RewardRewardedTask(this), 0, 0);
    }
}
