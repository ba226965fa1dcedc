/*
 * Receives banner ad events from the Vungle SDK and wraps each in its own task handed to
 * ThreadUtils.post, so no event handling runs directly inside the SDK callback. Every task
 * receives this listener and reaches the originating BannerLoadTask's callback and wrapper through
 * it. The BaseAd argument the SDK passes is not used; tasks read the stored banner instead.
 */
package ads.loader;

import androidx.annotation.NonNull;

import com.calrolin.common.utils.ThreadUtils;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleError;
import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAdListener;

class BannerListener implements BannerAdListener {

    final BannerLoadTask loadTask;
    /**
     * Kept so BannerLoadedTask can store it in the wrapper as the loaded ad.
     */
    final BannerAd banner;

    BannerListener(BannerLoadTask task, BannerAd banner) {
        this.loadTask = task;
        this.banner = banner;
    }

    @Override
    public void onAdLoaded(@NonNull BaseAd ad) {
        ThreadUtils.post(new BannerLoadedTask(this), 0, 0);
    }

    @Override
    public void onAdStart(@NonNull BaseAd ad) {
        ThreadUtils.post(new BannerStartTask(this), 0, 0);
    }

    @Override
    public void onAdImpression(@NonNull BaseAd ad) {
        ThreadUtils.post(new BannerImpressionTask(this), 0, 0);
    }

    @Override
    public void onAdEnd(@NonNull BaseAd ad) {
        ThreadUtils.post(new BannerEndTask(this), 0, 0);
    }

    @Override
    public void onAdClicked(@NonNull BaseAd ad) {
        ThreadUtils.post(new BannerClickTask(this), 0, 0);
    }

    @Override
    public void onAdLeftApplication(@NonNull BaseAd ad) {
        ThreadUtils.post(new BannerLeaveTask(this), 0, 0);
    }

    @Override
    public void onAdFailedToLoad(@NonNull BaseAd ad, @NonNull VungleError error) {
        ThreadUtils.post(new BannerFailedLoadTask(this, error), 0, 0);
    }

    @Override
    public void onAdFailedToPlay(@NonNull BaseAd ad, @NonNull VungleError error) {
        ThreadUtils.post(new BannerFailedPlayTask(this), 0, 0);
    }
}
