package services

import app.collection.CollectionManager
import app.collection.CollectionSticker
import app.sticker.api.BookmarkApiHelper
import app.sticker.api.OnlineStickerApi
import com.bratelio.sticker.pojo.OnlineSticker

/**
 * Mirrors the user's collections on the backend: a collection is an online bookmark, created (or
 * renamed) under its online id, and its stickers are added and deleted there.
 */
class CollectionProxy : app.collection.CollectionProxy {

    /** Counts the collect on the sticker itself. */
    override fun addSticker(stickerData: CollectionSticker) {
        val sticker = OnlineSticker()
        sticker.setId(stickerData.id)
        OnlineStickerApi.recordOperationBasic(sticker, OnlineStickerApi.StickerOperation.BOOKMARK)
    }

    override fun addStickers(onlineId: String, stickerIds: List<String>, callback: ((Boolean) -> Unit)?) {
        BookmarkApiHelper.addStickersAsync(onlineId, stickerIds, callback)
    }

    override fun deleteStickers(onlineId: String, stickerIds: List<String>, callback: ((Boolean) -> Unit)?) {
        BookmarkApiHelper.deleteStickersAsync(onlineId, stickerIds, callback)
    }

    override fun getCollectionCount(): Int = CollectionManager.instance.getCollectionsInOrder().size

    override fun renameCollection(onlineId: String, collectionName: String, callback: ((Boolean) -> Unit)?) {
        BookmarkApiHelper.createBookmarkAsync(onlineId, collectionName, callback)
    }
}
