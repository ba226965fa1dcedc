/*
 * Extends the shared feed adapter so that TalnoVan sticker entries render as download-sticker rows
 * while every other view type keeps the base behaviour. Creation picks the holder by view type;
 * binding runs the base logic first, then fills sticker rows through bindSticker. The two click
 * listeners live in this adapter and are handed to each row at bind time.
 */
package app.mine2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sticker.items.TalnoVanItem
import com.lokiai.facetoon.R
import com.bratelio.sticker.feed.FeedAdapter
import feed.FeedItem
import com.bratelio.sticker.moudle.main.mine.v3.data.sticker.TalnoVan

class TalnoVanFeedAdapter(layoutInflater: LayoutInflater) : FeedAdapter(layoutInflater) {

    private var itemClickListener: ((FeedItem<TalnoVan>) -> Unit)? = null

    private var moreClickListener: ((FeedItem<TalnoVan>) -> Unit)? = null

    override fun createItemViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only view types TalnoVanItem accepts get the sticker row layout; every other type is
        // created by the base adapter.
        return if (TalnoVanItem.matchesType(viewType)) {
            val view = inflater.inflate(R.layout.item_mine_download_sticker, parent, false)
            DownloadStickerViewHolder(view)
        } else {
            super.createItemViewHolder(inflater, parent, viewType)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Adds nothing, so payload handling is whatever the base adapter does.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder?, item: FeedItem<*>?) {
        // Base binding runs before the sticker-specific binding, so bindSticker's view changes are
        // applied last.
        super.bindItemViewHolder(holder, item)
        when (holder) {
            is DownloadStickerViewHolder -> {
                // Unchecked cast: sticker rows are assumed to hold only TalnoVan items.
                holder.bindSticker(
                    item as FeedItem<TalnoVan>,
                    itemClickListener,
                    moreClickListener
                )
            }
        }
    }

    /**
     * Listeners are read only when a row is bound, so a change here reaches rows bound afterwards,
     * not rows already on screen.
     */
    fun setItemClickListener(l: ((FeedItem<TalnoVan>) -> Unit)?) {
        itemClickListener = l
    }

    fun setMoreClickListener(l:((FeedItem<TalnoVan>) -> Unit)?){
        moreClickListener = l
    }
}
