/*
 * Fills one sticker pack row from a TelegramPacksEntity and routes its taps to the adapter's
 * ClickListener. bind skips banner entities and entities without an online pack. Otherwise it
 * shows up to five medium thumbnails and writes the title, sticker count, download and share
 * counts, and author name.
 */
package ui.telegram.packs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContentItemBinding
import com.bratelio.sticker.pojo.OnlineStickerPack
import app.telegram.entity.TelegramPacksEntity
import app.media.ViewUtils
import app.media.ImageLoader
import app.media.StringUtils

class TelegramPacksViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding: ContentItemBinding = ContentItemBinding.bind(itemView)

    fun bind(entity: TelegramPacksEntity, clickListener: TelegramPacksAdapter.ClickListener, position: Int) {
        if (entity.isBanner) return
        val onlineStickerPack = entity.onlineStickerPack ?: return
        arrayListOf(
            binding.img1,
            binding.img2,
            binding.img3,
            binding.img4,
            binding.img5

        ).forEachIndexed { index, simpleDraweeView ->
            val getThumbWithSize =
                onlineStickerPack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM)
            // getOrNull yields null past the end of the list, e.g. index 4 on a three-item list.
            // That slot then goes through the StringUtils.isEmpty check instead of throwing.
            val thumbnail = getThumbWithSize.getOrNull(index)
            if (StringUtils.isEmpty(thumbnail)) {
                // INVISIBLE rather than GONE, so the empty slots keep their space and the other
                // thumbnails stay in place.
                simpleDraweeView.visibility = View.INVISIBLE
            } else {
                simpleDraweeView.visibility = View.VISIBLE
                ImageLoader.setImageUrl(simpleDraweeView, thumbnail)
            }
        }
        binding.title.text = StringUtils.orEmpty(onlineStickerPack.name)
        binding.stickers.text = onlineStickerPack.stickers.size.toString() + " " + "Stickers"
        val author: OnlineStickerPack.AuthorInfo? = onlineStickerPack.authorInfo
        binding.downloadCount.text = onlineStickerPack.getdCount().toString()
        binding.shareCount.text = onlineStickerPack.getsCount().toString()
        if (author != null) binding.author.text = author.name

        binding.contentArea.setOnClickListener {
            // Each tap handler first asks ViewUtils.isFastClick and drops the tap when it reports
            // true.
            if (ViewUtils.isFastClick(it)) return@setOnClickListener
            clickListener.onPackClick(entity)
        }

        binding.downloadCount.setOnClickListener {
            if (ViewUtils.isFastClick(it)) return@setOnClickListener
            // position is the value captured at bind time, not read again when the tap happens.
            clickListener.onPackItemClick(entity, position)
        }

        binding.shareCount.setOnClickListener {
            if (ViewUtils.isFastClick(it)) return@setOnClickListener
            clickListener.onPackShareClick(entity)
        }
    }
}
