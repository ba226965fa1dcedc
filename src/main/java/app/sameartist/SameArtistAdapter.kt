/*
 * Shows related sticker packs as rows, each with the pack name and up to four sticker thumbnails.
 * submitPacks replaces the whole list and redraws everything, while getItemCount caps the visible
 * rows at ten. Each bound row forwards taps to PackClickAction with the tapped pack.
 */
package app.sameartist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemSameArtistBinding
import app.media.ImageLoader
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineStickerPack
import kotlin.math.min

class SameArtistAdapter : RecyclerView.Adapter<SameArtistAdapter.PackViewHolder>() {

    private val packList = ArrayList<OnlineStickerPack>()

    private val onPackClick = PackClickAction

    class PackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemSameArtistBinding = ItemSameArtistBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackViewHolder {
        val binding = ItemSameArtistBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PackViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: PackViewHolder, position: Int) {
        val pack = packList[position]
        holder.binding.packName.text = pack.name
        val packViews = listOf(
            holder.binding.image0, holder.binding.image1,
            holder.binding.image2, holder.binding.image3,
        )
        // Shows one thumbnail per sticker, stopping after four because only four image views
        // exist.
        for (i in pack.stickers.indices) {
            if (i >= packViews.size) break
            packViews[i].visibility = View.VISIBLE
            ImageLoader.loadUrlWithPlaceholderAndSize(
                packViews[i], pack.stickers[i].getThumbWithSize(0),
                R.drawable.sticker_placeholder, 4
            )
        }

        // Hides the slots past the sticker count so reused rows don't keep old images. With two
        // stickers, i runs 2, 3, 4: image2 and image3 are hidden, then 4 breaks. INVISIBLE still
        // reserves their layout space.
        for (i in min(pack.stickers.size, 4) until 5) {
            if (i >= packViews.size) break
            packViews[i].visibility = View.INVISIBLE
        }

        // The listener captures this row's pack, so it is set again on every bind.
        holder.itemView.setOnClickListener {
            val context = holder.itemView.context
            onPackClick(pack, context)
        }
    }

    /**
     * A list of twelve packs still shows only ten rows.
     */
    override fun getItemCount(): Int = min(packList.size, 10)

    fun submitPacks(newList: List<OnlineStickerPack>) {
        packList.clear()
        packList.addAll(newList)
        notifyDataSetChanged()
    }
}
