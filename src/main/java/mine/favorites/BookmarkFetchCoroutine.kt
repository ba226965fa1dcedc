package mine.favorites

import app.sticker.api.BookmarkApiHelper
import com.bratelio.sticker.pojo.OnlineBookmark

/**
 * Coroutine-based helper for fetching bookmark information.
 *
 * @param name The bookmark identifier (name) to load information for.
 * @return An [OnlineBookmark] instance containing bookmark details.
 */
suspend fun fetchBookmark(name: String): OnlineBookmark? {
    // This only forwards to the API helper. Nothing is cached or caught here.
    return BookmarkApiHelper.loadOnlineBookmarkInfo(name)
}
