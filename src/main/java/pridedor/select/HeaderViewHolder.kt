/*
 * Holds the header row's view and its two-line text binding, which the adapter styles only at
 * creation.
 */
package pridedor.select

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemTwoLineTextBinding

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding: ItemTwoLineTextBinding = ItemTwoLineTextBinding.bind(itemView)
}
