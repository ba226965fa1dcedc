package ads.loader;

import com.vungle.ads.BannerAd;

import ad.manager.AdManager;

import task.Task;

/**
 * finishAd is called only when the stored data is a BannerAd. The wrapper is always removed from
 * AdManager.
 */
class RewardFailedPlayTask extends Task {

    final RewardListener listener;

    RewardFailedPlayTask(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Object data = listener.loadTask.wrapper.getData();
        if (data instanceof BannerAd) {
            // Exceptions from finishAd are swallowed so that the removal still runs.
            try {
                ((BannerAd) data).finishAd();
            } catch (Exception ignored) {
            }
        }
        AdManager.instance().remove(listener.loadTask.wrapper);
    }
}
