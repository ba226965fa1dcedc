/*
 * Task posted when a rewarded ad leaves the application; its run does nothing.
 */
package ads.loader;

import task.Task;

class RewardLeaveTask extends Task {

    final RewardListener listener;

    RewardLeaveTask(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
