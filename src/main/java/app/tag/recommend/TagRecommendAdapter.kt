/*
 * Binds each Tag to a titled card with an image and a background color, and decides what a click
 * opens. A click is matched on the tag value: two special values open an external link or
 * WhatsApp. Any other tag is first offered to ToolsMakerProcess.openRecommend, and only when that
 * returns false does a sticker screen start. That screen is a multi-tag screen for super tags or a
 * tabbed screen otherwise. Every click then logs the tag together with the portal.
 */
package app.tag.recommend

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.binding.TitledCardItemBinding
import app.media.ImageLoader
import app.media.StringUtils
import app.tag.TagTabType
import app.tag.TagUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import com.bratelio.sticker.moudle.tag.data.Tag
import com.bratelio.sticker.moudle.tag.ui.sticker.MultiTagSticker1Activity
import com.bratelio.sticker.moudle.tag.ui.sticker.TagStickerNewActivity
import share.WhatsAppShare

class TagRecommendAdapter : RecyclerView.Adapter<TagRecommendAdapter.TagViewHolder>() {
    class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = TitledCardItemBinding.bind(view)
    }

    /**
     * Assigning a new list does not notify the RecyclerView; both views in this package set it
     * before attaching the adapter.
     */
    var tags: List<Tag> = emptyList()

    /**
     * Read when a card is clicked, not when it is bound, so a later setPortal also applies to
     * cards already on screen. It stays empty until set.
     */
    var portal: String = ""

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // An out-of-range position returns without binding instead of throwing.
        val item = tags.getOrNull(position) ?: return

        holder.binding.title.text = item.text

        // Only "#RRGGBB" colors are used; anything else gets a random tag color
        holder.binding.card.setCardBackgroundColor(
            item.backgroundColor?.takeIf { it.startsWith("#") && it.length == 7 }?.let {
                // For example, "#FF8800" is parsed, but "#F80" (length 4) or "FF8800" (no '#')
                // falls back to a random entry from TagUtils.getTagColors. A fallback card can
                // therefore change color each time it is rebound.
                Color.parseColor(
                    it
                )
            } ?: TagUtils.getTagColors().random()
        )

        ImageLoader.loadUrlPlain(holder.binding.img, item.imageUrl)

        holder.binding.root.setOnClickListener {
            if (StringUtils.isEqual(item.tag, "Discord")) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://discord.example/invite")
                )
                holder.binding.root.context.startActivity(intent)
            } else if (StringUtils.isEqual(item.tag, "_WA")) {
                // The completion callback is left empty.
                WhatsAppShare.openWhatsApp(holder.binding.root.context) {
                }
            } else if (!ToolsMakerProcess.openRecommend(
                    holder.binding.root.context,
                    item.tag,
                    "MainTag"
                )
            ) {
                // Tags not handled by the maker open a sticker list
                if (item.superTag == true) {

                    // Only an explicit true counts as a super tag, and null is treated like false.
                    // A null bigImageUrl is passed as an empty string, and null childTags become
                    // an empty list copied into a new ArrayList.
                    MultiTagSticker1Activity.start(
                        holder.itemView.context, "SuperTag",
                        portal, item.text,
                        item.tag, item.bigImageUrl.orEmpty(),
                        ArrayList<String>().apply {
                            addAll(
                                item.childTags ?: ArrayList()
                            )
                        }
                    )
                } else {
                    // "_LIKE" opens the MY_TAG_STICKER tab; every other tag opens TABS_STICKERS.
                    if (item.tag == "_LIKE") {
                        TagStickerNewActivity.start(
                            holder.itemView.context,
                            portal,
                            item.text,
                            item.tag,
                            TagTabType.MY_TAG_STICKER
                        )
                    } else {
                        TagStickerNewActivity.start(
                            holder.itemView.context,
                            portal,
                            item.text,
                            item.tag,
                            TagTabType.TABS_STICKERS
                        )
                    }
                }
            }


            // Runs for every click, after whichever screen was opened. The key "portal" carries
            // the tag, while "from" carries the adapter's portal.
            EventTracker.logEventWithParams(
                "Tag_Tab_Click", hashMapOf(
                    "portal" to item.tag,
                    "from" to portal
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(
            R.layout.item_header_recommend_list,
            parent, false
        )
        return TagViewHolder(item)
    }

    /**
     * Based on tags.size, so every position passed to onBindViewHolder normally falls inside the
     * getOrNull guard.
     */
    override fun getItemCount(): Int = tags.size

}
