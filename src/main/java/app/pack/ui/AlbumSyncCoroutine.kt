package app.pack.ui

import androidx.compose.material.ModalBottomSheetState
import kotlin.coroutines.cancellation.CancellationException

// Any failure of the call is ignored.
internal suspend fun albumSync(source: ModalBottomSheetState) {
    // Cancellation of the calling coroutine is passed on to the caller.
    try {
        source.hide()
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
    }
}
