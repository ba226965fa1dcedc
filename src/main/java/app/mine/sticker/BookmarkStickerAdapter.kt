/*
 * Binds paged OnlineSticker data into thumbnail cells and reports taps through an optional
 * listener. PagingDataAdapter takes items from the PagingData the caller submits. Its diff
 * callback compares stickers by id alone, so two stickers with the same id count as unchanged.
 * Each bound cell loads a thumbnail into the holder's preview view. A tap wraps the bound sticker
 * in an OnlineStickerItem before it reaches the listener.
 */
package app.mine.sticker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.media.ImageLoader
import app.sticker.items.OnlineStickerItem
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineSticker
import logging.Logger

internal class BookmarkStickerAdapter(private val stickerClickListener: ((OnlineStickerItem?) -> Unit)?) :
    PagingDataAdapter<OnlineSticker, StickerImageViewHolder>(object :
        DiffUtil.ItemCallback<OnlineSticker>() {
        override fun areItemsTheSame(oldItem: OnlineSticker, newItem: OnlineSticker): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: OnlineSticker, newItem: OnlineSticker): Boolean {
            return oldItem.id == newItem.id
        }

    }) {


    override fun onBindViewHolder(holder: StickerImageViewHolder, position: Int) {
       Logger.log("TalnoVanDialog", "onBindViewHolder: $holder")
        // getItem can return null for a not-yet-loaded placeholder, and that null is passed to
        // both the image loader and the click wrapper.
        val item = getItem(position)
        ImageLoader.setImageUrl(holder.binding.stickerPreview, item?.getThumbWithSize(null))
        // The listener is set again on every bind, so a recycled cell reports the sticker now at
        // its position.
        holder.itemView.setOnClickListener {
            dispatchStickerClick(item, it)
        }
    }

    private fun dispatchStickerClick(sticker: OnlineSticker?, view: View) {
        stickerClickListener?.invoke(OnlineStickerItem(sticker))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerImageViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_bookmark_detail_sticker_image, parent, false)
        return StickerImageViewHolder(view)
    }
}
