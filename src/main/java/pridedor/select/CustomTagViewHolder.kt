/*
 * Holds a tag item row's view and its tag card binding, bound once per holder.
 */
package pridedor.select

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.TagCardBinding

class CustomTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding: TagCardBinding = TagCardBinding.bind(itemView)
}
