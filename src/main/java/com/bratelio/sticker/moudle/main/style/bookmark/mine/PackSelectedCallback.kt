/*
 * Function object that forwards a removed flag and pack name to the activity's addStickers, always
 * passing true first.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.bratelio.sticker.moudle.main.mine.v3.child.collection.MineCollectionDetailActivity

private class PackSelectedCallback(val activity: MineCollectionDetailActivity) : (Boolean, String) -> Unit {
    override fun invoke(removed: Boolean, packName: String) {
        activity.addStickers(true, removed, packName)
    }
}
