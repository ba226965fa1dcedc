/*
 * Builds a bookmark share link on the IO dispatcher, returning the pair's second value or an empty
 * string when that is null.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.link.DynamicLinkUtils

internal suspend fun fetchLink(id: String, shortId: String): String {
    return withContext(Dispatchers.IO) {
        DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.BOOKMARK, id, shortId).second ?: ""
    }
}
