package app.search.suggest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bratelio.sticker.pojo.SearchSuggest
import com.lokiai.facetoon.R

/** The pieces the suggestion lists share: the click callback and the history header row. */
object SuggestViewHolders {

    /** Hears a tap on a suggested or recent word; from tells where it was shown. */
    interface SuggestCallback {
        fun onSuggestionClicked(word: String?, from: String?)
    }

    /**
     * The first row of a suggestion list: the recent searches (the "history" extra that
     * SearchApi puts on the history suggest), one tappable word each.
     */
    class TopSuggestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(inflater: LayoutInflater, suggest: SearchSuggest, callback: SuggestCallback) {
            val root = itemView as ViewGroup
            root.removeAllViews()
            val column = LinearLayout(root.context).apply { orientation = LinearLayout.VERTICAL }
            root.addView(column)
            for (word in historyOf(suggest)) {
                val row = inflater.inflate(R.layout.item_search_history, column, false)
                row.findViewById<TextView>(R.id.text).text = word
                row.setOnClickListener { callback.onSuggestionClicked(word, "history") }
                column.addView(row)
            }
        }
    }

    fun historyOf(suggest: SearchSuggest): List<String> =
        suggest.extras.getExtra<List<String>>("history", emptyList())
}
