/*
 * Shows a user's online bookmarks as paged RecyclerView rows, each with a name, a sticker count
 * and a first-preview thumbnail. The adapter takes PagingData pages and diffs them with the
 * callback below. onBindViewHolder fills each row, and a tap hands the bookmark to
 * BeldeTro.openBookmark.
 */
package app.sticker.online

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import core.AppContext
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineBookmark
import com.bratelio.sticker.pojo.OnlineBookmarkSticker
import beldetro.BeldeTro
import app.binding.MineFavoritesItemBinding
import app.media.ViewUtils
import app.media.ImageLoader

class BookmarkAdapter(
    private val context: Context
) :
    PagingDataAdapter<OnlineBookmark, BookmarkAdapter.BookmarkViewHolder>(
        object :
            DiffUtil.ItemCallback<OnlineBookmark>() {
            /**
             * Rows are matched by id, so an edited bookmark keeps its row and is only rebound;
             * areContentsTheSame uses equals to decide that rebind.
             */
            override fun areItemsTheSame(
                oldItem: OnlineBookmark,
                newItem: OnlineBookmark,
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: OnlineBookmark,
                newItem: OnlineBookmark,
            ): Boolean {
                return oldItem == newItem
            }
        }) {

    class BookmarkViewHolder(viewGroup: ViewGroup) :
        RecyclerView.ViewHolder(
            MineFavoritesItemBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            ).root
        ) {

        /**
         * The view was already inflated in the constructor call, so this only binds that existing
         * view to get typed references.
         */
        val binding = MineFavoritesItemBinding.bind(itemView)

    }

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) {
        // getItem returns null for a placeholder not yet loaded, and the holder then keeps what it
        // last showed.
        val style = getItem(position) ?: return
        val previews = style.previews
        // The listener is reset on every bind so a recycled holder opens the bookmark it now
        // shows.
        holder.itemView.setOnClickListener {
            openBookmark(style, it)
        }
        val binding = holder.binding

        ViewUtils.setGone(binding.ivAnimTag, true)

        binding.tvName.text = style.name
        // Null previews count as zero, so a bookmark with three previews fills the string resource
        // with "3".
        binding.tvStickers.text = AppContext.getContext()
            .getString(R.string.style_sticker_count, (previews?.size ?: 0).toString())
        // Rows with no previews hide the avatar and return, because
        // previews[0] below needs at least one entry.
        if (previews.isNullOrEmpty()) {
            ViewUtils.setGone(binding.avatar, true)
            return
        }
        ViewUtils.setGone(binding.avatar, false)
        // The first preview must be an OnlineBookmarkSticker, and its thumbnail URL goes into the
        // avatar.
        ImageLoader.setImageUrl(binding.avatar, (style.previews[0] as OnlineBookmarkSticker).thumbnail)
    }

    private fun openBookmark(bookmark: OnlineBookmark, v: View) {
        BeldeTro.openBookmark(context, bookmark, "User")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkViewHolder {
        return BookmarkViewHolder(parent)
    }

}
