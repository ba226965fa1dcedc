/*
 * A suspending pass-through that loads online bookmark info for a share id and returns null
 * whenever the helper does.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import com.bratelio.sticker.pojo.OnlineBookmark
import app.sticker.api.BookmarkApiHelper

suspend fun FetchBookmarkCoroutine(shareId: String): OnlineBookmark? {
   return BookmarkApiHelper.loadOnlineBookmarkInfo(shareId)
}
