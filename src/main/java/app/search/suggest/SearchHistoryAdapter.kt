package app.search.suggest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bratelio.sticker.pojo.SearchSuggest
import com.lokiai.facetoon.R

/**
 * The list style of the search suggestions: the history suggest (flag other than 0) becomes a
 * row with a clear button followed by the recent words, every other suggest (flag 0, a tag) a
 * word row. The list is the view model's own, refilled in place; notifyDataSetChanged redraws it.
 */
class SearchHistoryAdapter(
    private val inflater: LayoutInflater,
    private val items: List<SearchSuggest>?,
    private val listener: Listener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener : SuggestViewHolders.SuggestCallback {
        fun onHistoryClick(name: String?, t: String?)

        fun onClearHistory(type: Int)

        override fun onSuggestionClicked(word: String?, from: String?) = onHistoryClick(word, from)
    }

    private class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int = if (items!![position].flag == 0) TYPE_TAG else TYPE_HISTORY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_TAG) {
            return RowHolder(inflater.inflate(R.layout.item_search_history, parent, false))
        }
        val column = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return RowHolder(column)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val suggest = items!![position]
        if (suggest.flag == 0) {
            holder.itemView.findViewById<TextView>(R.id.text).text = suggest.key
            holder.itemView.setOnClickListener { listener.onHistoryClick(suggest.key, "suggest") }
            return
        }
        val column = holder.itemView as LinearLayout
        column.removeAllViews()
        val history = SuggestViewHolders.historyOf(suggest)
        if (history.isEmpty()) return
        column.addView(ImageView(column.context).apply {
            setImageResource(android.R.drawable.ic_menu_delete)
            setOnClickListener { listener.onClearHistory(suggest.flag) }
        })
        for (word in history) {
            val row = inflater.inflate(R.layout.item_search_history, column, false)
            row.findViewById<TextView>(R.id.text).text = word
            row.setOnClickListener { listener.onHistoryClick(word, "history") }
            column.addView(row)
        }
    }

    private companion object {
        const val TYPE_TAG = 0
        const val TYPE_HISTORY = 1
    }
}
