/*
 * Adapts a two-argument callback for the activity, passing the flag and pack name on to
 * addStickers after a leading true.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import kotlin.Function2

class PackChangedCallback(
    private val activity: MineCollectionDetailActivity
) : Function2<Boolean, String, Unit> {

    override fun invoke(boolean: Boolean, packName: String) {
        activity.addStickers(true, boolean, packName)
    }
}
