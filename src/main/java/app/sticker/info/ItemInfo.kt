/*
 * A user shown on an item, with id, follow flag and nickname, plus a check of the id against the
 * current user.
 */
package app.sticker.info

import core.AppContext
import app.media.PackageChecker

interface ItemInfo {

    val userId: String

    val isFollowed: Boolean

    val nickname: String

    object ItemInfoHelper {

        @JvmStatic
        fun isSameUser(item: ItemInfo): Boolean {
            return PackageChecker.isCurrentUser(AppContext.context, item.userId)
        }
    }
}
