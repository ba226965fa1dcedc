/*
 * Turns each text callback into a new coroutine on scope that calls name.boxSticker(state); the
 * text itself is ignored.
 */
package bookmark

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BookmarkNameChangeHandler(
    private val scope: CoroutineScope,
    private val name: String,
    private val state: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        scope.launch { name.boxSticker(state) }
    }
}
