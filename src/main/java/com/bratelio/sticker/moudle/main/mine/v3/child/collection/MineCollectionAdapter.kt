/*
 * Shows the user's saved collections as rows inside a feed list and hands every other kind of row
 * to the inherited FeedAdapter. Only view types that AddItem accepts get a CollectionHolder.
 * Binding takes the keyword and word list from the item's data, then looks the collection up by
 * that keyword in CollectionManager. That lookup supplies the row's cover thumbnail and its
 * animated tag. Tapping a row runs the optional listener, logs an event and opens
 * MineCollectionDetailActivity with the words and the name.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import com.lokiai.facetoon.R
import com.bratelio.sticker.feed.FeedAdapter
import core.AppContext
import app.binding.MineFavoritesItemBinding
import app.collection.CollectionManager
import feed.FeedItem
import logging.Logger
import app.media.ImageLoader
import app.media.StringUtils

class MineCollectionAdapter(layoutInflater: LayoutInflater) : FeedAdapter(layoutInflater) {
    /**
     * Optional callback, set through setClickListener and run before the detail screen opens; when
     * it is null, the tap still logs and navigates.
     */
    private var clickListener: (() -> Unit)? = null

    class CollectionHolder(parentView: View): RecyclerView.ViewHolder(parentView) {
        val binding = MineFavoritesItemBinding.bind(parentView)
    }


    override fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (AddItem.isViewType(viewType)) {
            // The favorites layout is inflated with the parent's own inflater, not with the
            // inflater passed to this method.
            return CollectionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine_favorites, parent, false)).apply {
                setFullSpan(this)
            }
        }
        return super.createItemViewHolder(inflater, parent, viewType)
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, item: FeedItem<*>) {
        Logger.log("Holder", ": $holder")
        if (holder is CollectionHolder) {
            if (item is AddItem) {
                // Any exception here is swallowed, including the one from a null item.data. In
                // that case the holder keeps whatever it showed before.
                runCatching {
                    val ss = item.data!!
                    val name = ss.keyword
                    val words = ss.words
                    val collection = CollectionManager.instance.findCollectionByName(name)
                    holder.binding.run {
                        tvName.text = name
                        // Falls back to an empty string when there is no matching collection, the
                        // collection has no stickers, or the first sticker has no thumbnail. The
                        // empty placeholder is then shown instead.
                        val imgUrl: String = collection?.stickers?.firstOrNull()?.thumbnail ?: ""
                        Logger.log("TAG", "bookmark list adapter img url == $imgUrl")
                        if (StringUtils.isEmpty(imgUrl)) {
                            avatar.visibility = View.GONE
                            avatarEmpty.visibility = View.VISIBLE
                        } else {
                            avatar.visibility = View.VISIBLE
                            avatarEmpty.visibility = View.GONE
                            ImageLoader.setImageUrl(avatar, imgUrl)
                        }
                        // The count comes from the item's words, not from the collection's
                        // stickers. Five words fill the format string with "5"; null words give
                        // "0".
                        tvStickers.text = String.format(AppContext.get().getString(R.string.style_sticker_count), (words?.size ?: 0).toString())
                        // Only an anim value of exactly 1 shows the tag; a missing collection
                        // hides it.
                        ivAnimTag.visibility = if (collection != null && collection.anim == 1) View.VISIBLE else View.GONE
                    }
                    holder.binding.root.setOnClickListener {
                        // A null word list makes the row ignore taps entirely, so the listener and
                        // the event are skipped too.
                        if (words != null) {
                            clickListener?.invoke()
                            EventTracker.trackEvent("Mine_Collection_Item_Click")
                            MineCollectionDetailActivity.start(AppContext.get(), words, name)
                        }
                    }
                }
            }
        } else {
            super.bindItemViewHolder(holder, item)
        }
    }

    fun setClickListener(listener: () -> Unit) {
        clickListener = listener
    }
}
