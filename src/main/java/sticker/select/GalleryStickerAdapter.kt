/*
 * Pages gallery media entries into cells built from GallerySelectItemBinding, loading each preview
 * by URI and drawing its selected state from StickerSelectViewModel.selectedItems. On bind, a cell
 * compares its isAnimated flag with hasSelectedLocalFile; while anything is selected, a mismatch
 * shows the blocking overlay and swaps in a warning click. Otherwise the overlay is cleared and
 * clicks go to onItemSelected. Selection state is read only at bind time, so cells reflect a
 * selection change only once they are bound again.
 */
package sticker.select

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lokiai.facetoon.R
import com.bratelio.sticker.pack.update.ui.StickerSelectViewModel
import core.AppContext
import app.binding.GallerySelectItemBinding
import selection.MediaStickerEntity
import selection.SelectedItemType
import selection.SelectedItem
import app.media.ViewUtils
import app.media.ImageLoader
import app.media.ToastUtils
import com.amulyakhare.textdrawable.TextDrawable

/**
 * Pages MediaStickerEntity entries. Once anything is selected, a cell whose isAnimated flag differs from
 * hasSelectedLocalFile() is blocked and only shows a warning on click.
 */
class GalleryStickerAdapter(
    private val stickerSelectViewModel: StickerSelectViewModel, private val onItemSelected: ((SelectedItem) -> Unit)?
) : PagingDataAdapter<MediaStickerEntity, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<MediaStickerEntity>() {
    /**
     * Identity and contents both use equals, so any field change makes DiffUtil treat the entry as
     * removed and re-inserted rather than updated in place.
     */
    override fun areItemsTheSame(oldItem: MediaStickerEntity, newItem: MediaStickerEntity): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: MediaStickerEntity, newItem: MediaStickerEntity): Boolean {
        return oldItem == newItem
    }

}) {
    // getItem can return null for a placeholder slot while paging loads; such cells are left
    // untouched and keep whatever a recycled holder showed before.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val gallery = getItem(position)
        gallery?.let {
            if (holder is GalleryViewHolder) {
                ImageLoader.loadUri(holder.binding.preview, gallery.media.uri)
                // Built fresh on each bind; both bindSelection and the click rely on it being
                // equal to the matching entry stored in selectedItems.
                val selectedEntity = SelectedItem(SelectedItemType.GALLERY, gallery)
                holder.bindSelection(selectedEntity, stickerSelectViewModel.selectedItems.value)
                // 当选中列表不为空的时候 所有不同类型的选择，给出禁用提示
                if (stickerSelectViewModel.selectedItems.value.isNotEmpty()) {
                    // Example: if hasSelectedLocalFile is false and this entry's isAnimated is
                    // true, the two differ and the cell is blocked; with isAnimated false it falls
                    // through to the normal click path.
                    if (gallery.isAnimated != stickerSelectViewModel.hasSelectedLocalFile) {
                        // 类型与已选中的不一致时禁止选择
                        holder.binding.cantSelectCard.visibility = View.VISIBLE
                        holder.binding.multiBox.visibility = View.GONE
                        holder.itemView.setOnClickListener { showMixWarning(holder, it) }
                        // Returning skips the selection listener below, so the warning stays the
                        // only click action.
                        return
                    } else if (holder.binding.cantSelectCard.visibility == View.VISIBLE) {
                        // Reached when the entry matches; a recycled holder blocked by an earlier
                        // bind gets its overlay hidden and check box shown again.
                        holder.binding.cantSelectCard.visibility = View.GONE
                        holder.binding.multiBox.visibility = View.VISIBLE
                    }

                } else {
                    // With nothing selected no cell is blocked, so any overlay left on a recycled
                    // holder is cleared.
                    if (holder.binding.cantSelectCard.visibility != View.GONE) {
                        holder.binding.cantSelectCard.visibility = View.GONE
                        holder.binding.multiBox.visibility = View.VISIBLE
                    }
                }
                // The click only forwards the item; nothing here changes selectedItems or re-binds
                // the cell.
                holder.itemView.setOnClickListener { dispatchSelect(selectedEntity, it) }
            }
        }

    }

    // Only one view type exists, so every holder is a GalleryViewHolder and the type check in
    // onBindViewHolder always passes.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = GallerySelectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GalleryViewHolder(binding)
    }

    // The view argument is unused; a null onItemSelected makes the click a no-op.
    private fun dispatchSelect(gallerySelect: SelectedItem, view: View) {
        onItemSelected?.invoke(gallerySelect)
    }

    class GalleryViewHolder(val binding: GallerySelectItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Both branches set stroke color, stroke width and badge visibility, so a recycled holder
         * never keeps the other state's styling.
         */
        fun bindSelection(current: SelectedItem, selects: List<SelectedItem>) {
            // The badge shows the 1-based position in the selection: the third selected item shows
            // "3". Both lookups use equals on SelectedItem.
            if (selects.contains(current)) {
                // A round TextDrawable in the accent color, using the bold font at 11dp, renders
                // the number badge; it is rebuilt on every bind.
                val textDrawable = TextDrawable.builder().beginConfig().useFont(ResourcesCompat.getFont(AppContext.context, R.font.opensans_b_bold)).fontSize(ViewUtils.dpToPx(11f)).endConfig().buildRound(
                    (selects.indexOf(current) + 1).toString(),
                    ContextCompat.getColor(itemView.context, R.color.colorAccent)
                )
                binding.multiNum.visibility = View.VISIBLE
                binding.multiNum.setImageDrawable(textDrawable)
                binding.backCard.setStrokeColor(Color.parseColor("#FFFFFF"))
                binding.backCard.strokeWidth = ViewUtils.dpToPx(1.5f)
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the layout, so toggling
                // selection does not change the cell's measured size.
                binding.multiNum.visibility = View.INVISIBLE
                binding.backCard.setStrokeColor(Color.parseColor("#CCCCCC"))
                binding.backCard.strokeWidth = ViewUtils.dpToPx(1.5f)
            }
        }
    }

    /**
     * 展示混合类型选择警告
     */
    private fun showMixWarning(holder: RecyclerView.ViewHolder, view: View) {
        // holder only supplies the context and view is unused; every blocked cell shows the same
        // message.
        ToastUtils.showShort(holder.itemView.context, "Can not mix anim sticker with static sticker")
    }
}
