/*
 * A feed item wrapping a MinePack. typeId returns a fixed constant, and matchesType tests a feed
 * type against that same constant.
 */
package app.sticker.items

import com.bratelio.sticker.moudle.main.mine.v3.data.pack.MinePack
import feed.FeedItem

class MinePackItem(minePack: MinePack) : FeedItem<MinePack>(minePack)
{
    override fun typeId(): Int {
        return -624325527
    }

    companion object {
        fun matchesType(feedType: Int): Boolean {
            return feedType == -624325527
        }
    }
}
