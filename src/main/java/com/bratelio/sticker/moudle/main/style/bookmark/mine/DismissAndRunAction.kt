/*
 * Closes the download dialog, allowing state loss so dismissal still works after state is saved.
 * It then calls addStickers on the activity with the stored keepExisting, notify and packName.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.bratelio.sticker.moudle.main.mine.v3.child.collection.MineCollectionDetailActivity
import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog

internal class DismissAndRunAction(
    private val dialog: SimulateDownloadDialog,
    private val activity: MineCollectionDetailActivity,
    private val keepExisting: Boolean,
    private val notify: Boolean,
    private val packName: String
) : () -> Unit {
    override fun invoke() {
        dialog.dismissAllowingStateLoss()
        activity.addStickers(keepExisting, notify, packName)
    }
}
