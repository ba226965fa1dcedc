/*
 * Builds a StickerPack for the current collection. It wraps the collection name and the name from
 * UserManager's userOrFake in an OnlineBookmark, then hands that, with the stickers and options,
 * to the activity's buildPack.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.bratelio.sticker.moudle.main.mine.v3.child.collection.MineCollectionDetailActivity
import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.pojo.OnlineBookmark
import com.bratelio.sticker.pojo.OnlineBookmarkAuthorInfo
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.StickerPack

fun MineCollectionDetailActivity.createBookmark(
    items: List<OnlineSticker>,
    sourceItems: List<String>,
    cacheKey: String?,
    keepExisting: Boolean
): StickerPack? {
    val bookmarkAuthorInfo = OnlineBookmarkAuthorInfo(UserManager.getInstance().userOrFake.getName())
    // A null collectionName becomes an empty bookmark name instead of stopping the build.
    val onlineBookmark = OnlineBookmark(
        name = collectionName ?: "",
        authorInfo = bookmarkAuthorInfo
    )
    return this.buildPack(onlineBookmark, items, sourceItems, cacheKey, keepExisting)
}
