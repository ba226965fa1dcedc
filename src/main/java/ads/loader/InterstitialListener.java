/*
 * Receives interstitial ad events from the Vungle SDK and wraps each in its own task handed to
 * ThreadUtils.post instead of handling it inside the SDK callback. Each task receives this
 * listener and reaches the originating InterstitialLoadTask's callback and wrapper through it. Of
 * these tasks, only the loaded, failed-load, impression and end tasks call the callback. The SDK's
 * BaseAd argument is ignored in favour of the stored interstitial.
 */
package ads.loader;

import androidx.annotation.NonNull;

import com.calrolin.common.utils.ThreadUtils;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.VungleError;
import com.vungle.ads.InterstitialAdListener;

class InterstitialListener implements InterstitialAdListener {

    final InterstitialLoadTask loadTask;
    /**
     * Stored so InterstitialLoadedTask can place it in the wrapper as the loaded ad.
     */
    final InterstitialAd interstitial;

    InterstitialListener(InterstitialLoadTask task, InterstitialAd f) {
        this.loadTask = task;
        this.interstitial = f;
    }

    @Override
    public void onAdLoaded(@NonNull BaseAd ad) {
        ThreadUtils.post(new InterstitialLoadedTask(this), 0, 0);
    }

    @Override
    public void onAdStart(@NonNull BaseAd ad) {
        ThreadUtils.post(new InterstitialStartTask(this), 0, 0);
    }

    @Override
    public void onAdImpression(@NonNull BaseAd ad) {
        ThreadUtils.post(new InterstitialImpressionTask(this), 0, 0);
    }

    @Override
    public void onAdEnd(@NonNull BaseAd ad) {
        ThreadUtils.post(new InterstitialEndTask(this), 0, 0);
    }

    @Override
    public void onAdClicked(@NonNull BaseAd ad) {
        ThreadUtils.post(new InterstitialClickTask(this), 0, 0);
    }

    @Override
    public void onAdLeftApplication(@NonNull BaseAd ad) {
        ThreadUtils.post(new InterstitialLeaveTask(this), 0, 0);
    }

    @Override
    public void onAdFailedToLoad(@NonNull BaseAd ad, @NonNull VungleError error) {
        ThreadUtils.post(new InterstitialFailedLoadTask(this, error), 0, 0);
    }

    @Override
    public void onAdFailedToPlay(@NonNull BaseAd ad, @NonNull VungleError error) {
        ThreadUtils.post(new InterstitialFailedPlayTask(this), 0, 0);
    }
}
