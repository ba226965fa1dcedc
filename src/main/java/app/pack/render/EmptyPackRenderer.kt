/*
 * A FeedAction that renders nothing: createView gives no view and bindView reports false, so a
 * caller gets neither a row view nor a successful bind.
 */
package app.pack.render

import android.content.Context
import android.view.View
import app.pack.adapter.PackBaseAdapter
import app.sticker.items.OnlinePackItem
import feed.FeedAction

class EmptyPackRenderer : FeedAction {

    override fun createView(context: Context): View? {
        return null
    }

    override fun bindView(
        itemView: View,
        packItem: OnlinePackItem,
        onItemClickedListener: PackBaseAdapter.ItemCallback<OnlinePackItem>
    ): Boolean {
        return false
    }

}
