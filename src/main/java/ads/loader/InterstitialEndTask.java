/*
 * Forwards the end of an interstitial ad to the load callback as extra event 9.
 */
package ads.loader;

import task.Task;

class InterstitialEndTask extends Task {

    final InterstitialListener listener;

    InterstitialEndTask(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.loadTask.callback.onExtraEvent(9);
    }
}
