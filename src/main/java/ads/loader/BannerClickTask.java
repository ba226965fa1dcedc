/*
 * Task posted when a banner ad reports a click; its run performs no work.
 */
package ads.loader;

import task.Task;

class BannerClickTask extends Task {

    final BannerListener listener;

    BannerClickTask(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
