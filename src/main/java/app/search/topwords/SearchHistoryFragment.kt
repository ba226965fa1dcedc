/*
 * Shows saved search terms as a horizontal list with a delete button, and hides the whole section
 * when there are none. When the view is created, it reads the history from SearchApi, wraps it in
 * HistoryAdapter and forwards row clicks to the fragment's itemClickListener. It also registers an
 * observer that recomputes the section's visibility after each full-data change. clearHistory and
 * refreshHistory both end with notifyDataSetChanged, which fires that observer. onDestroyView
 * detaches the adapter and drops the binding.
 */
package app.search.topwords

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.StyleSearchHistoryBinding
import app.media.ViewUtils
import app.media.GridSpacingDecoration
import app.sticker.api.SearchApi
import com.lokiai.facetoon.R

class SearchHistoryFragment : Fragment() {

    private var binding: StyleSearchHistoryBinding? = null
    /**
     * Set by the parent fragment and invoked with the tapped term.
     */
    var itemClickListener: ((word: String) -> Unit)? = null
    /**
     * Null until onViewCreated runs, and outside code can only read it.
     */
    var historyAdapter: HistoryAdapter? = null
        private set


    private fun setupHistoryList() {

        val searchHistory = SearchApi.getSearchHistory()

        historyAdapter = HistoryAdapter(searchHistory).apply {
            // The forwarding lambda reads the fragment's listener at click time, so a listener
            // assigned later is still used.
            itemClickListener = {
                this@SearchHistoryFragment.itemClickListener?.invoke(it)
            }
        }

        binding?.del?.setOnClickListener { clearHistory(it) }

        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            recyclerView.adapter = historyAdapter
            recyclerView.addItemDecoration(
                GridSpacingDecoration(spacing = ViewUtils.dpToPx(5f), spanCount = 1)
            )
        }

        // Only onChanged is overridden, so only notifyDataSetChanged calls update visibility.
        // Range notifications such as notifyItemInserted would leave it unchanged.
        historyAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // hide the section when there is no history
                binding?.container?.visibility = if (historyAdapter?.itemCount == 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        })

        // The observer reacts only to later changes, so the starting state is set directly here.
        // For example, an empty history starts as GONE.
        binding?.container?.visibility = if (historyAdapter?.itemCount == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Clears the in-memory list first, then the stored history. The notify call then gives a count
     * of 0, so the observer hides the container.
     */
    private fun clearHistory(view: View) {
        // clear history
        historyAdapter?.items?.clear()
        SearchApi.clearSearchHistory()
        historyAdapter?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StyleSearchHistoryBinding.inflate(inflater, container, false)
        // The !! holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupHistoryList()
    }

    override fun onDestroyView() {
        // Detaching the adapter before dropping binding releases the RecyclerView's hold on the
        // adapter.
        binding?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    /**
     * items is a var so refreshHistory can swap in a whole new list.
     */
    class HistoryAdapter(
        var items: MutableList<String>
    ) : RecyclerView.Adapter<HistoryViewHolder>() {

        var itemClickListener: ((String) -> Unit)? = null


        private fun onItemClick(viewHolder: HistoryViewHolder, view: View) {
            // The position is NO_POSITION while the holder is being removed or relaid out, and
            // returning early prevents indexing items with -1.
            val position = viewHolder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return

            itemClickListener?.invoke(items[position])
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            val layout = LayoutInflater.from(parent.context).inflate(
                R.layout.item_search_history,
                parent, false
            )

            @Suppress("SpellCheckingInspection")
            val viewHolder = HistoryViewHolder(layout)


            // The listener is set once per holder, and onItemClick looks up the position at click
            // time, so a recycled holder reports its current item.
            viewHolder.itemView.setOnClickListener {
                onItemClick(viewHolder, it)
            }

            return viewHolder
        }

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up once per holder rather than on every bind.
         */
        private val textView = itemView.findViewById<AppCompatTextView>(R.id.text)
        fun bind(text: String) {
            textView.text = text
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshHistory() {
        // After the list is replaced, the notify call fires the observer, which shows or hides the
        // container based on the new count.
        historyAdapter?.items = SearchApi.getSearchHistory()
        historyAdapter?.notifyDataSetChanged()
    }
}
