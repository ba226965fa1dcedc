/*
 * Adds a pack row type to a feed adapter: view types that MinePackItem matches get a
 * MinePackViewHolder built from item_mine_pack_paging, and all other types go to the parent. On
 * bind, the parent runs first, then pack holders get the item and the two click callbacks. The
 * callbacks are read at bind time, so a change only reaches rows bound after it.
 */
package app.mine.packdownload

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sticker.items.MinePackItem
import com.lokiai.facetoon.R
import com.bratelio.sticker.feed.FeedAdapter
import com.bratelio.sticker.moudle.main.mine.v3.data.pack.MinePack
import feed.FeedItem

class MinePackAdapter(layoutInflater: LayoutInflater) : FeedAdapter(layoutInflater) {

  override fun createItemViewHolder(
    inflater: LayoutInflater, parent: ViewGroup?, viewType: Int
  ): RecyclerView.ViewHolder {
    return when {
      MinePackItem.matchesType(viewType) -> MinePackViewHolder(
        inflater.inflate(
          R.layout.item_mine_pack_paging, parent, false,
        )
      )

      else -> super.createItemViewHolder(inflater, parent, viewType)
    }
  }

  override fun bindItemViewHolder(holder: RecyclerView.ViewHolder?, data: FeedItem<*>?) {
    super.bindItemViewHolder(holder, data)
    if (holder is MinePackViewHolder) {
      // The holder's click listeners keep these callback values, so rows that are already bound
      // keep the old ones until they are bound again.
      holder.bind(data as FeedItem<MinePack>, onPackClick, onAddClick)
    }
  }

  private var onPackClick: ((FeedItem<MinePack>) -> Unit)? = null
  private var onAddClick: ((FeedItem<MinePack>) -> Unit)? = null

  fun setOnPackClick(actionCallback: ((FeedItem<MinePack>) -> Unit)?) {
    onPackClick = actionCallback
  }

  fun setOnAddClick(actionCallback: ((FeedItem<MinePack>) -> Unit)?) {
    onAddClick = actionCallback
  }
}
