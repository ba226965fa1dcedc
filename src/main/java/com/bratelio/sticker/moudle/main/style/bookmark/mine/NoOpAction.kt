/*
 * A () -> Unit callback that does nothing when invoked.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

internal class NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
