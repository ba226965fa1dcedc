/*
 * Task posted when a rewarded ad starts; its run does nothing.
 */
package ads.loader;

import task.Task;

class RewardStartTask extends Task {

    final RewardListener listener;

    RewardStartTask(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
