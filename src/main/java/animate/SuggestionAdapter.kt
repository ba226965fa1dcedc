package animate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageNameItemBinding
import com.lokiai.facetoon.R

/**
 * The suggestion panel's rows: the keyword history (title messages) first, then the trending
 * terms (subtitle messages). A tap hands the row's text to the matching listener.
 */
class SuggestionAdapter : RecyclerView.Adapter<SuggestionAdapter.RowHolder>() {
    private var history: List<SearchMessage.TitleMessage> = emptyList()
    private var suggestions: List<SearchMessage.SubtitleMessage> = emptyList()
    private var onSuggestionClick: ((String) -> Unit)? = null
    private var onHistoryClick: ((String) -> Unit)? = null

    class RowHolder(val binding: ImageNameItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnSuggestionClick(listener: (String) -> Unit) {
        onSuggestionClick = listener
    }

    fun setOnHistoryClick(listener: (String) -> Unit) {
        onHistoryClick = listener
    }

    /** Whether the trending terms have come (the history alone does not count). */
    fun hasItems(): Boolean = suggestions.isNotEmpty()

    fun submitSuggestions(messages: List<SearchMessage.SubtitleMessage>) {
        suggestions = messages
        notifyDataSetChanged()
    }

    fun submitHistory(messages: List<SearchMessage.TitleMessage>) {
        history = messages
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = history.size + suggestions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tenor_auto_word, parent, false)
        return RowHolder(ImageNameItemBinding.bind(view))
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        if (position < history.size) {
            val text = history[position].title
            holder.binding.name.text = text
            holder.itemView.setOnClickListener { onHistoryClick?.invoke(text) }
        } else {
            val text = suggestions[position - history.size].title
            holder.binding.name.text = text
            holder.itemView.setOnClickListener { onSuggestionClick?.invoke(text) }
        }
    }
}
