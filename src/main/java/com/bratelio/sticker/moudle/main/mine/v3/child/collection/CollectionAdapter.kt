/*
 * Drives the collection grid, which holds an add tile, sticker cells and whatever view types the
 * base feed adapter handles. When a cell is bound, the add tile gets the add callback and each
 * sticker cell is drawn from the selection state. Clicking a sticker in selection mode toggles its
 * id in an ordered selection list, notifies the listener and redraws every cell. Outside selection
 * mode the click passes a fast-click check and then goes to the item click listener. Turning
 * selection mode off clears the selection.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sticker.items.EmptyStringItem
import app.sticker.items.OnlineStickerItem
import app.sticker.items.StickerItem2
import com.lokiai.facetoon.R
import com.bratelio.sticker.feed.FeedAdapter
import app.media.ViewUtils
import app.media.ImageLoader
import app.mine.sticker.ClickableHolder
import app.mine.sticker.BindingHolder
import feed.FeedItem

class CollectionAdapter(
    layoutInflater: LayoutInflater,
    private val clickListener: OnItemClickListener?
) : FeedAdapter(layoutInflater) {
    private var selectionMode = false
    /**
     * Order matters here: a selected sticker's badge number is its position in this list plus one,
     * so ids stay in the order they were picked.
     */
    private val selectedIds = mutableListOf<String>()
    private var addClickListener: (() -> Unit)? = null
    private var selectionChangedListener: (() -> Unit)? = null

    companion object {}

    override fun createItemViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Empty-string items get the add-tile layout and StickerItem2 types get the sticker cell;
        // any other view type goes to the base adapter.
        return when {
            EmptyStringItem.matchesType(viewType) -> {
                ClickableHolder(
                    inflater.inflate(R.layout.view_feed_add_item, parent, false)
                )
            }

            StickerItem2.isViewType(viewType) -> {
                BindingHolder(
                    inflater.inflate(
                        R.layout.activity_bookmark_detail_sticker_image, parent, false
                    )
                )
            }

            else -> {
                super.createItemViewHolder(inflater, parent, viewType)
            }

        }
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, item: FeedItem<*>) {
        if (holder is ClickableHolder) {
            (holder as ClickableHolder).setClickAction(addClickListener)
        }

        // Only a sticker item in a sticker cell gets the thumbnail, the selection visuals and the
        // click handler; every other holder and item pair only reaches the base bind below.
        if (holder is BindingHolder && item is OnlineStickerItem) {
            holder.binding.apply {
                ImageLoader.setImageUrl(stickerPreview, item.getThumbnail())

                // 选择模式
                selectBadge.visibility = if (selectionMode) View.VISIBLE else View.GONE

                // 选中状态
                val isSelected = selectedIds.contains(item.getId())
                selectedNormalBg.visibility = if (isSelected) View.GONE else View.VISIBLE
                selectedBadgeBg.visibility = if (isSelected) View.VISIBLE else View.GONE
                selectNumTv.visibility = if (isSelected) View.VISIBLE else View.GONE
                if (isSelected) {
                    // For example, with selectedIds = [a, c, b], item b shows "3" and item c shows
                    // "2".
                    selectNumTv.text = (selectedIds.indexOf(item.getId()) + 1).toString()
                }
            }

            // 点击事件
            holder.itemView.setOnClickListener { v ->
                handleItemClick(v, item)
            }
        }

        // The base bind runs for every holder, after the local setup above.
        super.bindItemViewHolder(holder, item)

    }

    private fun handleItemClick(view: View, item: FeedItem<*>) {
        if (selectionMode) {
            // 切换选择状态
            item as OnlineStickerItem
            if (selectedIds.contains(item.getId())) {
                // Removing an id shifts the badge numbers of all stickers picked after it down by
                // one.
                selectedIds.remove(item.getId())
            } else {
                selectedIds.add(item.getId())
            }
            selectionChangedListener?.invoke()
            // The whole list is refreshed because a toggle can renumber other cells, not just the
            // one clicked.
            notifyDataSetChanged()
        } else {
            // The fast-click check applies only outside selection mode, so selection toggles are
            // never throttled.
            if (ViewUtils.isFastClick(view)) {
                return
            }
            clickListener?.onItemClick(view, item as OnlineStickerItem)
        }
    }

    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        // Enabling keeps any ids already selected, while disabling clears them; either way every
        // cell redraws to show or hide its badge.
        if (!enabled) {
            selectedIds.clear()
        }
        notifyDataSetChanged()

    }

    fun getSelectedIds(): List<String> {
        // Returns the adapter's own list behind a read-only type, so later toggles show through to
        // callers that keep this reference.
        return selectedIds
    }

    fun isSelectionMode(): Boolean {
        return selectionMode
    }

    fun setAddClickListener(listener: (() -> Unit)?) {
        this.addClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, item: OnlineStickerItem)
    }

    fun setSelectionChangedListener(listener: (() -> Unit)?) {
        selectionChangedListener = listener
    }

    /**
     * Scans the items linearly and matches by id rather than by instance, skipping items that are
     * not stickers.
     */
    fun containsFeedItem(feedItem: OnlineStickerItem): Boolean {
        getItems().forEach {
            if (it is OnlineStickerItem && it.getId() == feedItem.getId()) {
                return true
            }
        }
        return false
    }
}
