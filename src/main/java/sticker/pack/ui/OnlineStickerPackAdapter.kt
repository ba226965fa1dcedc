/*
 * Shows paged online sticker packs in a RecyclerView, one row per pack with its title, publisher,
 * sticker count, an animation tag and up to five thumbnails. The paging adapter diffs packs by
 * identifier and creates a single view holder type. On bind it hands the holder the current pack
 * and a lambda that forwards taps to clickListener. The lambda reads clickListener when the row is
 * tapped, so a listener set after rows are bound still receives taps.
 */
package sticker.pack.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.StickerPackItemBinding
import core.AppContext
import app.media.CollectionUtils
import app.media.ImageLoader
import app.media.StringUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineStickerPack
import kotlin.math.min

class OnlineStickerPackAdapter :
    PagingDataAdapter<OnlineStickerPack, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<OnlineStickerPack>() {
            override fun areItemsTheSame(
                oldItem: OnlineStickerPack,
                newItem: OnlineStickerPack
            ): Boolean =

                oldItem.identifier == newItem.identifier

            /**
             * Both callbacks compare only identifier, so a pack whose other fields change while
             * its identifier stays the same is treated as unchanged and its row is not rebound.
             */
            override fun areContentsTheSame(
                oldItem: OnlineStickerPack,
                newItem: OnlineStickerPack
            ): Boolean =
                oldItem.identifier == newItem.identifier
        }
    ) {
    var clickListener: ((OnlineStickerPack) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlineStickerPackViewHolder {
        return OnlineStickerPackViewHolder(parent)
    }

    // getItem can return null for a placeholder position; nothing is bound then, and the holder
    // keeps what it showed before.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? OnlineStickerPackViewHolder)?.let { viewHolder ->
            getItem(position)?.let { pack ->
                viewHolder.bind(pack) {
                    clickListener?.invoke(it)
                }
            }
        }
    }

    class OnlineStickerPackViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tag_pack, parent, false)
        ) {

        private val binding: StickerPackItemBinding = StickerPackItemBinding.bind(
            itemView
        )

        fun bind(pack: OnlineStickerPack, clickListener: ((OnlineStickerPack) -> Unit)?) {

            // The listener is replaced on every bind, so a recycled row reports the pack it
            // currently shows.
            binding.root.setOnClickListener {
                clickListener?.invoke(pack)
            }

            binding.stickerCount.text = AppContext.getContext().resources.getString(
                R.string.style_sticker_count,
                CollectionUtils.size(pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM))
                    .toString()
            )

            val packSize: Int =
                pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM).size
            // Caps the thumbnails at five: a pack with 3 entries shows all 3, and one with 9 shows
            // the first 5 that are not skipped.
            val packSizeDisplay = min(5, packSize)

            binding.stickerPackPublisher.text = pack.authorInfo?.name ?: ""
            binding.stickerPackTitle.text = pack.name?.trim() ?: ""
            binding.animTag.visibility =
                if (pack.anim == 1) View.VISIBLE else View.GONE
            // Recycled rows still hold the thumbnail views added in an earlier bind, so they are
            // cleared before new ones are added.
            binding.stickerPacksListItemImageList.removeAllViews()
            // Counts only the stickers actually shown; "brand_preset" entries are skipped
            var displayCount = 0
            // The loop runs over thumbnail positions and reads the sticker id at the same index.
            // For example, 7 thumbnails where sticker 1 is brand_preset show indices 0, 2, 3, 4
            // and 5, then break at index 6.
            for (stickerIndex in 0 until packSize) {
                try {
                    if (displayCount >= packSizeDisplay) {
                        break
                    }
                    val stickerId = pack.stickers[stickerIndex].id
                    if (StringUtils.isEqual(stickerId, "brand_preset")) {
                        continue
                    }
                    displayCount++
                    val view = LayoutInflater.from(binding.root.context)
                        .inflate(R.layout.pack_style_item_image, binding.stickerPacksListItemImageList, false)
                    val stickerImage = view.findViewById<ImageView>(R.id.sticker_pack_list_item_image)
                    val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                    // A weight of 1 on every thumbnail splits the row's width evenly among those
                    // shown.
                    layoutParams.weight = 1f
                    val url: String =
                        pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM).getOrNull(stickerIndex) ?: ""
                    view.layoutParams = layoutParams

                    // The width and height from the inflated layout params are passed as the
                    // requested image size.
                    ImageLoader.loadUrlWithPlaceholderAndSize(stickerImage, url, layoutParams.width, layoutParams.height)

                    binding.stickerPacksListItemImageList.addView(view)
                } catch (e: Exception) {
                }

            }
        }
    }
}
