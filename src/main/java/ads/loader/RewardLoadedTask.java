/*
 * Puts the loaded rewarded ad in the wrapper before signalling success, so the no-data check in
 * VungleLoader's onAdLoaded passes.
 */
package ads.loader;

import task.Task;

class RewardLoadedTask extends Task {

    final RewardListener listener;

    RewardLoadedTask(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.loadTask.wrapper.setData(listener.reward);
        listener.loadTask.callback.onAdLoaded();;
    }
}
