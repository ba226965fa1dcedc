package app.sticker.info

import core.AppContext
import app.media.PackageChecker

interface ItemInfo {

    fun getUserId(): String

    fun isFollowed(): Boolean

    fun getNickname(): String

    object ItemInfoHelper {

        @JvmStatic
        fun isSameUser(item: ItemInfo): Boolean {
            return PackageChecker.isCurrentUser(AppContext.context, item.getUserId())
        }
    }
}
