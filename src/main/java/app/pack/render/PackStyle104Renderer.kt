/*
 * Fills a pack row whose whole surface opens the pack. bindView binds the view into a local
 * binding, then sets the overflow badge, the author, the name and animation icon, and loads up to
 * four thumbnails. Tapping the row reports the pack through onItemSelected, and tapping the avatar
 * sends update code 5; both drop fast repeat clicks. bindView returns false, leaving the views
 * unchanged, when the item has no pack.
 */
package app.pack.render

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.PackItemBinding2
import app.media.ViewUtils
import app.extensions.inflateView
import app.extensions.toKString
import app.media.ImageLoader
import app.media.StringUtils
import app.pack.adapter.PackBaseAdapter
import app.sticker.items.OnlinePackItem
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineStickerPack
import logging.Logger
import core.AppContext
import feed.FeedAction

class PackStyle104Renderer : FeedAction {

    @SuppressLint("InflateParams")
    override fun createView(context: Context): View? {
        return context.inflateView(R.layout.item_pl_style104)
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(
        itemView: View,
        packItem: OnlinePackItem,
        onItemClickedListener: PackBaseAdapter.ItemCallback<OnlinePackItem>
    ): Boolean {

        // The binding is made locally on each call, so no state is kept between rows.
        val binding = PackItemBinding2.bind(itemView)
        
        packItem.pack?.let { pack ->

            updateCountBadge(pack.stickers?.size ?: 0, binding)

            pack.getAuthorInfo()?.let { info ->
                binding.nickname.text = info.getName()
                ImageLoader.loadAvatar(
                    binding.avatar.getSimpleDraweeView(), info.getAvartar(), info.getName()
                )
            } ?: run  {
                Logger.d("PlStyle104", "no author info")
            }

            binding.packName.text = StringUtils.toDisplayName(pack.name)
            // Only anim equal to 1 shows the icon, and null removes an icon left by an earlier
            // bind. Bounds are set first because setCompoundDrawables draws with them.
            val drawable = if (pack.anim == 1) ContextCompat.getDrawable(
                AppContext.context, R.drawable.main_home_pack_icon_animate
            ) else null
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.packName.setCompoundDrawables(null, null, drawable, null)

            // The listener is set on the root, so a tap anywhere else in the row selects the pack.
            binding.root.setOnClickListener {
                onPackClick(onItemClickedListener, packItem, it)
            }

            binding.avatar.setOnClickListener {
                onAuthorClick(onItemClickedListener, packItem, it)
            }

            // At most four MEDIUM thumbnails are shown, so a pack with 7 thumbs still fills only
            // four slots.
            val maxThumbCount = 4

            // thumb images
            val stickerCount =
                minOf(maxThumbCount, pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM).size)
            binding.stickerCount.text = "${pack.stickers.size.toString().toKString()} Stickers"
            val sizePx = ViewUtils.dpToPx(58f)
            // Slots past the thumb count are hidden so a reused row shows no earlier images.
            listOf(binding.img1, binding.img2, binding.img3, binding.img4).forEachIndexed { i, v ->
                v.visibility = if (i < stickerCount) View.VISIBLE else View.INVISIBLE
            }
            for (j in 0 until stickerCount) {
                // An exception from one thumbnail is dropped, so the others still load.
                try {
                    val url = pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM)[j]
                    when (j) {
                        0 -> ImageLoader.setImageUrlSized(binding.img1, url, sizePx, sizePx)
                        1 -> ImageLoader.setImageUrlSized(binding.img2, url, sizePx, sizePx)
                        2 -> ImageLoader.setImageUrlSized(binding.img3, url, sizePx, sizePx)
                        3 -> ImageLoader.setImageUrlSized(binding.img4, url, sizePx, sizePx)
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
     * This handles a row tap. It reports the pack through onItemSelected unless
     * ViewUtils.isFastClick reports true for the view.
     */
    private fun onPackClick(listener: PackBaseAdapter.ItemCallback<OnlinePackItem>, packItem: OnlinePackItem, view: View) {
        if (ViewUtils.isFastClick(view)) {
            return
        }
        listener.onItemSelected(packItem)
    }

    /**
     * This handles a tap on the avatar, sent as update code 5 after the same check.
     */
    private fun onAuthorClick(listener: PackBaseAdapter.ItemCallback<OnlinePackItem>, packItem: OnlinePackItem, view: View) {
        if (ViewUtils.isFastClick(view)) {
            return
        }
        listener.onItemUpdated(5, packItem)
    }

    /**
     * The group is GONE for packs with up to four stickers, so it takes no space. For example, 9
     * stickers gives diff 5 and the text +5. The text is still written when the group is gone.
     */
    private fun updateCountBadge(count: Int, binding: PackItemBinding2) {
        val diff = count - 4
        binding.groupStickerCount.visibility = if (diff <= 0) View.GONE else View.VISIBLE
        binding.allCount.text = "+$diff"
    }
}
