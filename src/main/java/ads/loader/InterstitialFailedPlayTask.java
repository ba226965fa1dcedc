/*
 * Task posted when an interstitial fails to play; its run performs no work and no cleanup.
 */
package ads.loader;

import task.Task;

class InterstitialFailedPlayTask extends Task {

    final InterstitialListener listener;

    InterstitialFailedPlayTask(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
