/*
 * Binds paged stickers to grid cells and loads each medium thumbnail over a placeholder. A tap and
 * a long press go to two listeners that the host sets after creating the adapter. Until then both
 * are null, and a long press is still consumed. Items are matched and diffed by id alone.
 */
package multitag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.StickerCardBinding
import app.media.ImageLoader
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineSticker

class TagStickerAdapter() :
    PagingDataAdapter<OnlineSticker, TagStickerAdapter.StickerViewHolder>(
        object : DiffUtil.ItemCallback<OnlineSticker>() {
            override fun areItemsTheSame(
                oldItem: OnlineSticker,
                newItem: OnlineSticker,
            ): Boolean = oldItem.id == newItem.id

            /**
             * Contents count as equal whenever ids match, so an updated sticker that keeps its id
             * is not rebound.
             */
            override fun areContentsTheSame(
                oldItem: OnlineSticker,
                newItem: OnlineSticker,
            ): Boolean = oldItem.id == newItem.id
        },
    ) {
    private var onStickerClick: ((OnlineSticker, View) -> Unit)? = null
    private var onStickerSelected: ((OnlineSticker) -> Unit)? = null

    override fun onBindViewHolder(
        holder: StickerViewHolder,
        position: Int,
    ) {
        // getItem returns null for a placeholder slot. Such a cell keeps whatever listeners and
        // image it last had.
        val sticker = getItem(position) ?: return
        val binding = holder.binding
        binding.root.setOnClickListener { onItemClicked(sticker, it) }
        binding.root.setOnLongClickListener {
            onStickerClick?.invoke(sticker, it)
            // Returning true consumes the long press, so no tap follows it.
            true
        }

        ImageLoader.loadUrlWithPlaceholderAndSize(
            binding.stickerView,
            sticker.getThumbWithSize(OnlineSticker.ThumbSize.MEDIUM),
            R.drawable.sticker_placeholder,
            8,
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): StickerViewHolder {
        val view =
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_multi_tag_sticker, parent, false)
        return StickerViewHolder(view)
    }

    // A tap calls only the selected listener; a long press calls the click listener with the view.
    private fun onItemClicked(
        sticker: OnlineSticker,
        v: View,
    ) {
        onStickerSelected?.invoke(sticker)
    }

    // A lambda with an OnlineSticker receiver has the same function type as (OnlineSticker) ->
    // Unit, so it is stored directly. Inside it, the sticker is this.
    fun setOnStickerSelectedListener(listener: OnlineSticker.() -> Unit) {
        this.onStickerSelected = listener
    }

    fun setOnStickerClickListener(listener: (OnlineSticker, View) -> Unit) {
        this.onStickerClick = listener
    }

    class StickerViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        val binding = StickerCardBinding.bind(itemView)
    }
}
