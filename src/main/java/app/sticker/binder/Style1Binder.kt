/*
 * Binds a sticker preview that has a menu button. createView inflates the layout, and bind10 binds
 * it and keeps the binding in a field. For online items, bind10 also shows the creation time and
 * the preview image. A menu click is forwarded to the caller's listener unless isFastClick rejects
 * it. Any exception while binding is logged and swallowed, and bind10 still returns true.
 */
package app.sticker.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.StickerPreviewBinding
import app.extensions.isFastClick
import logging.Logger
import app.media.TimeFormatter as DateFormatter
import app.media.ImageLoader
import app.sticker.items.OnlineStickerItem
import app.sticker.items.StickerItem2
import app.view.ItemRenderer
import com.lokiai.facetoon.R
import java.util.Date

class Style1Binder : ItemRenderer {

    private var binding: StickerPreviewBinding? = null

    override fun createView(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.view_sl_1, null)

    }

    override fun reset() {
    }

    override fun bind10(itemView: View, stickerItem: StickerItem2<out Any>, onItemClickedListener: (View) -> Unit): Boolean {
        try {
            binding = StickerPreviewBinding .bind(itemView )
            binding?.let { stickerPreviewBinding ->
                if (stickerItem is OnlineStickerItem) {
                    val createTime = stickerItem.createTime
                    // createTime is passed to Date(long), so it is read as milliseconds since the
                    // epoch.
                    stickerPreviewBinding.time.text = DateFormatter.format(Date(createTime))
                    val imgUrl = stickerItem.imgUrl
                    Logger.info("SlStyle1", "create time = " + createTime + " imgUrl = " + imgUrl)
                    ImageLoader.setImageUrl(stickerPreviewBinding.stickerPreview, imgUrl)
                }
                // The click listener is wired for every item type, not only online ones.
                val stickerClicker = { it: View ->
                    Logger.info("SlStyle1", "menu click")
                    if (!isFastClick(it)) {
                        onItemClickedListener.invoke(it)
                    }
                }
                stickerPreviewBinding.menu.setOnClickListener { stickerClicker.invoke(it) }
            }
        } catch (e :Exception ){
            Logger.error("SlStyle1", "preUiControll: error $e" )
        }

        return true

    }
}
