/*
 * Wraps one Tenor search result as a feed item with a constant view type, which callers can match
 * through isViewType.
 */
package app.telrelin

import com.bratelio.sticker.pojo.TenorSearchResult
import feed.FeedItem

class TenorSearchItem(private val result: TenorSearchResult) : FeedItem<TenorSearchResult>(result) {
    override fun getViewType() = VIEW_TYPE

    fun getResult(): TenorSearchResult = result

    companion object {
        private const val VIEW_TYPE = 934636003
        fun isViewType(viewType: Int) = VIEW_TYPE == viewType
    }
}
