/*
 * Holds a pack, dialog and flag, and when invoked passes them unchanged to the activity's
 * applyPack, so that call can be deferred as a () -> Unit callback.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.bratelio.sticker.moudle.main.mine.v3.child.collection.MineCollectionDetailActivity
import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog
import com.bratelio.sticker.pojo.StickerPack

internal class SaveAndCloseAction(
    private val activity: MineCollectionDetailActivity,
    private val pack: StickerPack,
    private val dialog: SimulateDownloadDialog,
    private val flag: Boolean
) : () -> Unit {
    override fun invoke() {
        activity.applyPack(pack, dialog, flag)
    }
}
