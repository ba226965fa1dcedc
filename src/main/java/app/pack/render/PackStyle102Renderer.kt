/*
 * Fills a pack card row for one online sticker pack with the author name and avatar, the download
 * and share counts, the pack name with an animation icon, up to four thumbnails and a badge for
 * stickers beyond four. bindView first stores the view binding in a field that updateCountBadge
 * and the thumbnail steps then read, so that assignment must come first. Taps on the counts and
 * the avatar go through private handlers that send codes 1, 4 and 5 to the adapter callback.
 * bindView returns false without touching any view when the item has no pack.
 */
package app.pack.render

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.PackCardBinding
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

class PackStyle102Renderer : FeedAction {

    private val styleTag = "PlStyle-102"

    /**
     * This is replaced on every bindView call and holds the binding of the view bound last.
     * updateCountBadge reads it here instead of taking it as a parameter.
     */
    private var binding: PackCardBinding? = null

    @SuppressLint("InflateParams")
    override fun createView(context: Context): View? {
        return LayoutInflater.from(context).inflate(R.layout.item_pl_style102, null)
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(
        itemView: View,
        packItem: OnlinePackItem,
        onItemClickedListener: PackBaseAdapter.ItemCallback<OnlinePackItem>
    ): Boolean {
        binding = PackCardBinding.bind(itemView)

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
            // Only packs with anim equal to 1 get the trailing icon. Otherwise null is passed,
            // which clears any icon set by an earlier bind.
            val drawable = if (pack.anim == 1) ContextCompat.getDrawable(
                AppContext.context, R.drawable.main_home_pack_icon_animate
            ) else null
            // setCompoundDrawables draws a drawable at the bounds it already has, so the intrinsic
            // minimum size is applied first.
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

            // At most four MEDIUM thumbnails are shown. A pack with 6 thumbs fills all four slots,
            // and one with 2 fills only img1 and img2.
            val maxThumbCount = 4

            // thumb images
            val stickerCount =
                Math.min(maxThumbCount, pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM).size)
            // The badge counts every sticker in the pack, not the thumbnails.
            updateCountBadge(pack.stickers.size)
            val sizePx = ViewUtils.dpToPx(58f)
            for (j in 0 until stickerCount) {
                // An exception from looking up or loading one thumbnail is dropped, and the loop
                // moves on to the next slot.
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
            // hideCount is four minus the number of filled slots. With 2 thumbs it is 2, which
            // hides img4 and img3.
            hideUnusedThumbs(maxThumbCount - stickerCount, binding!!)
            return true
        } ?: run {
            return false
        }
    }

    /**
     * This handles a tap on the download count. The tap is ignored when ViewUtils.isFastClick
     * reports true for the view; otherwise it is sent to the listener as update code 1.
     */
    private fun onFirstItemClick(listener: PackBaseAdapter.ItemCallback<OnlinePackItem>, packItem: OnlinePackItem, view: View) {
        if (ViewUtils.isFastClick(view)) {
            return
        }
        listener.onItemUpdated(1, packItem)
    }

    /**
     * This handles a tap on the share count, sent as code 4 after the same fast-click check.
     */
    private fun onSecondItemClick(listener: PackBaseAdapter.ItemCallback<OnlinePackItem>, packItem: OnlinePackItem, view: View) {
        if (ViewUtils.isFastClick(view)) {
            return
        }
        listener.onItemUpdated(4, packItem)
    }

    /**
     * This handles a tap on the avatar, sent as code 5 after the same fast-click check.
     */
    private fun onThirdItemClick(listener: PackBaseAdapter.ItemCallback<OnlinePackItem>, packItem: OnlinePackItem, view: View) {
        if (ViewUtils.isFastClick(view)) {
            return
        }
        listener.onItemUpdated(5, packItem)
    }

    /**
     * The count and its background show only for packs with more than four stickers. For example,
     * 10 stickers gives diff 6 and the text 6+. The text is written even when the badge is hidden.
     */
    private fun updateCountBadge(count: Int) {
        val diff = count - 4
        binding?.stickerCount?.visibility = if (diff <= 0) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        binding?.bgCount?.visibility = if (diff <= 0) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        binding?.stickerCount?.text = "${diff}+"
    }

    /**
     * Every slot is made visible first, so a view bound earlier with fewer thumbs is reset. Then
     * hideCount slots are hidden, counting back from img4. hideCount must be from 0 to 4, because
     * thumbs holds four entries.
     */
    private fun hideUnusedThumbs(hideCount: Int, binding: PackCardBinding) {
        listOf(binding.img1, binding.img2, binding.img3, binding.img4).forEach { it.visibility = View.VISIBLE }
        if (hideCount > 0) {
            val thumbs = listOf(binding.img4, binding.img3, binding.img2, binding.img1)
            for (i in 0 until hideCount) {
                thumbs[i].visibility = View.INVISIBLE
            }
        }
    }
}
