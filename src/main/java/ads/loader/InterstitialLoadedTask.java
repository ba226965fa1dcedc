/*
 * Stores the loaded interstitial in the wrapper before signalling success, because VungleLoader's
 * onAdLoaded treats a wrapper with no data as failure 52.
 */
package ads.loader;

import task.Task;

class InterstitialLoadedTask extends Task {

    final InterstitialListener listener;

    @Override
    public void run() {
        listener.loadTask.wrapper.setData(listener.interstitial);
        listener.loadTask.callback.onAdLoaded();
    }

    InterstitialLoadedTask(InterstitialListener listener) {
        this.listener = listener;
    }
}
