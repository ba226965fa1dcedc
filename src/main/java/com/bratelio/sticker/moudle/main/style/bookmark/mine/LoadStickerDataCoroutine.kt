/*
 * Builds a list with a leading EmptyStringItem and one OnlineStickerItem per selected id, fetched
 * on the IO dispatcher, then passes it to onUIDataLoaded.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.bratelio.sticker.moudle.main.mine.v3.child.collection.MineCollectionDetailActivity
import app.sticker.api.OnlineStickerApi
import app.sticker.items.EmptyStringItem
import app.sticker.items.OnlineStickerItem
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import feed.FeedItem

suspend fun MineCollectionDetailActivity.loadStickerData(resultList: ArrayList<FeedItem<*>>) {
    resultList.add(EmptyStringItem())
    selectedIds.forEach { id ->
        val stickerInfo = withContext(Dispatchers.IO) {
            OnlineStickerApi.fetchStickerInfo(id, 8000L)
        }
        resultList.add(OnlineStickerItem(stickerInfo))
    }
    Logger.log("MineBookmark", "onlinestickers = $resultList size = ${resultList.size}")

    onUIDataLoaded(resultList)
}
