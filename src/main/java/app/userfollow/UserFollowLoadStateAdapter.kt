/*
 * Paging footer adapter that builds each UserFollowLoadStateViewHolder with the shared retry
 * callback and passes every new load state to it for display.
 */
package app.userfollow

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

class UserFollowLoadStateAdapter(private val retry: () -> Unit) : LoadStateAdapter<UserFollowLoadStateViewHolder>() {
    override fun onBindViewHolder(holder: UserFollowLoadStateViewHolder, loadState: LoadState) {
        holder.updateLoadState(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): UserFollowLoadStateViewHolder {
        return UserFollowLoadStateViewHolder(parent, retry)
    }
}
