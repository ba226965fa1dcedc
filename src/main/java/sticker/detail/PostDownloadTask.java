/*
 * The last link of the download chain. It passes the wrapper's isDownload flag and the task's
 * confirm to StickerDetailPtrImpl.onDownloadFinished.
 */
package sticker.detail;

import task.Task2;

class PostDownloadTask extends Task2 {
    final DownloadWrapper wrapper;

    @Override
    public void run() {
        DownloadWrapper current = wrapper;
        DownloadTask downloadTask = current.task;
        downloadTask.presenter.onDownloadFinished(current.isDownload, downloadTask.confirm);
    }

    PostDownloadTask(DownloadWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
