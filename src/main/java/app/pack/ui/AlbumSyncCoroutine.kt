package app.pack.ui

import androidx.compose.material.ModalBottomSheetState

// Any failure of the call is ignored.
internal suspend fun albumSync(source: ModalBottomSheetState) {
    // Catching Throwable also swallows cancellation of the calling coroutine.
    try {
        source.hide()
    } catch (e: Throwable) {
    }
}
