/*
 * Shows downloaded stickers from a plain list of LocalStickerEntity in a RecyclerView, one preview
 * per row. Each row loads its image from the entity's uri, and tapping it opens the sticker detail
 * screen for that entity's id.
 */
package app.mine2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemMineDownloadStickerBinding
import app.media.ImageLoader
import com.lokiai.facetoon.R
import com.bratelio.sticker.pack.update.model.LocalStickerEntity
import beldetro.BeldeTro
import java.util.ArrayList

class LocalStickerAdapter : RecyclerView.Adapter<LocalStickerViewHolder>() {

    /**
     * Both getItemCount and onBindViewHolder read this list, so its current size decides how many
     * rows exist and which positions are valid.
     */
    var items: List<LocalStickerEntity> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalStickerViewHolder {
        val binding =
            ItemMineDownloadStickerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LocalStickerViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: LocalStickerViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            ImageLoader.loadUrlWithPlaceholderAndSize(
                preview,
                item.uri.toString(),
                R.drawable.sticker_placeholder,
                8
            )
            // The click handler captures this bind's item, so rebinding a recycled holder points
            // it at the new entity.
            container.setOnClickListener {
                onDownloadClick(holder, item, it)
            }
        }
    }

    private fun onDownloadClick(holder: LocalStickerViewHolder, item: LocalStickerEntity, it: View) {
        // Passes the entity id with the "Download" source label and 1 for animated or 0 for static
        // stickers.
        BeldeTro.openStickerDetail(
            holder.itemView.context, item.id, null, null, true, "Download",
            null, -1, if (item.isAnim) 1 else 0, null
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
