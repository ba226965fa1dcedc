/*
 * Closes the download dialog and then asks the activity to add stickers, passing on the selection,
 * origin and text values captured at construction.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog

internal class DismissAndReloadAction(
    private val dialog: SimulateDownloadDialog,
    private val activity: MineCollectionDetailActivity,
    private val keepSelection: Boolean,
    private val fromDialog: Boolean,
    private val text: String
) : () -> Unit {
    override fun invoke() {
        dialog.dismissAllowingStateLoss()
        activity.addStickers(keepSelection, fromDialog, text)
    }
}
