/*
 * Returns the remote config's bookmark-select flag; no user or subscription state is checked.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import app.config.RemoteConfigManager

internal class IsPremiumUserAction : () -> Boolean {
    override fun invoke(): Boolean {
        return RemoteConfigManager.getInstance().isBookmarkSelectEnabled
    }
}
