/*
 * Wraps a sticker preview row and binds its layout once, when the holder is created.
 */
package app.photoselect

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.StickerPreviewBinding2

class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding: StickerPreviewBinding2 = StickerPreviewBinding2.bind(itemView)
}
