/*
 * Task posted when an interstitial ad is clicked; its run forwards nothing to the callback.
 */
package ads.loader;

import task.Task;

class InterstitialClickTask extends Task {

    final InterstitialListener listener;

    InterstitialClickTask(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
