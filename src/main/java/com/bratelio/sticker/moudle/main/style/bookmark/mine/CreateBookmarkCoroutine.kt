package com.bratelio.sticker.moudle.main.style.bookmark.mine

import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.pojo.OnlineBookmark
import com.bratelio.sticker.pojo.OnlineBookmarkAuthorInfo
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.StickerPack

fun MineBookmarkDetailActivity.createBookmark(
    items: List<OnlineSticker>,
    sourceItems: List<String>,
    cacheKey: String?,
    keepExisting: Boolean
): StickerPack {
    // The author name comes from the signed-in user, or the fake user when there is none.
    val bookmarkAuthorInfo = OnlineBookmarkAuthorInfo(UserManager.getInstance().userOrFake.getName())
    val onlineBookmark = OnlineBookmark(
        bookmarkTitle = getBookmarkName() ?: "",
        bookmarkAuthorInfo = bookmarkAuthorInfo
    )
    return this.callBuildPack(onlineBookmark, items, sourceItems, cacheKey, keepExisting)
}
