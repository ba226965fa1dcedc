package bookmark

import app.analytics.EventTracker
import androidx.compose.material.ModalBottomSheetState

/**
 * The event is logged only after sheetState.hide() returns. If hide() throws, nothing is logged.
 */
class CloseClickSuspendLambda(private val sheetState: ModalBottomSheetState) {
    suspend operator fun invoke() {
        sheetState.hide()
        EventTracker.logEvent("Bookmark_Sheet_Close_Click")
    }
}
