/*
 * Handles a sticker picked for the open collection. It appends the item to the end of the
 * activity's adapter, recomputes whether the right button shows, and refreshes the list. When the
 * activity has a collectionName, it also stores the sticker in that collection and records its id
 * in selectedIds.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.bratelio.sticker.moudle.main.mine.v3.child.collection.MineCollectionDetailActivity
import app.collection.CollectionManager
import app.collection.CollectionSticker
import app.sticker.items.OnlineStickerItem
import android.view.View
import com.bratelio.sticker.pojo.OnlineSticker

internal class AddStickersCallback(
    private val activity: MineCollectionDetailActivity
) : (OnlineStickerItem?) -> Unit {
    override fun invoke(sticker: OnlineStickerItem?) {
        onStickersSelected(sticker)
    }

    private fun onStickersSelected(sticker: OnlineStickerItem?) {
        // A null pick does nothing: no adapter change, no button update and no save.
        sticker ?: return

        // 添加到adapter
        val adapter = activity.adapter
        adapter.addItem(adapter.getItems().size, sticker)

        // 更新按钮
        val stickerCount = adapter.getItems().count { it is OnlineStickerItem }
        val rightBtn = activity.getBinding().rightBtn
        // The button shows from 3 stickers up and stays hidden in selection mode.
        val shouldShow = stickerCount >= 3 && !adapter.isSelectionMode()
        rightBtn.visibility = if (shouldShow) View.VISIBLE else View.GONE

        // 通知数据变化
        adapter.notifyDataChanged()

        // 保存到collection
        activity.collectionName?.let { bookmarkName ->
            CollectionManager.instance.createCollection(
                bookmarkName,
                Int.MAX_VALUE,
                CollectionSticker(
                    sticker.id,
                    sticker.sticker.anim,
                    sticker.sticker.getThumbWithSize(OnlineSticker.ThumbSize.LARGE)
                )
            )
            activity.selectedIds.add(sticker.id)
        }
    }
}
