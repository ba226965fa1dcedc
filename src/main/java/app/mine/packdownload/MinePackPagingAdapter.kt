/*
 * Binds sticker packs from Paging into rows that show the pack name, a count of valid stickers and
 * up to five sticker thumbnails. Rows are diffed by identifier, and content changes are found by
 * equality. Stickers whose image file is in the repository's pending or hidden sets are left out
 * of the thumbnails. A pack with no thumbnails left shows only an "add" placeholder. Taps on a row
 * or on its more button go to listeners the host sets.
 */
package app.mine.packdownload

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.PackItemBinding
import core.AppContext
import logging.Logger
import app.media.ImageLoader
import app.util.ResourceUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.pack.countValidStickers
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import helper.StickerPackRepository
import java.io.File

/**
 * Rows with the same identifier count as the same item, so a changed pack rebinds in place instead
 * of being removed and re-inserted.
 */
class MinePackPagingAdapter : PagingDataAdapter<StickerPack, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<StickerPack>() {
        override fun areItemsTheSame(oldItem: StickerPack, newItem: StickerPack): Boolean =
            oldItem.identifier == newItem.identifier

        override fun areContentsTheSame(oldItem: StickerPack, newItem: StickerPack): Boolean =
            oldItem == newItem

    }
) {

    // Both listeners are optional; a tap does nothing until the host sets one, and setting null
    // stops delivery.
    private var itemClickListener: ((StickerPack) -> Unit)? = null
    private var moreClickListener: ((View, StickerPack) -> Unit)? = null

    fun setOnItemClickListener(listener: ((StickerPack) -> Unit)?) {
        itemClickListener = listener
    }

    fun setOnMoreClickListener(listener: ((View, StickerPack) -> Unit)?) {
        moreClickListener = listener
    }

    class PackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = PackItemBinding.bind(itemView)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mine_pack_paging, parent, false)

        return PackViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is PackViewHolder) {
            getItem(position)?.let { pack ->

                holder.binding.cardView.setOnClickListener {
                    onItemClicked(pack, it)
                }

                holder.binding.packname.text = pack.name.orEmpty()
                holder.binding.stickerNum.text = "${pack.countValidStickers()} Stickers"
                // The more button is hidden, but its click handler is still attached.
                holder.binding.moreBtn.visibility = View.GONE

                holder.binding.moreBtn.setOnClickListener {
                    onMoreClicked(pack, it)
                }

                val imageViews = arrayOf(
                    holder.binding.img1,
                    holder.binding.img2,
                    holder.binding.img3,
                    holder.binding.img4,
                    holder.binding.img5
                )

                // The removal works on a copy, so the pack's own sticker list is left intact.
                val imageList = pack.stickers.toMutableList()
                imageList.removeAll(StickerFilter)

                // Each slot takes the matching sticker or hides itself; with three stickers left,
                // img1 to img3 show images and img4 and img5 become INVISIBLE, which keeps their
                // layout space.
                for (i in 0 until 5) {
                    val img = imageViews[i]
                    val data = imageList.getOrNull(i)
                    img.visibility = if (data == null) View.INVISIBLE else View.VISIBLE
                    if (data != null) {
                        // Image file names are resolved relative to the app's internal files
                        // directory.
                        ImageLoader.setImageUri(
                            img,
                            ResourceUtils.fileToUri(File(AppContext.context.filesDir, data.imageFileName))
                        )
                    }
                }

                // No stickers left: show only the first slot with the "add" placeholder
                if (imageList.size == 0){
                    holder.binding.img1.visibility = View.VISIBLE
                    holder.binding.img2.visibility = View.INVISIBLE
                    holder.binding.img3.visibility = View.INVISIBLE
                    holder.binding.img4.visibility = View.INVISIBLE
                    holder.binding.img5.visibility = View.INVISIBLE
                    Logger.log("MinePackPagingAdapter","onBindViewHolder: pack is empty")
                    // The loop made img1 invisible for an empty list, so it is shown again here
                    // with the placeholder drawable.
                    holder.binding.img1.setImageResource(R.drawable.icon_mine_pack_paging_add)
                }
            }
        }
    }

    private fun onItemClicked(pack: StickerPack, view: View) {
        itemClickListener?.invoke(pack)
    }

    // The tapped view is passed along with the pack.
    private fun onMoreClicked(pack: StickerPack, view: View) {
        moreClickListener?.invoke(view, pack)
    }

    // Matches stickers whose image file is listed in either repository set
    object StickerFilter : (Sticker) -> Boolean {
        /**
         * Both repository sets are read each time a row binds, so thumbnails reflect the sets'
         * contents at bind time.
         */
        override fun invoke(sticker: Sticker): Boolean =
            StickerPackRepository.pendingImageFiles.contains(sticker.imageFileName) ||
                    StickerPackRepository.hiddenImageFiles.contains(sticker.imageFileName)

    }
}
