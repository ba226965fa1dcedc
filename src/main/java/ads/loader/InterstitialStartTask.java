/*
 * Task posted when an interstitial ad starts; its run does nothing.
 */
package ads.loader;

import task.Task;

class InterstitialStartTask extends Task {

    final InterstitialListener listener;

    InterstitialStartTask(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
