/*
 * Holds the sticker cell's view binding, bound once when the holder is created.
 */
package app.mine.sticker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.StickerSelectItemBinding

class StickerImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding = StickerSelectItemBinding.bind(itemView)
}
