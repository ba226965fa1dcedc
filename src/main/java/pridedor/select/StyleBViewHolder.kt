/*
 * Holds a style B tag row's view and its image row binding.
 */
package pridedor.select

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageRowItemBinding

class StyleBViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding: ImageRowItemBinding = ImageRowItemBinding.bind(itemView)
}
