/*
 * Adds a picked sticker item to the end of the collection detail list and refreshes the add button
 * and the right button. It then saves the sticker into the named collection and records its id
 * among the activity's selected ids.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import android.view.View
import app.collection.CollectionManager
import app.collection.CollectionSticker
import app.sticker.items.OnlineStickerItem
import com.bratelio.sticker.pojo.OnlineSticker

internal class StickerSelectCallback(
    private val activity: MineCollectionDetailActivity
) : (OnlineStickerItem?) -> Unit {
    override fun invoke(item: OnlineStickerItem?) = addStickerToAdapter(item)

    private fun addStickerToAdapter(item: OnlineStickerItem?) {
        if (item == null) return
        val adapter = activity.adapter
        // Null items and items already in the adapter return early, so picking the same sticker
        // again changes nothing.
        if (adapter.containsFeedItem(item)) return
        adapter.addItem(adapter.getItems().size, item)
        val stickerItems = adapter.getItems().filterIsInstance<OnlineStickerItem>()
        activity.updateAddButton()
        val binding = activity.getBinding()
        // rightBtn is hidden when there are fewer than three stickers or during selection mode;
        // for example, adding the third sticker shows it when not selecting.
        binding.rightBtn.visibility =
            if (stickerItems.size < 3 || adapter.isSelectionMode()) View.GONE else View.VISIBLE
        adapter.notifyDataChanged()
        activity.collectionName?.let {
            CollectionManager.instance.createCollection(
                it,
                Int.MAX_VALUE,
                CollectionSticker(
                    item.id,
                    item.sticker.anim,
                    item.sticker.getThumbWithSize(OnlineSticker.ThumbSize.LARGE)
                )
            )
            activity.selectedIds.add(item.id)
        }
    }
}
