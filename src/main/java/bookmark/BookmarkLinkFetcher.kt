/*
 * Builds a bookmark share link from the bookmark held in a Compose State, or returns an empty
 * string if no link results; a null state value throws.
 */
package bookmark

import androidx.compose.runtime.State
import app.link.DynamicLinkUtils
import app.link.DynamicLinkUtils.LinkType
import com.bratelio.sticker.pojo.OnlineBookmark

suspend fun BookmarkLinkFetcher(title: String, bookmark: State<OnlineBookmark?>): String {
    return DynamicLinkUtils.createShareLink(
        LinkType.BOOKMARK,
        bookmark.value!!.id,
        title
    ).second ?: ""
}
