/*
 * Binds a sticker card for a content Uri. The card plays the image through a Drawee controller
 * with animations on and shows the file's last-modified date. A tap on the card reports
 * onUriDismissed, and a tap on the menu button reports onUriSelected.
 */
package sticker.adapter

import android.net.Uri
import android.view.View
import app.binding.StickerItemBinding3
import app.extensions.isFastClick
import app.extensions.visible
import app.media.TimeFormatter as DateFormatter
import app.sticker.items.UriItem
import core.AppContext
import androidx.documentfile.provider.DocumentFile as MediaInfo
import app.image.DraweeControllers
import java.util.Date

class UriViewHolder<T : UriItem>(itemView: View) : BaseViewHolder(itemView) {
    private val binding = StickerItemBinding3.bind(itemView)

    fun bind(uri: Uri, listener: StickerAdapter.UriActionListener?) {
        // Only the menu button applies the fast-click guard; card taps always reach the listener.
        itemView.setOnClickListener {
            listener?.onUriDismissed(uri)
        }

        // Auto-play makes animated images start as soon as they load, without a separate start
        // call.
        val controller = DraweeControllers.newControllerBuilder()
            .setUri(uri)
            .setAutoPlayAnimations(true)
            .build()
        binding.stickerPreview.controller = controller
        // Uri cards have no download or share counts, so the count row is hidden.
        binding.countLayout.visibility = View.GONE

        binding.authorView.visible(true)
        binding.menuBtn.setOnClickListener {
            if (it.isFastClick()) return@setOnClickListener
            listener?.onUriSelected(uri)
        }
        // Any failure here, including a null MediaInfo hitting !!, is swallowed. timeView is
        // cleared first, so on failure it stays empty rather than showing another item's date.
        binding.timeView.text = ""
        kotlin.runCatching {
            val mediaInfo = MediaInfo.fromSingleUri(AppContext.get(), uri)
            binding.timeView.text = DateFormatter.format(Date(mediaInfo!!.lastModified()))
        }
    }
}
