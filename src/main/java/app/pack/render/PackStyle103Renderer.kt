/*
 * Fills a pack summary row for one online sticker pack with the author name and avatar, the
 * download and share counts, the pack name with an animation icon, a total sticker label and up to
 * four thumbnails. bindView stores the view binding in a field, reads it through every step, and
 * returns false without touching any view when the item has no pack. Taps on the counts and the
 * avatar pass through private handlers that drop fast repeat clicks and send codes 1, 4 and 5 to
 * the adapter callback.
 */
package app.pack.render

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.PackSummaryBinding
import app.media.ViewUtils
import app.extensions.toKString
import app.media.ImageLoader
import app.media.StringUtils
import app.pack.adapter.PackBaseAdapter
import app.sticker.items.OnlinePackItem
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineStickerPack
import helper.PgcHelper
import logging.Logger
import core.AppContext
import feed.FeedAction

class PackStyle103Renderer : FeedAction {

    private val styleTag = "PlStyle-103"

    /**
     * This is reassigned on each bindView call, so it refers to the view bound last.
     */
    private var binding: PackSummaryBinding? = null

    @SuppressLint("InflateParams")
    override fun createView(context: Context): View? {
        return LayoutInflater.from(context).inflate(R.layout.item_pl_style103, null)
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(
        itemView: View,
        packItem: OnlinePackItem,
        onItemClickedListener: PackBaseAdapter.ItemCallback<OnlinePackItem>
    ): Boolean {
        binding = PackSummaryBinding.bind(itemView)

        packItem.pack?.let { pack ->

            pack.getAuthorInfo()?.let { info ->
                binding?.nickname?.text = info.getName()
                PgcHelper.addPgcUserFlag(binding?.nickname, info.isArtist)
                ImageLoader.loadAvatar(
                    binding?.avatar?.getSimpleDraweeView(), info.getAvartar(), info.getName()
                )
            } ?: run  {
                Logger.d(styleTag, "no author info")
            }

            binding?.downloadCount?.text = pack.getdCount().toString().toKString()
            binding?.shareCount?.text = pack.getsCount().toString().toKString()
            binding?.packName?.text = StringUtils.toDisplayName(pack.name)
            // The icon shows only when anim equals 1, and a null drawable clears any icon from an
            // earlier bind. Bounds are set next because setCompoundDrawables uses them as given.
            val drawable = if (pack.anim == 1) ContextCompat.getDrawable(
                AppContext.context, R.drawable.main_home_pack_icon_animate
            ) else null
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding?.packName?.setCompoundDrawables(null, null, drawable, null)

            binding?.downloadCount?.setOnClickListener {
                onFirstItemClick(onItemClickedListener, packItem, it)
            }
            binding?.shareCount?.setOnClickListener {
                onSecondItemClick(onItemClickedListener, packItem, it)
            }
            binding?.avatar?.setOnClickListener {
                onThirdItemClick(onItemClickedListener, packItem, it)
            }

            // The thumbnail count is capped at four slots, so a pack with 3 MEDIUM thumbs gives 3
            // and one with 9 gives 4.
            val maxThumbCount = 4

            // thumb images
            val stickerCount =
                Math.min(maxThumbCount, pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM).size)
            // The label uses the size of the full sticker list, not the thumbnail cap, formatted
            // by toKString.
            binding?.stickerCount?.text = "${pack.stickers.size.toString().toKString()} Stickers"
            val sizePx = ViewUtils.dpToPx(58f)
            // Visibility is reset before loading, so slots past the thumbnail count stay hidden.
            // With 3 thumbs, only img4 is hidden.
            listOf(binding?.img1, binding?.img2, binding?.img3, binding?.img4).forEachIndexed { i, slot ->
                slot?.visibility = if (i < stickerCount) View.VISIBLE else View.INVISIBLE
            }
            for (j in 0 until stickerCount) {
                // A failure on one thumbnail is swallowed, and the remaining slots still load.
                try {
                    val url = pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM)[j]
                    when (j) {
                        0 -> ImageLoader.setImageUrlSized(binding?.img1, url, sizePx, sizePx)
                        1 -> ImageLoader.setImageUrlSized(binding?.img2, url, sizePx, sizePx)
                        2 -> ImageLoader.setImageUrlSized(binding?.img3, url, sizePx, sizePx)
                        3 -> ImageLoader.setImageUrlSized(binding?.img4, url, sizePx, sizePx)
                        else -> {}
                    }
                } catch (e: Exception) {
                }
            }
            return true
        } ?: run {
            return false
        }
    }

    /**
     * This handles a tap on the download count, sent as code 1 unless ViewUtils.isFastClick
     * reports true.
     */
    private fun onFirstItemClick(listener: PackBaseAdapter.ItemCallback<OnlinePackItem>, packItem: OnlinePackItem, view: View) {
        if (ViewUtils.isFastClick(view)) {
            return
        }
        listener.onItemUpdated(1, packItem)
    }

    /**
     * This handles a tap on the share count, sent as code 4.
     */
    private fun onSecondItemClick(listener: PackBaseAdapter.ItemCallback<OnlinePackItem>, packItem: OnlinePackItem, view: View) {
        if (ViewUtils.isFastClick(view)) {
            return
        }
        listener.onItemUpdated(4, packItem)
    }

    /**
     * This handles a tap on the avatar, sent as code 5.
     */
    private fun onThirdItemClick(listener: PackBaseAdapter.ItemCallback<OnlinePackItem>, packItem: OnlinePackItem, view: View) {
        if (ViewUtils.isFastClick(view)) {
            return
        }
        listener.onItemUpdated(5, packItem)
    }
}
