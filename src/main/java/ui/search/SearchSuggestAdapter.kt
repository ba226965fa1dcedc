/*
 * Lists search suggestions as two kinds of row: position 0 is always a full-span header bound by
 * TopSuggestViewHolder, and every later position is a hot-word row with a label and an image.
 * getItemViewType chooses the type from the position alone, and onCreateViewHolder and
 * onBindViewHolder switch on that same type to inflate the layout and cast the holder.
 * setSuggestions replaces the list and redraws every row. Clicks on hot-word rows, and whatever
 * the header does with the callback it is given, report through the SuggestCallback passed to the
 * constructor.
 */
package ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.HotWordBinding
import app.media.ImageLoader
import app.search.suggest.SuggestViewHolders.SuggestCallback
import app.search.suggest.SuggestViewHolders.TopSuggestViewHolder
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.SearchSuggest
import multitag.FullSpanUtils

/**
 * 搜索页 search suggest adapter，包含了顶部的搜索和热搜
 */
class SearchSuggestAdapter(private val callback: SuggestCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var suggestions: List<SearchSuggest>? = null

    /**
     * These two view type codes are compared only inside this adapter, so they only need to differ
     * from each other.
     */
    private val headerViewType = 2
    private val itemViewType = 4

    class HotWordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: HotWordBinding = HotWordBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headerViewType) {
            val inflater = LayoutInflater.from(parent.context)
                .inflate(R.layout.search_suggest_top_viewholder, parent, false)
            // FullSpanUtils is applied when the header holder is created, so the header is laid
            // out across the full span and not as one cell beside the hot words.
            TopSuggestViewHolder(inflater).apply { FullSpanUtils.setFullSpan(this) }
        } else {
            val inflater = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_top_words_new, parent, false)
            HotWordViewHolder(inflater)
        }
    }

    override fun getItemCount(): Int {
        return suggestions?.size ?: 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == headerViewType) {
            // The header gets the whole first suggestion, an inflater and the callback, and
            // TopSuggestViewHolder decides how to lay out that content.
            val topSuggestViewHolder = holder as TopSuggestViewHolder
            topSuggestViewHolder.bind(
                LayoutInflater.from(holder.itemView.context),
                this.suggestions!![position],
                callback
            )
        } else {
            val hotWordViewHolder = holder as HotWordViewHolder
            this.suggestions?.get(position)?.let { suggest ->
                val word = suggest.key
                hotWordViewHolder.binding.hotWord.text = word
                holder.itemView.setOnClickListener {
                    onSuggestionClick(word, it)
                }
                // A null imageUrl is passed as an empty string, together with the color_E9E9E9
                // placeholder.
                ImageLoader.loadUrlWithPlaceholderSized(
                    hotWordViewHolder.binding.imageView,
                    suggest.imageUrl ?: "", R.color.color_E9E9E9
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            headerViewType
        } else itemViewType
    }

    fun setSuggestions(
        suggestions: MutableList<SearchSuggest>?
    ) {
        this.suggestions = suggestions
        // notifyDataSetChanged redraws all rows, including the header, on every update.
        notifyDataSetChanged()
    }

    private fun onSuggestionClick(word: String?, it: View) {
        // Every hot-word click is reported with the source tag "topword"; the clicked view is not
        // used.
        callback.onSuggestionClicked(word, "topword")
    }
}
