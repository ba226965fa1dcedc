/*
 * Forwards a rewarded ad click to the load callback, which notifies click listeners for the
 * wrapper.
 */
package ads.loader;

import task.Task;

class RewardClickTask extends Task {

    final RewardListener listener;

    RewardClickTask(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.loadTask.callback.onAdClicked();
    }
}
