/*
 * Composable back button: clicking it finishes the given activity, and its icon content comes from
 * AlbumPackDetailSingletons.
 */
package app.pack.ui

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity

/**
 * With a null activity the button is still shown, but a click does nothing.
 */
internal class AlbumBackButtonBuilder(
    private val activity: FragmentActivity?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = FinishActivityAction(activity),
            content = AlbumPackDetailSingletons.instance.iconLambda
        )
    }
}
