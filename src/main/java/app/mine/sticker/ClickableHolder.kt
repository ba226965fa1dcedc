/*
 * Wraps an add item view; setClickAction binds it lazily on first call and runs the action on
 * click, or nothing when null.
 */
package app.mine.sticker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.AddItemBinding

class ClickableHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding: AddItemBinding by lazy { AddItemBinding.bind(itemView) }

    fun setClickAction(action: (() -> Unit)?) {
        binding.addItem.setOnClickListener {
            action?.invoke()
        }
    }
}
