/*
 * A feed item wrapping null that matches one fixed feed type id.
 */
package app.sticker.items

import feed.FeedItem

class NullItem protected constructor() : FeedItem<String?>(null) {

    companion object {
        fun matchesType(feedType: Int): Boolean {
            return 1402614758 == feedType
        }
    }
}
