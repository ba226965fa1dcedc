/*
 * A feed item wrapping a SearchState with a fixed view type; the companion check matches any view
 * type against that same constant.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import app.mine.sticker.SearchState
import feed.FeedItem

class AddItem(bean: SearchState) : FeedItem<SearchState?>(bean) {
    override fun getViewType(): Int {
        return 1412202185
    }

    companion object {
        fun isViewType(i: Int): Boolean {
            return 1412202185 == i
        }
    }
}
