/*
 * Paged list adapter for follow entries: each row shows name, description and avatar, and row taps
 * go to a listener that can be set at any time. Rows are compared by full equality of UserFollow.
 */
package app.userfollow

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.UserFollowItemBinding
import app.media.ImageLoader
import com.bratelio.sticker.data.api.http.UserFollow

class UserFollowAdapter : PagingDataAdapter<UserFollow, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<UserFollow>() {
        /**
         * Identity and contents share one test, so any changed field counts as a different item
         * and the row is replaced rather than updated in place.
         */
        override fun areItemsTheSame(
            oldItem: UserFollow,
            newItem: UserFollow
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: UserFollow,
            newItem: UserFollow
        ): Boolean {
            return oldItem == newItem
        }
    }
) {
    private var followClickListener: ((UserFollow) -> Unit)? = null
    private var itemClickListener: ((UserFollow) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return UserFollowViewHolder(parent)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val follow = getItem(position)
        // getItem returns null for placeholders; such rows are left with whatever the recycled
        // view last showed.
        if (viewHolder is UserFollowViewHolder && follow != null) {
            viewHolder.itemView.setOnClickListener {
                // The listener field is read at click time, so a listener set after binding still
                // takes effect.
                itemClickListener?.invoke(follow)
            }
            val binding = viewHolder.getBinding()
            binding.nameTv.text = follow.name
            // Empty text replaces a null description so a recycled row does not keep the previous
            // user's text.
            binding.descTv.text = follow.description ?: ""
            ImageLoader.loadAvatar(binding.avatar, follow.avatar, follow.name)
        }
    }

    fun setFollowClickListener(listener: ((UserFollow) -> Unit)?) {
        this.followClickListener = listener
    }

    fun setItemClickListener(listener: ((UserFollow) -> Unit)?) {
        this.itemClickListener = listener
    }

    class UserFollowViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            UserFollowItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            ).root
    ) {
        private val binding: UserFollowItemBinding = UserFollowItemBinding.bind(itemView)

        fun getBinding(): UserFollowItemBinding {
            return binding
        }
    }
}
