/*
 * Inflates the add-image tile for the picker list; once bound, a tap anywhere on the tile calls
 * the listener's onLimitReached, and a null listener makes taps do nothing.
 */
package app.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemImagePickAddBinding
import com.lokiai.facetoon.R

class AddImageViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_image_pick_add, parent, false)
) {

    private val binding = ItemImagePickAddBinding.bind(itemView)

    private fun dispatchClick(listener: ImagePickerAdapter.PickerListener?, v: View) {
        listener?.onLimitReached()
    }

    fun bind(listener: ImagePickerAdapter.PickerListener?) {
        // Each bind replaces the earlier click listener, so a recycled holder only reports to the
        // latest listener.
        itemView.setOnClickListener(View.OnClickListener { v -> dispatchClick(listener, v) })
    }
}
