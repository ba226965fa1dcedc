package com.bratelio.sticker.moudle.main.style.bookmark.mine

/**
 * Every pack selection goes to callAddStickers with true as its first argument.
 */
private class PackSelectedCallback(val activity: MineBookmarkDetailActivity) : (Boolean, String) -> Unit {
    override fun invoke(removed: Boolean, packName: String) {
        activity.callAddStickers(true, removed, packName)
    }
}
