package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog
import com.bratelio.sticker.pojo.StickerPack

/**
 * Defers all work to the activity, passing the pack, dialog and flag unchanged.
 */
internal class SaveAndCloseAction(
    private val activity: MineBookmarkDetailActivity,
    private val pack: StickerPack,
    private val dialog: SimulateDownloadDialog,
    private val flag: Boolean
) : () -> Unit {
    override fun invoke() {
        activity.callOnPackCreated(pack, dialog, flag)
    }
}
