package app.pack.ui

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import v.y_2

/**
 * Wraps openSimulateDownloadDialog as a no-argument callback bound to these dependencies.
 */
class PackLaunchAction(
    private val activity: FragmentActivity,
    private val viewModel: AlbumPackDetailViewModel,
    private val scope: CoroutineScope,
    private val debounce: y_2,
) : () -> Unit {
    override fun invoke() {
        openSimulateDownloadDialog(activity, viewModel, scope, debounce)
    }
}
