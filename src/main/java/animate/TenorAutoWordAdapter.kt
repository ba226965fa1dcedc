/*
 * Renders a list of words and colors the first occurrence of the current query inside each one in
 * the accent color. setData replaces both the list and the query and redraws every row. On each
 * bind, the query's index in the word decides whether a span is applied. Row taps go through a
 * fast-click check before reaching the single word listener.
 */
package animate

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageNameItemBinding
import app.media.ViewUtils
import com.lokiai.facetoon.R
import core.AppContext

class TenorAutoWordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onWordClickListener: ((String) -> Unit)? = null
    private var highlightQuery = ""
    private var words: List<String> = ArrayList()

    class WordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ImageNameItemBinding.bind(view)
    }

    /**
     * Extends ClickableSpan only for its drawing hook; onClick does nothing, and updateDrawState
     * sets the accent color from the app context and removes the underline.
     */
    class HighlightSpan : ClickableSpan() {
        override fun onClick(widget: View) {
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(AppContext.context, R.color.colorAccent)
            ds.isUnderlineText = false
        }
    }

    /**
     * For example, with data "happy birthday", query "birth" and position 6, the span covers
     * indices 6 to 11.
     */
    private fun buildHighlightedText(data: String, position: Int): SpannableString {
        val spannableString = SpannableString(data)
        val clickableSpan = HighlightSpan()
        spannableString.setSpan(clickableSpan, position, position + highlightQuery.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun onWordClicked(data: String, view: View) {
        // A tap is dropped when ViewUtils.isFastClick reports true for this view.
        if (ViewUtils.isFastClick(view)) {
            return
        }
        onWordClickListener?.invoke(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_tenor_auto_word, parent, false)
        return WordViewHolder(root)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder !is WordViewHolder) {
            return
        }
        val data = words[position]
        // The listener is set again on every bind, so a recycled row reports its current word, not
        // an earlier one.
        holder.itemView.setOnClickListener {
            onWordClicked(data, it)
        }
        // indexOf is case-sensitive, and an empty query matches at 0, giving a zero-length span
        // that leaves the text uncolored.
        val spanIndex = data.indexOf(highlightQuery)
        holder.binding.name.text = if (spanIndex >= 0) {
            buildHighlightedText(data, spanIndex)
        } else {
            data
        }
    }

    override fun getItemCount(): Int {
        return words.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(
        data: List<String>,
        highlightQuery: String
    ) {
        // The caller's list is kept by reference, so later changes to it appear on the next bind.
        this.words = data
        this.highlightQuery = highlightQuery
        // A new query can change the highlight on every row, so everything is redrawn.
        notifyDataSetChanged()
    }

    fun setOnWordClickListener(onWordClickListener: ((String) -> Unit)?) {
        this.onWordClickListener = onWordClickListener
    }
}
