/*
 * Binds paged OnlineSticker items into two kinds of row: an item whose id is exactly "Add" becomes
 * an add tile, and every other item becomes a sticker thumbnail. getItemViewType picks type 0 or
 * 1, onCreateViewHolder inflates the matching layout, and onBindViewHolder attaches click handlers
 * that forward to listeners set from outside. The listeners are read when a click happens, so
 * setting them after binding still takes effect.
 */
package app.emotion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineSticker
import app.media.ImageLoader
import androidx.paging.PagingDataAdapter
import app.media.ViewUtils
import app.binding.PreviewBinding
import app.binding.PreviewFrameBinding2

class EmotionStickerAdapter : PagingDataAdapter<OnlineSticker, RecyclerView.ViewHolder>(
    diffCallback = object : DiffUtil.ItemCallback<OnlineSticker>() {
        override fun areItemsTheSame(oldItem: OnlineSticker, newItem: OnlineSticker): Boolean {
            val oldAdd = oldItem.id == "Add"
            val newAdd = newItem.id == "Add"
            // 如果旧的项是 add，而新项不是 add，则不认为是同一项
            if (oldAdd && !newAdd) return false
            // 新旧项同为 add 或同不为 add 时认为是同一项
            return oldAdd == newAdd
        }

        /**
         * Contents are compared by id alone, so an item that keeps its id but changes its
         * thumbnail is not rebound.
         */
        override fun areContentsTheSame(oldItem: OnlineSticker, newItem: OnlineSticker): Boolean {
            return oldItem.id == newItem.id
        }
    }
) {

    private var onAddClick: (() -> Unit)? = null
    private var onItemClick: ((OnlineSticker) -> Unit)? = null

    fun setOnAddClickListener(listener: (() -> Unit)?) {
        onAddClick = listener
    }

    fun setOnItemClickListener(listener: ((OnlineSticker) -> Unit)?) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_emotion_template_add, parent, false)
            AddViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_emotion_template_sticker, parent, false)
            StickerViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddViewHolder) {
            holder.itemView.setOnClickListener { onAddClicked(it) }
        } else if (holder is StickerViewHolder) {
            // A null item (a Paging placeholder) returns early and leaves the holder untouched. It
            // keeps whatever image and click listener it had from its previous item.
            val item = getItem(position) ?: return
            holder.binding.apply {
                ImageLoader.setImageUrl(preview, item.getThumbWithSize(OnlineSticker.ThumbSize.MEDIUM))
                preview.setOnClickListener { onItemClicked(it, item) }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item also maps to type 1, so placeholders get sticker holders rather than add
        // tiles.
        return if (item?.id == "Add") 0 else 1
    }

    // Add clicks are dropped whenever ViewUtils.isFastClick returns true for the view. Sticker
    // clicks go through onItemClicked, which has no such filter.
    private fun onAddClicked(view: View) {
        if (ViewUtils.isFastClick(view)) return
        onAddClick?.invoke()
    }

    private fun onItemClicked(view: View, item: OnlineSticker) {
        onItemClick?.invoke(item)
    }

    inner class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = PreviewFrameBinding2.bind(itemView)
    }

    inner class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = PreviewBinding.bind(itemView)
    }
}
