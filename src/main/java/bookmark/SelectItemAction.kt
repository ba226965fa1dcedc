/*
 * Click action that launches a coroutine on scope, animates the pager to its stored index, and
 * logs the selection only after that animation returns.
 */
package bookmark

import app.analytics.EventTracker
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SelectItemAction(
    private val scope: CoroutineScope, private val listState: PagerState, private val index: Int
) :
    () -> Unit {
    override fun invoke() {
        scope.launch {
            listState.animateScrollToPage(index)
            EventTracker.logEvent("Bookmark_Sheet_SelectItem")
        }
    }
}
