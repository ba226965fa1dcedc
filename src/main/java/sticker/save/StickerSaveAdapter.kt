/*
 * Shows saved stickers from string paths, each in a preview frame sized from the screen width and
 * the number of items. setItems replaces the whole list and redraws everything. Each bind resizes
 * the frame, sets a click handler that ignores fast repeat taps, and loads the image from a file
 * Uri for local paths or from PackFileUris otherwise.
 */
package sticker.save

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PreviewFrameBinding
import app.media.ViewUtils
import app.media.ImageLoader
import app.media.UriUtils
import com.calrolin.common.utils.DensityUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.pack.PackFileUris
import java.io.File

class StickerSaveAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<String>()
    private var clickListener: ((String) -> Unit)? = null

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: PreviewFrameBinding = PreviewFrameBinding.bind(itemView)
        /**
         * Read at creation, before any bind changes the frame, so a reused holder can restore the
         * layout's own height.
         */
        val defaultHeight: Int = binding.frame.layoutParams.height
    }

    fun setItems(data: List<String>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_editor_save_sticker, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ItemViewHolder) return
        val item = items[position]
        holder.itemView.setOnClickListener {
            if (ViewUtils.isFastDoubleClick(it)) return@setOnClickListener
            clickListener?.invoke(item)
        }
        val binding = holder.binding
        val frame = binding.frame
        val layoutParams = frame.layoutParams

        // Each cell is a third of the screen width: on a 1080 px screen that is 360 px, and with
        // seven or more items 15dp in pixels is taken off. At exactly six items, the width stays
        // 360 px while the height uses the layout default.
        val dimensionPixelSize = DensityUtils.getScreenWidth(holder.itemView.context) / 3

        layoutParams.width = if (items.size > 6) dimensionPixelSize - ViewUtils.dpToPx(15f) else dimensionPixelSize
        // The height is set equal to the width only when there are fewer than six items; otherwise the layout's own height is used.
        if (items.size < 6) {
            layoutParams.height = dimensionPixelSize
        } else {
            layoutParams.height = holder.defaultHeight
        }
        frame.layoutParams = layoutParams

        ImageLoader.setImageUri(binding.preview, resolveUri(item))
    }

    private fun resolveUri(path: String): Uri {
        return if (UriUtils.isLocalPath(path)) {
            Uri.fromFile(File(path))
        } else {
            PackFileUris.getUri(path)
        }
    }
}
