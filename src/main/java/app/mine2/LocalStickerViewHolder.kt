/*
 * Holds one downloaded-sticker row and binds its generated view binding once, when the holder is
 * created.
 */
package app.mine2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemMineDownloadStickerBinding

class LocalStickerViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    val binding = ItemMineDownloadStickerBinding.bind(item)
}
