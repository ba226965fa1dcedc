/*
 * Reports an interstitial load failure by passing the SDK error's code and message to the load
 * callback of the originating load task.
 */
package ads.loader;

import com.vungle.ads.VungleError;

import task.Task;

class InterstitialFailedLoadTask extends Task {
    final InterstitialListener listener;
    final VungleError error;

    InterstitialFailedLoadTask(InterstitialListener listener, VungleError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.loadTask.callback.onLoadFailed(error.getCode(), error.getErrorMessage());
    }
}
