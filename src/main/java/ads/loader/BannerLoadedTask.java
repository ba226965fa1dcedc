/*
 * Stores the loaded banner in the wrapper before signalling success, because VungleLoader's
 * onAdLoaded turns a wrapper with no data into a failure.
 */
package ads.loader;

import task.Task;

class BannerLoadedTask extends Task {

    final BannerListener listener;

    @Override
    public void run() {
        listener.loadTask.wrapper.setData(listener.banner);
        listener.loadTask.callback.onAdLoaded();
    }

    BannerLoadedTask(BannerListener listener) {
        this.listener = listener;
    }
}
