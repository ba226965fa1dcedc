package app.picker

import feed.FeedItem

class IntegerItem(item: Int?) : FeedItem<Int?>(item) {

    // Fixed view type id of this feed item
    override fun getTypeId(): Int {
        return 1311218038
    }

    companion object {

        /**
         * True only for a non-null value equal to the type id above.
         */
        fun matches(item: Int?): Boolean {
            return item != null && 1311218038 == item
        }

    }

}
