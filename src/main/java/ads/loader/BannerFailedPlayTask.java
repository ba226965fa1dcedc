/*
 * Runs after a banner fails to play: it finishes the banner held by the load's wrapper, if the
 * wrapper holds one, and then removes that wrapper from AdManager.
 */
package ads.loader;

import com.vungle.ads.BannerAd;

import ad.manager.AdManager;

import logging.Logger;

import task.Task;

class BannerFailedPlayTask extends Task {

    final BannerListener listener;

    BannerFailedPlayTask(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.info(VungleLoader.TAG, "loadBannerAd play -> onError");
        Object data = listener.loadTask.wrapper.getData();
        if (data instanceof BannerAd) {
            // Errors from finishAd are swallowed so the wrapper is still removed from AdManager.
            try {
                ((BannerAd) data).finishAd();
            } catch (Exception ignored) {
            }
        }
        AdManager.instance().remove(listener.loadTask.wrapper);
    }
}
