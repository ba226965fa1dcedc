/*
 * Filters a list of online stickers in place, so the user is not shown stickers they reported or
 * already downloaded.
 */
package helper

import app.media.StringUtils
import app.session.Prefs
import com.bratelio.sticker.pojo.OnlineSticker

object OnlineStickerFilter {
    @JvmStatic
    fun removeOwnedStickers(stickers: MutableList<OnlineSticker>) {
        val collectStickers = LocalStickerHelper.getReportedStickerIds()
        val downloadStickers =
            Prefs.get()
                .getArray("OnlineStickersDownloaded")
                .toMutableList()
        val invalidStickers = ArrayList<OnlineSticker>()
        val collectUserIds = UserFollowHelper.getReportedUserIds()
        stickers.forEach {
            // A sticker is removed if its id was reported or is in the saved downloaded list. It
            // is also removed if its author is non-empty and was reported.
            if (collectStickers.contains(it.id)) {
                invalidStickers.add(it)
            } else if (downloadStickers.contains(it.id)) {
                invalidStickers.add(it)
            } else if (!StringUtils.isEmpty(it.authorId) && collectUserIds.contains(it.authorId)) {
                invalidStickers.add(it)
            }
        }
        // Removal happens after the loop because removing inside `forEach` would break the
        // iteration.
        stickers.removeAll(invalidStickers)
    }
}
