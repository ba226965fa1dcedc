/*
 * Task posted when a banner ad reports its end; run forwards nothing to the callback.
 */
package ads.loader;

import task.Task;

class BannerEndTask extends Task {

    final BannerListener listener;

    BannerEndTask(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
