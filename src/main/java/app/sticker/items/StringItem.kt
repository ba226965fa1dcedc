/*
 * A feed item wrapping a nullable string. typeId and matchesType share one fixed type constant.
 */
package app.sticker.items

import feed.FeedItem

class StringItem(content : String?) : FeedItem<String?>(content)
{
    override fun typeId(): Int {
        return 1233938608
    }

    companion object {
        fun matchesType(feedType: Int): Boolean {
            return feedType == 1233938608
        }
    }
}
