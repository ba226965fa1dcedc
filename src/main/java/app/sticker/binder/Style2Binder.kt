/*
 * Binds an online sticker that shows download and share counts. createView inflates the layout,
 * and bind10 binds it and stores the binding. The view is filled only when the item is an
 * OnlineStickerItem. Other item types are left untouched, but bind10 still returns true.
 */
package app.sticker.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.StickerActionBinding
import app.extensions.isFastClick
import app.extensions.toKString
import logging.Logger
import app.media.ImageLoader
import app.sticker.items.OnlineStickerItem
import app.sticker.items.StickerItem2
import app.view.ItemRenderer
import com.lokiai.facetoon.R

/**
 *  sticker 一个图片，有相关 operation， download， share
 */
class Style2Binder : ItemRenderer {

    private var binding: StickerActionBinding? = null

    override fun createView(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.view_sl_2, null)
    }

    override fun reset() {
    }

    override fun bind10(itemView: View, stickerItem: StickerItem2<out Any>, onItemClickedListener: (View) -> Unit): Boolean {
        val actionBinding = StickerActionBinding.bind(itemView)
        binding = actionBinding
        if(actionBinding!=null  && stickerItem is OnlineStickerItem){
            val sticker = stickerItem.data
            val stickerClickListen = { it: View ->
                Logger.info("SlStyle2", "menu click")
                if (!isFastClick(it)) {
                    onItemClickedListener.invoke(it)
                }

            }
            actionBinding.menu.setOnClickListener { stickerClickListen.invoke(it) }
            // The error drawable is set first, replacing any earlier image before the URL load
            // starts.
            actionBinding.stickerPreview.setImageResource(R.drawable.sticker_error)
            ImageLoader.setImageUrl(actionBinding.stickerPreview, stickerItem.imgUrl)
            // Each count is turned into a string and then formatted by toKString.
            actionBinding.tvDownload.text = sticker.getdCount().toString().toKString()
            actionBinding.tvShare.text = sticker.getsCount().toString().toKString()
        }

        return true
    }
}
