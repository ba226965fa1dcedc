/*
 * Adapter for Paging load-state rows that builds each MineLoadStateViewHolder with the shared
 * retry callback and rebinds it whenever the load state changes.
 */
package app.meme

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

class MineLoadStateAdapter(private val retry: () -> Unit) : LoadStateAdapter<MineLoadStateViewHolder>() {
    override fun onBindViewHolder(holder: MineLoadStateViewHolder, loadState: LoadState) {
        holder.updateLoadState(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): MineLoadStateViewHolder {
        return MineLoadStateViewHolder(parent, retry)
    }
}
