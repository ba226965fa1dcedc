/*
 * Builds a bookmark share link from an id and title, or an empty string if none results.
 */
package bookmark

import app.link.DynamicLinkUtils
import app.link.DynamicLinkUtils.LinkType

suspend fun BookmarkLinkLookup(id: String, title: String): String {
    return DynamicLinkUtils.createShareLink(
        LinkType.BOOKMARK,
        id,
        title
    ).second ?: ""
}
