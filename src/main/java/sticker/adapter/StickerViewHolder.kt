/*
 * Binds one sticker card whose layout is chosen by the position value fixed at construction. With
 * 2, only the detail preview and download count show. Any other value uses the list layout with
 * counts, HD badge, date, author and menu button, and 1 additionally hides groupInfo. Taps on the
 * card and the menu button ignore fast repeats and call the listener's click and long-click
 * methods.
 */
package sticker.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import app.binding.StickerItemBinding3
import app.extensions.isFastClick
import app.extensions.visible
import app.media.TimeFormatter as DateFormatter
import app.media.ImageLoader
import app.sticker.items.OnlineStickerItem
import app.sticker.items.StickerItem2
import app.sticker.items.WaStickerItem
import com.calrolin.common.utils.RandomUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineSticker
import app.media.AppConfig
import helper.PgcHelper
import com.facebook.drawee.generic.RoundingParams
import java.util.Date

/**
 * The position value is fixed for the holder's lifetime, so every bind uses the same layout
 * branch.
 */
class StickerViewHolder<T : StickerItem2<*>>(itemView: View, private val position: Int) : BaseViewHolder(itemView) {
    private val binding = StickerItemBinding3.bind(itemView)

    init {
        // Rounding with 4f corners and a white overlay is set once here, only for holders built
        // with 2.
        if (position == 2) {
            val hierarchy = binding.stickerPreview.hierarchy
            hierarchy.setRoundingParams(
                RoundingParams.fromCornersRadius(4f).apply {
                    setOverlayColor(Color.parseColor("#FFFFFF"))
                }
            )
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(stickerItem: StickerItem2<*>, listener: StickerAdapter.ItemClickListener<T>?) {
        val b = binding

        itemView.setOnClickListener {
            if (it.isFastClick()) {
                return@setOnClickListener
            }
            // The cast to T is unchecked, so the listener receives the item as whatever type it
            // was bound with.
            listener?.onItemClick(it, stickerItem as T)
        }
        if (stickerItem is OnlineStickerItem) {
            val item = stickerItem.getItem()
            // getItem must return an OnlineSticker here, otherwise the cast throws
            // ClassCastException.
            b.downloadOnly.text = (item as OnlineSticker).getdCount().toString()
        } else {
            // Non-online items get a new random count on every bind.
            b.downloadOnly.text = RandomUtils.nextInt(1000, 3000).toString()
        }

        if (position == 2) {
            b.stickerPreview.visibility = View.GONE
            b.groupInfo.visibility = View.GONE
            b.stickerPreviewDetail.visibility = View.VISIBLE
            b.downloadOnly.visibility = View.VISIBLE
            // The error drawable is set before the URL load so the previous sticker does not stay
            // on a reused view.
            b.stickerPreviewDetail.setImageResource(R.drawable.sticker_error)
            ImageLoader.setImageUrl(b.stickerPreviewDetail, stickerItem.getImageUrl())
        } else {
            b.stickerPreviewDetail.visibility = View.GONE
            b.downloadOnly.visibility = View.GONE
            b.stickerPreview.setImageResource(R.drawable.sticker_error)
            ImageLoader.setImageUrl(b.stickerPreview, stickerItem.getImageUrl())
            // The badge is reset first, so non-online items never show it.
            b.hdFlag.visibility = View.INVISIBLE
            if (stickerItem is OnlineStickerItem) {
                b.countLayout.visibility = View.VISIBLE
                val sticker = stickerItem.getItem() as OnlineSticker
                b.downloadCount.text = sticker.getdCount().toString()
                b.shareCount.text = sticker.getsCount().toString()

                PgcHelper.addPgcUserFlag(b.authorView, sticker.isArtist)

                // Non-VIP users see the badge when isHD is 1. VIP users see it when vipLevel is 1.
                if (!AppConfig.isVip()) {
                    b.hdFlag.visibility = if (sticker.isHD == 1) View.VISIBLE else View.INVISIBLE
                } else {
                    b.hdFlag.visibility = if (sticker.vipLevel == 1) View.VISIBLE else View.INVISIBLE
                }
            } else {
                b.countLayout.visibility = View.GONE
            }
            b.timeView.text = DateFormatter.format(Date(stickerItem.getTime()))

            b.menuBtn.setOnClickListener {
                if (it.isFastClick()) {
                    return@setOnClickListener
                }
                listener?.onItemLongClick(it, stickerItem as T)
            }

            // The author shows only when it is non-blank and the item is not online. Text is
            // replaced only for non-blank authors.
            b.authorView.visible(!stickerItem.getAuthor().isNullOrBlank() && stickerItem !is OnlineStickerItem)
            if (stickerItem.getAuthor()?.isBlank() == false) {
                b.authorView.text = stickerItem.getAuthor()
            }
            if (stickerItem is WaStickerItem) {
                // WaStickerItem always hides the author, overriding the line above.
                b.authorView.visibility = View.GONE
            }
            b.groupInfo.visibility = if (position == 1) View.GONE else View.VISIBLE
        }
    }

    companion object
}
