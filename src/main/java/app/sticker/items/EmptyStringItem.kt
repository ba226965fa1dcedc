/*
 * A placeholder feed item that wraps an empty string and reports a fixed type id, the same one
 * matchesType checks.
 */
package app.sticker.items

import feed.FeedItem

/**
 * 空字符串占位，PLACE HOLDER
 * */
class EmptyStringItem : FeedItem<String> {
    constructor() : super("")

    override fun typeId(): Int {
        return -128437167
    }

    companion object {
        @JvmStatic
        fun matchesType(feedType: Int): Boolean {
            return feedType == -128437167
        }
    }

}
