/*
 * Task posted when a banner ad leaves the application; its run does nothing.
 */
package ads.loader;

import task.Task;

class BannerLeaveTask extends Task {

    final BannerListener listener;

    BannerLeaveTask(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
