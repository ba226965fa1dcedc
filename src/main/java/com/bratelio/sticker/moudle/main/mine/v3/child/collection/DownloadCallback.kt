/*
 * Passes pack download results to the download dialog. Success reports true and switches the
 * activity into edit mode, cancel and error both report false, and start, progress and completion
 * are ignored.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import app.permission.model.PackDownloadManager
import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog

internal class DownloadCallback(
    private val dialog: SimulateDownloadDialog,
    private val activity: MineCollectionDetailActivity
) : PackDownloadManager.Callback {
    override fun onStart() {}

    override fun onSuccess() {
        dialog.onSuccess(true)
        activity.editMode = true
    }

    override fun onProgress(downloaded: Long, total: Long) {}

    override fun onCancel() {
        dialog.onSuccess(false)
    }

    override fun onError(code: Int, message: String) {
        dialog.onSuccess(false)
    }

    override fun onComplete() {}
}
