/*
 * Displays recommended search tags in a RecyclerView, with each cell showing the tag text and its
 * cover image. Tapping a cell logs the tag and records "searchTag" as the search source in Prefs.
 * It then opens TagStickerActivity for that tag.
 */
package app.search.tags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.binding.ClickableImageItemBinding
import app.media.ImageLoader
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.search.suggest.tag.SearchTagItemEntity
import com.bratelio.sticker.moudle.tag.ui.sticker.TagStickerActivity

class SearchTagAdapter : RecyclerView.Adapter<SearchTagAdapter.TagViewHolder>() {
    /**
     * The caller replaces this list as a whole; the adapter reads it on every bind and every count
     * query.
     */
    var items: List<SearchTagItemEntity> = listOf()


    private fun onTagClick(
        item: SearchTagItemEntity,
        holder: TagViewHolder,
        v: View
    ) {
        EventTracker.logEventWithParams("Search_Tags_Click", mapOf("portal" to item.getTag()))

        SearchTagUtils.recordSearchSource("searchTag")
        // The tag is passed as both the identifier and the title of the sticker screen.
        TagStickerActivity.start(
            holder.binding.root.context,
            item.getTag(),
            item.getTag(),
            "SearchTag"
        )
    }

    public override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // getOrNull ignores a position outside the current list instead of throwing.
        items.getOrNull(position)?.let { item ->
            holder.binding.title.text = item.getTag()
            ImageLoader.setImageUrl(holder.binding.img, item.getCover())
            holder.binding.clickView.setOnClickListener { it: View -> onTagClick(item, holder, it) }
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.item_search_tag, parent, false)
        return TagViewHolder(view)
    }

    public override fun getItemCount(): Int {
        return items.size
    }


    class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is created on first access and reused for every later bind of this holder.
         */
        val binding by lazy { ClickableImageItemBinding.bind(view) }
    }

}
