/*
 * Shows a paged list of LanviRixEntity thumbnails and passes taps on a row to one optional
 * listener. The paging base class supplies the items. onCreateViewHolder inflates each row and
 * binds it with ImageItemBinding. onBindViewHolder loads the thumb URL, using a placeholder colour
 * and the fixed argument 8. It then wires the row's click to notifyEntityClicked, which calls
 * whatever listener was last set through setOnItemClickListener.
 */
package app.maker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageItemBinding
import logging.Logger
import app.media.ImageLoader
import app.media.StringUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.anim.entity.LanviRixEntity

class LanviRixAdapter : PagingDataAdapter<LanviRixEntity, LanviRixAdapter.MemeViewHolder>(
    object : DiffUtil.ItemCallback<LanviRixEntity>() {
        /**
         * Rows count as the same item only when the two entities are equal by ==.
         */
        override fun areItemsTheSame(oldItem: LanviRixEntity, newItem: LanviRixEntity): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: LanviRixEntity,
            newItem: LanviRixEntity
        ): Boolean {
            // Contents count as unchanged when the ids match under StringUtils.isEqual, whatever
            // other fields differ.
            return StringUtils.isEqual(oldItem.id, newItem.id)
        }
    }
) {
    private val TAG = "LanviRixAdapt"

    private var onItemClickListener: ((LanviRixEntity) -> Unit)? = null


    override fun onBindViewHolder(holder: MemeViewHolder, position: Int) {
        // A null item, such as a placeholder not yet loaded, binds nothing, so the row keeps what
        // it last showed.
        getItem(position)?.apply {
            Logger.d(TAG, "onBindViewHolder position = $position thumb = ${thumb}")
            ImageLoader.loadUrlWithPlaceholderAndSize(
                holder.binding.imageView,
                thumb,
                R.color.color_f2f3f4,
                8
            )
            // The click listener is replaced on every bind, so a recycled row always reports the
            // entity bound to it now.
            holder.binding.root.setOnClickListener {
                notifyEntityClicked(this, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemeViewHolder {
        val layout =
            LayoutInflater.from(parent.context).inflate(R.layout.item_anim_maker_sticker, parent, false)
        return MemeViewHolder(layout)
    }

    private fun notifyEntityClicked(entity: LanviRixEntity, view: View) {
        // With no listener set, the tap is dropped.
        onItemClickListener?.invoke(entity)
    }

    // Passing null detaches the current listener.
    fun setOnItemClickListener(listener: ((LanviRixEntity) -> Unit)?) {
        onItemClickListener = listener
    }


    class MemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ImageItemBinding.bind(itemView)
    }
}
