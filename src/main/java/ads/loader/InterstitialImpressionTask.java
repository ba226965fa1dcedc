/*
 * Passes an interstitial impression to the load callback, which notifies impression listeners for
 * the wrapper.
 */
package ads.loader;

import task.Task;

class InterstitialImpressionTask extends Task {

    final InterstitialListener listener;

    InterstitialImpressionTask(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.loadTask.callback.onAdImpression();;
    }
}
