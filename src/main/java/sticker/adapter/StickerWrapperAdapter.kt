/*
 * Extends the styled pack adapter to put a red-count mark on the leading packs. Each setItems
 * keeps the online pack items from the new list. markPacks then sets red count 1 on the first N of
 * them that PackMarkRecords has not recorded. N comes from remote config, or is zero when marking
 * is disabled.
 */
package sticker.adapter

import android.view.LayoutInflater
import app.pack.adapter.PackBaseAdapter
import app.sticker.items.OnlinePackItem as OnlineStickerPackItem
import com.bratelio.sticker.pojo.OnlineStickerPack
import feed.FeedItem
import logging.Logger
import app.stickers.ui.StickerPackAdapter as StylePackAdapter
import app.reddot.PackRedDotStore as PackMarkRecords
import app.config.RemoteConfigManager

class StickerWrapperAdapter(
    layoutInflater: LayoutInflater,
    onItemAction: PackBaseAdapter.ItemCallback<OnlineStickerPackItem>
) : StylePackAdapter(layoutInflater, onItemAction) {
    private var packItems: List<OnlineStickerPackItem>? = null
    private var markEnabled = true
    /**
     * The value is read from remote config on first access only and is not refreshed afterwards.
     */
    val packDisplayCount: Int by lazy { RemoteConfigManager.getInstance().getPackDisplayCount() }

    // 对前若干个尚未记录的贴纸包打上标记
    private fun markPacks() {
        if (packItems == null) {
            return
        }
        // Disabling marking forces a count of 0, which returns before any pack is touched.
        val count = if (markEnabled) RemoteConfigManager.getInstance().getMarkPackCount() else 0
        if (count < 1) {
            return
        }
        // With count 3 and packs A, B, C, D where B is recorded, A and C get red count 1. The map
        // is used only for its side effect.
        packItems?.take(count)
            ?.filter { !PackMarkRecords.isRecorded((it.getItem() as OnlineStickerPack).identifier) }
            ?.map { it.setRedCount(1) }
    }

    private fun refreshPackItems() {
        // On an empty or null list, packItems keeps the previous packs and markPacks runs on them
        // again.
        if (!getItems().isNullOrEmpty()) {
            packItems = getItems().filterIsInstance<OnlineStickerPackItem>()
            Logger.d("StickerWrapperAdapter", "listItem size = ${packItems?.size ?: 0}")
            Logger.d("StickerWrapperAdapter", "listItem = $packItems")
        }
        markPacks()
    }

    override fun setItems(list: MutableList<FeedItem<Any>>?) {
        super.setItems(list)
        refreshPackItems()
    }

    fun setMarkEnabled(markEnabled: Boolean) {
        this.markEnabled = markEnabled
    }
}
