/*
 * Reports a banner load failure by passing the SDK error's code and message to the load callback
 * of the originating load task.
 */
package ads.loader;

import com.vungle.ads.VungleError;

import task.Task;

class BannerFailedLoadTask extends Task {
    final BannerListener listener;
    final VungleError error;

    BannerFailedLoadTask(BannerListener listener, VungleError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.loadTask.callback.onLoadFailed(error.getCode(), error.getErrorMessage());
    }
}
