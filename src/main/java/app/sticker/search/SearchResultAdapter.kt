package app.sticker.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.pack.adapter.PackBaseAdapter
import app.sticker.items.OnlinePackItem
import app.sticker.online.OnlinePackItemViewHolder
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.moudle.main.style.bookmark.mine.StickerEmptyView
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.lokiai.facetoon.R
import feed.FeedItem

/**
 * The pack results of a search for keyword: one row per pack, or the empty view when the search
 * found none (an OnlinePackItem made with empty set). The header, when set, sits above the rows.
 */
class SearchResultAdapter(val keyword: String, inflater: LayoutInflater) : PackBaseAdapter(inflater) {
    private var onPackClick: ((OnlineStickerPack) -> Unit)? = null

    var headerView: View? = null
        set(value) {
            field = value
            value?.let { bindView(it) }
        }

    private val packCallback = object : ItemCallback<OnlinePackItem> {
        override fun onItemSelected(item: OnlinePackItem) {
            item.pack?.let { onPackClick?.invoke(it) }
        }

        override fun onItemUpdated(position: Int, item: OnlinePackItem) {}

        override fun onItemAddClick(item: OnlinePackItem) {}
    }

    fun setOnPackClickListener(listener: (OnlineStickerPack) -> Unit) {
        onPackClick = listener
    }

    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (OnlinePackItem.isType(viewType)) {
            return OnlinePackItemViewHolder(inflater.inflate(R.layout.pack_online_user_item, parent, false), 0)
        }
        if (OnlinePackItem.isEmptyType(viewType)) {
            return FeedViewHolder(StickerEmptyView(parent.context, null).apply {
                binding.emptyTitle.setText(R.string.search_no_results)
                binding.emptySubtitle.visibility = View.GONE
            })
        }
        return super.createItemViewHolder(inflater, parent, viewType)
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, item: FeedItem<*>) {
        super.bindItemViewHolder(holder, item)
        if (holder is OnlinePackItemViewHolder && item is OnlinePackItem) {
            holder.bind(item, packCallback)
        }
    }
}
