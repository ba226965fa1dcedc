/*
 * Passes a rewarded ad impression to the load callback, which notifies impression listeners for
 * the wrapper.
 */
package ads.loader;

import task.Task;

class RewardImpressionTask extends Task {

    final RewardListener listener;

    RewardImpressionTask(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.loadTask.callback.onAdImpression();
    }
}
