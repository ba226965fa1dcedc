/*
 * Loads a bookmark's online info by id on the IO dispatcher, returning null when nothing is
 * loaded.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import app.sticker.api.BookmarkApiHelper
import com.bratelio.sticker.pojo.OnlineBookmark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchBookmark(id: String): OnlineBookmark? {
    return withContext(Dispatchers.IO) {
        BookmarkApiHelper.loadOnlineBookmarkInfo(id)
    }
}
