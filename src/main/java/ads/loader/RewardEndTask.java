/*
 * Forwards the end of a rewarded ad to the load callback as extra event 6.
 */
package ads.loader;

import task.Task;

class RewardEndTask extends Task {

    final RewardListener listener;

    RewardEndTask(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.loadTask.callback.onExtraEvent(6);
    }
}
