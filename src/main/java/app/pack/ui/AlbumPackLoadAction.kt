/*
 * Callback that launches a coroutine in the given scope to hide the bottom sheet, so the call
 * itself returns at once.
 */
package app.pack.ui

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class AlbumPackLoadAction(
    private val scope: CoroutineScope,
    private val source: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { source.hide() }
    }
}
