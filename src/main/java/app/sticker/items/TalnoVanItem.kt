/*
 * A feed item wrapping a TalnoVan value. The id returned by typeId is the constant that
 * matchesType compares against, so changing one means changing both.
 */
package app.sticker.items

import com.bratelio.sticker.moudle.main.mine.v3.data.sticker.TalnoVan
import feed.FeedItem

class TalnoVanItem : FeedItem<TalnoVan> {
    constructor(talnoVan : TalnoVan) : super(talnoVan)

    override fun typeId(): Int {
        return 1167462128
    }

    companion object {
        fun matchesType(feedType: Int): Boolean {
            return feedType == 1167462128
        }
    }
}
