/*
 * Plain RecyclerView holder for a feed user info row, adding nothing.
 */
package app.feed.userinfo

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class FeedUserInfoViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

}
