package ads.loader;

import com.vungle.ads.s_2;

import ad.manager.AdManager;

import task.Task;

/**
 * finishAd is called only when the stored data is an s_2. The wrapper is always removed from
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
        if (data instanceof s_2) {
            // Exceptions from finishAd are swallowed so that the removal still runs.
            try {
                ((s_2) data).finishAd();
            } catch (Exception ignored) {
            }
        }
        AdManager.instance().remove(listener.loadTask.wrapper);
    }
}
