package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import app.sticker.items.EmptyStringItem
import app.sticker.items.OnlineStickerItem
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import feed.FeedItem

/**
 * Fills the given list with an add-tile placeholder first, then one sticker item per selected id
 * in the same order, and hands the finished list to the activity.
 */
suspend fun MineCollectionDetailActivity.LoadStickerData(
    list: ArrayList<FeedItem<*>>,
    activity: MineCollectionDetailActivity
) {
    list.add(EmptyStringItem())

    val ids = activity.selectedIds
    for (id in ids) {
        // Each fetch on the IO dispatcher waits for the one before it, so load time grows with the
        // number of selected ids.
        val onlineSticker = withContext(Dispatchers.IO) {
            FetchStickerCoroutine(id).fetch()
        }
        list.add(OnlineStickerItem(onlineSticker))
    }

    Logger.debug(activity.getTagOf(), "onlinestickers = $list size = ${list.size}")

    activity.onUIDataLoaded(list)
}
