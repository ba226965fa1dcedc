/*
 * Task posted when an interstitial ad leaves the application; its run does nothing.
 */
package ads.loader;

import task.Task;

class InterstitialLeaveTask extends Task {

    final InterstitialListener listener;

    InterstitialLeaveTask(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
