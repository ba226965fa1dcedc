/*
 * Makes footer rows that show loading, retry or end-of-list state under a paged list, and passes
 * the retry lambda to each LoadStateViewHolder.
 */
package app.emotion

import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

class EmotionLoadStateAdapter(private val retry: () -> Unit) :
    LoadStateAdapter<LoadStateViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        val holder = LoadStateViewHolder(parent, retry)
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.apply {
            isFullSpan = true
        }
        return holder
    }

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }
}
