/*
 * Holds one list row and sends clicks on its add control to an action given by the caller.
 */
package app.dialogs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.AddItemBinding

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding by lazy { AddItemBinding.bind(itemView) }

    fun setOnClickAction(onClickAction: (() -> Unit)?) {
        // Calling this again replaces the listener, and a null action makes a click do nothing.
        binding.addItem.setOnClickListener { invokeOnClick(onClickAction, it) }
    }

    private fun invokeOnClick(onClickAction: (() -> Unit)?, v: View) {
        onClickAction?.invoke()
    }

}
