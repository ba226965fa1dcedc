/*
 * Load-state row for the follow list that spans a staggered grid's full width, tints its spinner
 * with the accent colour, and toggles spinner and retry button with the state.
 */
package app.userfollow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import core.AppContext
import app.binding.LoadingRetryBinding
import com.lokiai.facetoon.R

class UserFollowLoadStateViewHolder(
    parent: ViewGroup, retry: () -> Unit
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.load_state_item, parent, false)
) {
    /**
     * The inflated itemView carries params from the parent's layout manager, so full span is set
     * only under a staggered grid.
     */
    init {
        makeFullSpan(this)
    }

    private val binding = LoadingRetryBinding.bind(itemView)
    private val retryButton: TextView = binding.retryButton

    init {
        retryButton.setOnClickListener { retry() }
    }

    private fun makeFullSpan(holder: RecyclerView.ViewHolder) {
        val lp = holder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.isFullSpan = true
        }
    }

    fun updateLoadState(loadState: LoadState) {
        // The tint is reapplied on every state update, from the application context rather than
        // the row's own context.
        binding.progressBar.setIndicatorColor(ContextCompat.getColor(AppContext.context, R.color.colorAccent))
        binding.progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.INVISIBLE
        retryButton.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE
    }
}
