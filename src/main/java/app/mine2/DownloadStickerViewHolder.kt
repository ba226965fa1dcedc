/*
 * Binds one feed row that shows a sticker preview, a lock badge and a "more" button, all read from
 * the row's FeedItem data. bindSticker derives the lock state and preview path from whichever of
 * the online or local sticker is present, loads the image, then attaches both click handlers. Each
 * click is routed through a private helper that calls the listener passed in at bind time, so rows
 * always report the listener from their latest bind.
 */
package app.mine2

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.media.ImageLoader
import app.sticker.items.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lokiai.facetoon.R
import feed.FeedItem
import com.bratelio.sticker.moudle.main.mine.v3.data.sticker.TalnoVan

class DownloadStickerViewHolder(view: View) : BaseViewHolder(view) {
    fun bindSticker(
        feedItem: FeedItem<TalnoVan>,
        itemClickListener: ((FeedItem<TalnoVan>) -> Unit)?,
        moreClickListener: ((FeedItem<TalnoVan>) -> Unit)?
    ) {
        // With no data the method returns before touching any view, so a recycled row keeps the
        // badge, image and listeners from its previous bind.
        val featureItem = feedItem.getData() ?: return

        val onlineSticker = featureItem.onlineSticker
        // An online sticker decides privacy itself; a local-only sticker always counts as private,
        // and an item with neither shows no lock.
        val isPrivate = when {
            onlineSticker != null -> {
                onlineSticker.isPrivateSticker()
            }

            featureItem.localSticker != null -> {
                true
            }

            else -> {
                false
            }
        }
        itemView.findViewById<View>(R.id.lock).apply {
            visibility = if (isPrivate) View.VISIBLE else View.GONE
        }
        val preview = itemView.findViewById<SimpleDraweeView>(R.id.preview)
        // Prefer the online original, then the local file path
        val previewPath = run {
            // Example: an empty online original with a local path of "/a.webp" gives "/a.webp";
            // with no local sticker the path falls back to the online original again, possibly
            // null or empty.
            var path = featureItem.onlineSticker?.original
            if (TextUtils.isEmpty(path)) {
                val local = featureItem.localSticker
                path = local?.path
                if (local == null || path == null) {
                    path = featureItem.onlineSticker?.original
                }
            }
            path
        }
        ImageLoader.loadUrlWithPlaceholderAndSize(
            preview,
            previewPath,
            R.drawable.sticker_placeholder,
            8
        )

        val more = itemView.findViewById<ImageView>(R.id.more)
        more.visibility = View.VISIBLE
        // Listeners are replaced on every bind so a recycled row never fires for the item it held
        // before.
        more.setOnClickListener {
            invokeMoreClick(moreClickListener,feedItem,it)
        }
        itemView.setOnClickListener {
            invokeItemClick(itemClickListener, feedItem, it)
        }
    }

    private fun invokeMoreClick(
        l: ((FeedItem<TalnoVan>) -> Unit)?,
        feedItem: FeedItem<TalnoVan>,
        it: View
    ) {
        // A null listener makes the click do nothing.
        l?.invoke(feedItem)
    }

    private fun invokeItemClick(
        clickListener: ((FeedItem<TalnoVan>) -> Unit)?,
        feedItem: FeedItem<TalnoVan>,
        it: View
    ) {
        clickListener?.invoke(feedItem)
    }
}
