/*
 * Shows a paged list of maker styles in which position 0 always uses a "no style" layout and every
 * other row uses a thumbnail layout. The adapter keeps one highlighted style. setSelectedStyleId
 * records the old and new ids. updateSelection then flips isSelected on the matching entities in
 * the current snapshot and notifies both positions. Those rows rebind through onBindViewHolder,
 * and updateItemBackground picks their background drawable. Taps on either row type go to the same
 * OnStyleSelectedListener. A tap does not change the highlight; the highlight changes only when
 * setSelectedStyleId is called.
 */
package app.maker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.telrelin.RalmeLixStyleFragment
import app.binding.ImageItemBinding2
import app.binding.StyleItemBinding
import logging.Logger
import app.media.ImageLoader
import app.media.StringUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.data.MakerStyleEntity

class StyleListAdapter : PagingDataAdapter<MakerStyleEntity, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<MakerStyleEntity>() {
        override fun areItemsTheSame(
            oldItem: MakerStyleEntity,
            newItem: MakerStyleEntity
        ): Boolean {
            // Two rows count as the same item only when the entities are equal and their
            // isSelected flags match.
            return oldItem == newItem && oldItem.isSelected == newItem.isSelected
        }

        override fun areContentsTheSame(
            oldItem: MakerStyleEntity,
            newItem: MakerStyleEntity
        ): Boolean {
            // Contents count as unchanged when the id and the isSelected flag both match.
            return oldItem.id == newItem.id && oldItem.isSelected == newItem.isSelected
        }
    }
) {
    // getItemViewType returns these values, and onCreateViewHolder branches on them.
    private val VIEW_TYPE_NO_STYLE = 1
    private val VIEW_TYPE_STYLE = 2

    private var onStyleClickListener: RalmeLixStyleFragment.OnStyleSelectedListener? = null

    companion object {
        private const val TAG = "StyleListAdapter"
        const val MAX_STYLE_COUNT = 8
    }

    // Holds the id from the last setSelectedStyleId call that changed the selection.
    // previousStyleId holds the id before it, which updateSelection clears.
    private var selectedStyleId: String = ""
    private var previousStyleId: String = ""

    private fun updateItemBackground(entity: MakerStyleEntity, view: View) {
        // This line only ever sets the flag. An entity that does not match keeps its current flag,
        // so clearing the old highlight depends on updateSelection.
        if (entity.id == selectedStyleId) {
            entity.isSelected = true
        }
        val background = if (entity.isSelected) {
            R.drawable.bg_maker_style_item_select
        } else {
            R.drawable.bg_maker_style_item_unselect
        }
        view.setBackgroundDrawable(view.context.resources.getDrawable(background))
    }

    // Moves the selection flag from the previously selected style to the current one
    private fun updateSelection() {
        val list = snapshot()
        // indexOfFirst returns -1 when no loaded item has the id, and that side is then skipped.
        val oldPosition = list.indexOfFirst { it?.id == previousStyleId }
        val newPosition = list.indexOfFirst { it?.id == selectedStyleId }
        Logger.d(TAG, "old position =$oldPosition new position = $newPosition")

        if (oldPosition != -1) {
            // The flag is written on the entity held in the snapshot. notifyItemChanged then makes
            // that row rebind and redraw its background.
            list.getOrNull(oldPosition)?.run {
                isSelected = false
            }
            notifyItemChanged(oldPosition)
        }

        if (newPosition != -1) {
            list.getOrNull(newPosition)?.run {
                isSelected = true
            }
            notifyItemChanged(newPosition)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Logger.d(TAG, "onBindViewHolder = $position")
        // A null placeholder item binds nothing.
        getItem(position)?.apply {
            if (holder is StyleViewHolder) {
                ImageLoader.loadUrl(holder.binding.imageView, thumb)
                // Only the bgCard view takes clicks on a style row.
                holder.binding.bgCard.setOnClickListener {
                    onStyleItemClicked(this, it)
                }
                updateItemBackground(this, holder.binding.itemBgView)
            } else if (holder is NoStyleViewHolder) {
                // On the no-style row, only imgBg takes clicks, and it reports the entity at
                // position 0.
                holder.binding.imgBg.setOnClickListener {
                    onNoStyleItemClicked(this, it)
                }
                updateItemBackground(this, holder.binding.itemBg)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_NO_STYLE) {
            val layout =
                LayoutInflater.from(parent.context).inflate(R.layout.item_maker_no_style, parent, false)
            NoStyleViewHolder(layout)
        } else {
            val layout =
                LayoutInflater.from(parent.context).inflate(R.layout.item_maker_style, parent, false)
            StyleViewHolder(layout)
        }
    }

    fun setSelectedStyleId(newStyleId: String) {
        Logger.d(TAG, "new style id = $newStyleId cur style id = $selectedStyleId old style id = $previousStyleId")
        // A repeated id returns early, so previousStyleId is not overwritten and no rows rebind.
        // For example, with "a" selected, a call with "b" clears row "a" and marks row "b". A
        // second call with "b" does nothing.
        if (StringUtils.isEqual(selectedStyleId, newStyleId)) {
            return
        }
        previousStyleId = selectedStyleId
        selectedStyleId = newStyleId
        updateSelection()
    }

    fun setOnStyleClickListener(listener: RalmeLixStyleFragment.OnStyleSelectedListener?) {
        onStyleClickListener = listener
    }

    private fun onStyleItemClicked(entity: MakerStyleEntity, view: View) {
        onStyleClickListener?.onStyleSelected(entity)
    }

    // Both row types call the same listener method with their entity.
    private fun onNoStyleItemClicked(entity: MakerStyleEntity, view: View) {
        onStyleClickListener?.onStyleSelected(entity)
    }

    // The first item is always the "no style" entry
    override fun getItemViewType(position: Int): Int {
        // The choice depends only on position, never on the item's content.
        return if (position == 0) VIEW_TYPE_NO_STYLE else VIEW_TYPE_STYLE
    }

    class StyleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ImageItemBinding2.bind(itemView)
    }

    class NoStyleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = StyleItemBinding.bind(itemView)
    }
}
