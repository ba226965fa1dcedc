package bookmark

import app.analytics.EventTracker
import e0.v0_2

/**
 * The event is logged only after sheetState.k() returns. If k() throws, nothing is logged.
 */
class CloseClickSuspendLambda(private val sheetState: v0_2) {
    suspend operator fun invoke() {
        sheetState.k()
        EventTracker.logEvent("Bookmark_Sheet_Close_Click")
    }
}
