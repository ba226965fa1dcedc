/*
 * A footer row that reflects a Paging LoadState in three views: a spinner while loading, a retry
 * control on error, and a no-more text once loading has stopped with the end reached.
 */
package app.emotion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lokiai.facetoon.R
import androidx.paging.LoadState
import app.binding.LoadMoreBinding

class LoadStateViewHolder(parent: ViewGroup, retry: () -> Unit) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.emotion_load_state_item,
        parent,
        false
    )
) {
    private val binding = LoadMoreBinding.bind(itemView)
    private val loadingView = binding.loading
    private val noMoreText = binding.noMore
    private val retryView = binding.clickLoadMore

    init {
        // The retry lambda is captured once, when the holder is created. Every tap on the retry
        // view calls it, with no fast-click filter.
        retryView.setOnClickListener { onRetryClicked(retry, it) }
    }

    fun bind(loadState: LoadState) {
        // Each bind sets the visibility of all three views, so a recycled holder never keeps a
        // stale state. For example, NotLoading with endOfPaginationReached=false hides all three.
        loadingView.isVisible = loadState is LoadState.Loading
        retryView.isVisible = loadState is LoadState.Error
        noMoreText.isVisible = (loadState as? LoadState.NotLoading)?.endOfPaginationReached ?: false
    }

    private fun onRetryClicked(retry: () -> Unit, view: View) {
        retry.invoke()
    }
}
