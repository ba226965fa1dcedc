package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.UserInfoBinding
import app.media.ViewUtils
import beldetro.BeldeTro
import com.bratelio.sticker.pojo.SearchArtistEntity
import com.lokiai.facetoon.R
import helper.UserFollowHelper

/** Rows of the Home Artist tab: avatar, name, fans and a follow button; a tap opens the profile. */
class ArtistAdapter : RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder>() {

    var items: MutableList<SearchArtistEntity>? = null
        private set

    class ArtistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: UserInfoBinding = UserInfoBinding.bind(itemView)
    }

    fun setData(list: List<SearchArtistEntity>?) {
        items = list?.toMutableList()
    }

    /** The search page's artist card, widened to a row of the list's width. */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistViewHolder =
        ArtistViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_artist, parent, false)
            .apply { layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT })

    override fun getItemCount(): Int = items?.size ?: 0

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ArtistViewHolder, position: Int) {
        val artist = items?.getOrNull(position) ?: return
        val res = holder.itemView.resources
        holder.binding.nickname.text = artist.name
        holder.binding.fans.text = "${artist.followers} ${res.getString(R.string.fans)}"
        holder.binding.avatar.simpleDraweeView.setImageURI(artist.avatar)
        bindFollow(holder, artist.id)
        holder.binding.follow.setOnClickListener {
            UserFollowHelper.toggleFollow(artist.id, "PgcList")
            bindFollow(holder, artist.id)
        }
        holder.binding.root.setOnClickListener {
            if (ViewUtils.isFastClick(it)) return@setOnClickListener
            BeldeTro.openUserById(it.context, artist.id, "PgcList")
        }
    }

    private fun bindFollow(holder: ArtistViewHolder, userId: String) {
        val res = holder.itemView.resources
        val followed = UserFollowHelper.isFollowing(userId)
        holder.binding.follow.text = res.getString(if (followed) R.string.user_followed else R.string.user_follow)
        holder.binding.follow.setBackgroundResource(if (followed) R.drawable.bg_followed_search else R.drawable.bg_follow)
    }
}
