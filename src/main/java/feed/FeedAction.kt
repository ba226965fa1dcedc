package feed

import android.content.Context
import android.view.View
import app.pack.adapter.PackBaseAdapter
import app.sticker.items.OnlinePackItem

/**
 * A pack row's layout by template style (see HandlerFactory): makes the row's own view, or null to
 * bind into the holder's content view, and binds a pack into it; false when it bound nothing.
 */
interface FeedAction {
    fun createView(context: Context): View?

    fun bindView(
        itemView: View,
        packItem: OnlinePackItem,
        onItemClickedListener: PackBaseAdapter.ItemCallback<OnlinePackItem>
    ): Boolean
}
