/*
 * Task posted when a banner ad starts; its run does nothing.
 */
package ads.loader;

import task.Task;

class BannerStartTask extends Task {

    final BannerListener listener;

    BannerStartTask(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
