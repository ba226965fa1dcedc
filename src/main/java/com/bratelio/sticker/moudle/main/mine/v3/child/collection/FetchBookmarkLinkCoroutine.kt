/*
 * Builds a bookmark share link from the share and short ids, keeps only the second element of the
 * result pair, and returns "" when that element is null.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import app.link.DynamicLinkUtils

suspend fun FetchBookmarkLinkCoroutine(shareId: String, shortId: String): String {
    return DynamicLinkUtils.createShareLink(DynamicLinkUtils.LinkType.BOOKMARK, shareId, shortId).second
        ?: ""
}
