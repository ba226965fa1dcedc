/*
 * Builds a sticker pack for the activity's collection by wrapping the collection name and the
 * current user's name in an OnlineBookmark, then handing it to the activity's suspending buildPack
 * along with the stickers, names, text and flag given at construction.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.pojo.OnlineBookmark
import com.bratelio.sticker.pojo.OnlineBookmarkAuthorInfo
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.StickerPack

internal class BookmarkPackBuilder(
    private val activity: MineCollectionDetailActivity,
    private val stickers: List<OnlineSticker>,
    private val names: List<String>,
    private val text: String?,
    private val flag: Boolean
) {
    suspend fun build(): StickerPack? {
        // A null collection name becomes an empty string, so a bookmark is still built and passed
        // on.
        val collectionName = activity.collectionName ?: ""
        return activity.buildPack(
            OnlineBookmark(
                name = collectionName,
                authorInfo = OnlineBookmarkAuthorInfo(
                    name = UserManager.getInstance().getUserOrFake().name
                )
            ),
            stickers,
            names,
            text,
            flag
        )
    }
}
