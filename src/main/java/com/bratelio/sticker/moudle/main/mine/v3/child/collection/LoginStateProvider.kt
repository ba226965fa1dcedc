/*
 * Returns the remote config's bookmark-select switch on each call, and the companion holds one
 * shared instance.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import app.config.RemoteConfigManager

internal class LoginStateProvider : () -> Boolean {
    override fun invoke(): Boolean =
        RemoteConfigManager.getInstance().isBookmarkSelectEnabled

    companion object {
        val instance = LoginStateProvider()
    }
}
