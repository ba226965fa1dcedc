/*
 * Shows a list of top search words. Each row is a title with a leading icon, and the first three
 * rows also get a trailing hot icon. setWords stores the list and setOnWordClickListener stores
 * the tap handler. The click lambda reads the listener field when a tap happens, so a listener set
 * later still applies to rows bound earlier. A null entry in the list ends that row's bind without
 * changing its views.
 */
package ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.TitleFrameBinding
import app.media.ViewUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.SearchSuggest

class TopWordsAdapter : RecyclerView.Adapter<TopWordsAdapter.TopWordViewHolder>() {

    private var words: List<SearchSuggest?>? = null

    private var onWordClickListener: ((String) -> Unit)? = null

    class TopWordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: TitleFrameBinding = TitleFrameBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopWordViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_top_words, parent, false)
        return TopWordViewHolder(view)
    }

    override fun onBindViewHolder(holder: TopWordViewHolder, position: Int) {
        this.words?.let { words ->
            val suggest = words[position] ?: return
            val word = suggest.key
            holder.binding.title.text = word
            // This runs on every bind because holders are recycled between positions.
            ViewUtils.resetState(holder.binding.container)
            holder.binding.container.setOnClickListener {
                onWordClickListener?.invoke(word)
            }

            // Positions 0, 1 and 2 get the hot icon at the end. Position 3 and above set the end
            // drawable to 0, which removes any hot icon left on a recycled holder.
            if (position < 3) {
                holder.binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.icon_search_topword, 0,
                    R.drawable.icon_search_hot, 0
                )
            } else {
                holder.binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.icon_search_topword, 0,
                    0, 0
                )
            }
        }
    }

    fun setWords(words: List<SearchSuggest?>?) {
        this.words = words
    }

    override fun getItemCount(): Int {
        return words?.size ?: 0
    }

    fun setOnWordClickListener(listener: ((String) -> Unit)?) {
        this.onWordClickListener = listener
    }
}
