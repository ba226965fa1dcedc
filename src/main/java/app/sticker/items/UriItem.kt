/*
 * A feed item wrapping a Uri. Its type id is the hash code of FEED_TYPE_NAME, computed the same
 * way in typeId and matchesType.
 */
package app.sticker.items

import android.net.Uri
import feed.FeedItem

class UriItem(val uri : Uri) : FeedItem<Uri>(uri) {
    override fun typeId(): Int {
        return FEED_TYPE_NAME.hashCode()
    }

    companion object {
        private val FEED_TYPE_NAME = "Feed.Sticker.Doc"

        fun matchesType(feedType: Int): Boolean {
            return feedType == FEED_TYPE_NAME.hashCode()
        }
    }

}
