/*
 * Logs a banner impression and passes it to the load callback, which notifies impression listeners
 * for the wrapper.
 */
package ads.loader;

import logging.Logger;

import task.Task;

class BannerImpressionTask extends Task {

    final BannerListener listener;

    BannerImpressionTask(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.info(VungleLoader.TAG, "loadBannerAd onAdImpression");
        listener.loadTask.callback.onAdImpression();
    }
}
