/*
 * A named task handed to ThreadUtils.execute by DownloadTask. Its work only posts a
 * PostDownloadTask with zero delay, carrying the task and its isDownload flag forward.
 */
package sticker.detail;

import com.calrolin.common.utils.ThreadUtils;

class DownloadWrapper extends ThreadUtils.NamedTask {
    final DownloadTask task;
    final boolean isDownload;

    @Override
    public void work() {
        ThreadUtils.post(new PostDownloadTask(this), 0);
    }

    DownloadWrapper(DownloadTask task, String name, boolean isDownload) {
        super(name);
        this.task = task;
        this.isDownload = isDownload;
    }
}
