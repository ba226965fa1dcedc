/*
 * Binds a sticker card: loads the item's image URL and forwards card clicks, with the item, to the
 * adapter's listener.
 */
package sticker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.StickerCardItemBinding
import app.media.ImageLoader
import app.sticker.items.StickerItem2
import sticker.adapter.StickerAdapter

class StickerViewHolder<T : StickerItem2<T>>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding: StickerCardItemBinding = StickerCardItemBinding.bind(itemView)

    fun bind(
        stickerItem: StickerItem2<T>,
        onItemClickListener: StickerAdapter.ItemClickListener<T>
    ) {
        // Replaced on every bind, so a recycled holder reports only its current item.
        binding.card.setOnClickListener {
            onItemClickListener.onItemClick(it,stickerItem as T)
        }
        ImageLoader.setImageUrl(binding.image, stickerItem.getImageUrl())
    }
}
