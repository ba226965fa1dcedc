/*
 * Shows sticker tab headers as clickable tag cards, each using the header's own text, text color
 * and card color. setItems replaces the whole list and redraws. getItemCount caps how many of the
 * stored headers are ever bound. Taps report the bound header to the callback passed in the
 * constructor.
 */
package search.tags

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.BackgroundCardBinding
import com.lokiai.facetoon.R
import kotlin.math.min
import sticker.tab.StickerTabHeader

class TagHeaderAdapter(private val onItemClick: (StickerTabHeader) -> Unit) : RecyclerView.Adapter<TagHeaderAdapter.TagHeaderViewHolder>() {
    private val items = mutableListOf<StickerTabHeader>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHeaderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_sticker_tab_header_tag, parent, false)
        return TagHeaderViewHolder(view)
    }

    /**
     * The click handler captures this header, so a tap reports the item bound at that time.
     */
    override fun onBindViewHolder(holder: TagHeaderViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            text.text = item.text
            text.setTextColor(item.textColor)
            backgroundCard.setCardBackgroundColor(item.backgroundColor)
            backgroundCard.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    override fun getItemCount(): Int {
        // Only the first 10 headers are displayed. With 15 stored, positions 0 to 9 are bound and
        // the other five stay in items but never show.
        return min(items.size, 10)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(entitiesParam: List<StickerTabHeader>) {
        items.clear()
        items.addAll(entitiesParam)
        notifyDataSetChanged()
    }

    class TagHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding = BackgroundCardBinding.bind(itemView)
}
}
