/*
 * Reports a rewarded ad load failure by passing the SDK error's code and message to the load
 * callback of the originating task.
 */
package ads.loader;

import com.vungle.ads.VungleError;

import task.Task;

class RewardFailedLoadTask extends Task {
    final RewardListener listener;
    final VungleError error;

    RewardFailedLoadTask(RewardListener listener, VungleError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.loadTask.callback.onLoadFailed(error.getCode(), error.getErrorMessage());
    }
}
