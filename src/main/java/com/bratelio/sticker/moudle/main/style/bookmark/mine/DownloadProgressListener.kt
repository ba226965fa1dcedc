/*
 * Maps pack download outcomes onto the simulated download dialog. Success reports true, while
 * cancel and any error report false. Start, progress and complete are ignored, so the dialog's
 * result comes only from onSuccess, onCancel or onError.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import app.permission.model.PackDownloadManager
import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog

internal class DownloadProgressListener(
    private val simulateDialog: SimulateDownloadDialog
) : PackDownloadManager.DownloadListener {
    override fun onCancel() {
        simulateDialog.onSuccess(false)
    }

    override fun onProgress(current: Long, total: Long) {
        // 空实现
    }

    override fun onError(errorType: Int, message: String?) {
        simulateDialog.onSuccess(false)
    }

    override fun onComplete() {
        // 空实现
    }

    override fun onStart() {
        // 空实现
    }

    override fun onSuccess() {
        simulateDialog.onSuccess(true)
    }
}
