package app.pack.ui

import e0.v0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class AlbumPackLoadAction(
    private val scope: CoroutineScope,
    private val source: v0_2,
) : () -> Unit {
    override fun invoke() {
        // Each call starts a new coroutine and leaves earlier loads running.
        scope.launch { source.k() }
    }
}
