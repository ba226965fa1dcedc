/*
 * Forwards the reward grant to the load callback as extra event 1, which is passed on through
 * notifyAdEvent.
 */
package ads.loader;

import task.Task;

class RewardRewardedTask extends Task {

    final RewardListener listener;

    RewardRewardedTask(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.loadTask.callback.onExtraEvent(1);
    }
}
