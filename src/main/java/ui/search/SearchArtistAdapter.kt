/*
 * Shows search-result artists in a RecyclerView, one row per artist with name, avatar, follower
 * count and a follow button. setArtists stores the list, and each bind reads it; a null list
 * counts as zero rows. Binding fills the row's views, then calls updateFollowButton, which reads
 * the current follow state from UserFollowHelper to pick the button text and background. Tapping
 * follow toggles that state, plays a feedback animation and runs updateFollowButton again on the
 * same holder, so the button shows the new state. Tapping anywhere else on the row opens the
 * artist's profile.
 */
package ui.search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.ViewAnimator
import app.binding.UserInfoBinding
import app.media.ViewUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.SearchArtistEntity
import beldetro.BeldeTro
import helper.UserFollowHelper

class SearchArtistAdapter : RecyclerView.Adapter<SearchArtistAdapter.ArtistViewHolder>() {

    /**
     * Null until setArtists is called; getItemCount and onBindViewHolder both treat null as an
     * empty list.
     */
    private var artists: List<SearchArtistEntity>? = null

    class ArtistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: UserInfoBinding = UserInfoBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistViewHolder {
        return ArtistViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_artist, parent, false))
    }

    override fun getItemCount(): Int {
        return artists?.size ?: 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ArtistViewHolder, position: Int) {
        this.artists?.let { artists ->
            val artist = artists[position]
            val userId = artist.id
            holder.binding.nickname.text = artist.name
            // The follower line is the count, a space, then this string resource, so 1200
            // followers is shown as 1200 followed by the fans text.
            val followerStrRes =
                holder.binding.fans.context.resources.getString(R.string.fans)

            // A new hierarchy is built on every bind, so the avatar shows the color_f2f3f4
            // placeholder until the image at artist.avatar is set.
            val hierarchy = GenericDraweeHierarchyBuilder(holder.itemView.context.resources)
                .setPlaceholderImage(R.color.color_f2f3f4)
                .build()
            holder.binding.avatar.simpleDraweeView.hierarchy = hierarchy
            holder.binding.avatar.simpleDraweeView.setImageURI(artist.avatar)

            holder.binding.fans.text = "${artist.followers} $followerStrRes"
            updateFollowButton(userId, holder)
            // Both listeners are set again on each bind, so a recycled holder always acts on the
            // userId of the row it now shows.
            holder.binding.follow.setOnClickListener {
                onFollowClicked(userId, holder, this@SearchArtistAdapter, it)
            }
            holder.binding.root.setOnClickListener {
                onArtistClicked(userId, it)
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateFollowButton(userId: String, holder: ArtistViewHolder) {
        val isFollowed = UserFollowHelper.isFollowing(userId)
        val resources = holder.binding.root.resources
        val followString =
            if (isFollowed) resources.getString(R.string.user_followed) else resources.getString(R.string.user_follow)
        val backGround = if (isFollowed) resources.getDrawable(R.drawable.bg_followed_search) else
            resources.getDrawable(R.drawable.bg_follow)
        holder.binding.follow.text = followString
        holder.binding.follow.setBackgroundDrawable(backGround)
    }

    fun setArtists(artists: List<SearchArtistEntity>?) {
        this.artists = artists
    }

    private fun onArtistClicked(artistId: String, it: View) {
        if (ViewUtils.isFastClick(it)) {
            return
        }
        BeldeTro.openUserById(it.context, artistId, "search")
    }

    private fun onFollowClicked(
        userId: String,
        holder: ArtistViewHolder,
        adapter: SearchArtistAdapter,
        it: View
    ) {
        UserFollowHelper.toggleFollow(userId, "Search")
        ViewAnimator.playFeedback(holder.binding.root)
        // This runs after the toggle, so the text and background are read again from the updated
        // follow state.
        adapter.updateFollowButton(userId, holder)
    }
}
