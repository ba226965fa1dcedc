/*
 * Feeds two kinds of animated results, trending items and search results, into a FeedAdapter grid
 * with an optional full-width header. Both kinds share one layout and view holder: binding loads
 * the nanogif url with Fresco and sets a click that passes a fast-click guard and then reports the
 * gif url, its media and a key built from the result id to the listener. setHeaderView must run
 * before the header holder is created, because that holder wraps the stored view. filterItems
 * drops items whose ids appear in ReportIdStore.
 */
package animate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PreviewItemBinding
import com.facebook.drawee.backends.pipeline.Fresco
import com.lokiai.facetoon.R
import com.bratelio.sticker.feed.FeedAdapter
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.feed.HeaderFooterAdapter
import com.bratelio.sticker.pojo.TenorSearchResult
import com.bratelio.sticker.pojo.DraleLinMedia
import com.bratelio.sticker.pojo.DraleLinResult
import app.media.ViewUtils
import feed.FeedItem
import adapter.ItemFilter

class DraleLinAdapter(private val inflater: LayoutInflater) :
    FeedAdapter(inflater) {

    private var headerView: View? = null
    /**
     * Only read by isSearching, where any non-null value, even an empty string, counts as
     * searching.
     */
    private var searchKeyword: String? = null

    private var onGifClickListener: ((String, DraleLinMedia, String) -> Unit)? = null

    fun setHeaderView(
        headerView: View
    ) {
        this.headerView = headerView
        // Registering an item with the parent's header type is what makes a header row appear; its
        // view comes from headerView.
        headerItem = ItemFilter(HeaderFooterAdapter.TYPE_HEADER)
    }

    // Removes every item whose id is in the reported id list
    fun filterItems() {
        if (isItemsEmpty()) {
            return
        }
        val items = this.getItems()
        val reportIds = ReportIdStore.getReportIds()
        // Matches are gathered first and removed in one call after the loop, so the list is not
        // changed while it is being iterated.
        val filteredItems = mutableListOf<FeedItem<*>>()
        for (item in items) {
            if (item is TenorSearchResultItem) {
                val resultId = item.result.id
                // Items with a null or blank id are kept, even when the reported list holds a
                // blank entry.
                if (resultId != null && !resultId.isBlank()
                    && reportIds.contains(resultId)
                ) {
                    filteredItems.add(item)
                }
            }else if (item is DraleLinItem) {
                val resultId = item.result.id
                if (resultId != null && !resultId.isBlank()
                    && reportIds.contains(resultId)
                ) {
                    filteredItems.add(item)
                }
            }
        }
        removeItems(filteredItems)
        notifyDataSetChanged()
    }

    private fun onTrendingClick(tenorResult: DraleLinResult, v: View) {
        if (ViewUtils.isFastClick(v)) {
            return
        }
        val url = tenorResult.media?.gif?.url
        if (url != null) {
            // media is non-null here because the url was just read through it; a result without a
            // gif url produces no callback.
            onGifClickListener?.invoke(
                url, tenorResult.media!!,
                "sticker_tenor_${tenorResult.id}"
            )
        }
    }

    private fun onSearchResultClick(result: TenorSearchResult, v: View) {
        // Same guard and callback as onTrendingClick, with the same sticker_tenor_ key prefix, so
        // the listener cannot tell the two kinds apart by key.
        if (ViewUtils.isFastClick(v)) {
            return
        }
        val url = result.media?.gif?.url
        if (url != null) {
            onGifClickListener?.invoke(
                url, result.media!!,
                "sticker_tenor_${result.id}"
            )
        }
    }

    override fun createHeaderViewHolder(
        inflater: LayoutInflater?, parent: ViewGroup?
    ): RecyclerView.ViewHolder {
        // headerView must already be set through setHeaderView, since this holder wraps that
        // single view.
        return FeedViewHolder(headerView).apply {
            setHeaderHolder(this)
            // The header (categories, or the searched word) spans the grid's columns.
            setFullSpan(this)
        }
    }

    override fun createItemViewHolder(
        inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int
    ): RecyclerView.ViewHolder {
        // Both result kinds inflate the same layout into TenorItemViewHolder; every other view
        // type goes to the parent adapter.
        return when {
            DraleLinItem.isViewType(viewType) -> {
                val view = this.inflater.inflate(R.layout.item_tenor_trending, parent, false)
                TenorItemViewHolder(view)
            }

            TenorSearchResultItem.isViewType(viewType) -> {
                val view = this.inflater.inflate(R.layout.item_tenor_trending, parent, false)
                TenorItemViewHolder(view)
            }

            else -> {
                super.createItemViewHolder(inflater, parent, viewType)
            }
        }
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder?, item: FeedItem<*>?) {
        if (holder is TenorItemViewHolder && item is DraleLinItem) {
            val result = item.result
            // The preview shows the nanogif rendition, while a click reports the gif url; missing
            // media gives Fresco a null uri.
            val uri = result.media?.nanogif?.url
            val controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
            val controller = controllerBuilder.build()
            holder.binding.preview.controller = controller
            // The listener is replaced on every bind because holders are recycled and must not
            // keep an earlier item's result.
            holder.itemView.setOnClickListener {
                onTrendingClick(result, it)
            }
        } else if (holder is TenorItemViewHolder && item is TenorSearchResultItem) {
            val result = item.result
            val uri = result.media?.nanogif?.url
            val controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
            val controller = controllerBuilder.build()
            holder.binding.preview.controller = controller
            holder.itemView.setOnClickListener {
                onSearchResultClick(result, it)
            }
        } else {
            super.bindItemViewHolder(holder, item)
        }
    }

    class TenorItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val binding = PreviewItemBinding.bind(itemView)
    }

    class TenorSearchResultItem(val result: TenorSearchResult) :
        FeedItem<TenorSearchResult>(result) {
        /**
         * This number must equal the one in isViewType and differ from DraleLinItem's, or
         * createItemViewHolder picks the wrong branch.
         */
        override fun getType(): Int {
            return 934636003
        }

        companion object {
            fun isViewType(viewType: Int): Boolean {
                return 934636003 == viewType
            }
        }
    }

    class DraleLinItem(val result: DraleLinResult) : FeedItem<DraleLinResult>(result) {
        override fun getType(): Int {
            return 712852259
        }

        companion object {
            fun isViewType(viewType: Int): Boolean {
                return 712852259 == viewType
            }
        }
    }

    fun setOnGifClickListener(listener: ((String, DraleLinMedia, String) -> Unit)?) {
        onGifClickListener = listener
    }

    fun setSearchKeyword(keyword: String?) {
        searchKeyword = keyword
    }

    /** Whether the list is still looking for its items: a keyword's results, or nothing shown yet. */
    fun isSearching(): Boolean = searchKeyword != null || isItemsEmpty()
}
