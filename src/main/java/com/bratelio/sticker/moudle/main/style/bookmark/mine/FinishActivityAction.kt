package com.bratelio.sticker.moudle.main.style.bookmark.mine

/**
 * Callback that closes the detail activity whenever it is invoked.
 */
internal class FinishActivityAction(
    private val activity: MineBookmarkDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
