/*
 * Holds the view binding for a sticker selection item, created once per holder.
 */
package app.mine.sticker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.StickerSelectItemBinding

class BindingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var binding: StickerSelectItemBinding =  StickerSelectItemBinding.bind(itemView)
}
