/*
 * Adapts showSimulateDownloadDialog to a plain () -> Unit callback.
 */
package app.pack.ui

import androidx.fragment.app.FragmentActivity
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps showSimulateDownloadDialog as a no-argument callback bound to these dependencies.
 */
class PackLaunchAction(
    private val activity: FragmentActivity,
    private val viewModel: AlbumPackDetailViewModel,
    private val scope: CoroutineScope,
    private val debounce: LazyListState,
) : () -> Unit {
    /**
     * Every call passes the same four stored dependencies, so each invocation opens the dialog
     * with the same arguments.
     */
    override fun invoke() {
        showSimulateDownloadDialog(activity, viewModel, scope, debounce)
    }
}
