/*
 * Deferred call that, when invoked, hands the stored pack, download dialog and flag to the
 * activity's applyPack.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog
import com.bratelio.sticker.pojo.StickerPack

internal class RefreshPackAction(
    private val activity: MineCollectionDetailActivity,
    private val pack: StickerPack,
    private val dialog: SimulateDownloadDialog,
    private val flag: Boolean
) : () -> Unit {
    override fun invoke() {
        activity.applyPack(pack, dialog, flag)
    }
}
