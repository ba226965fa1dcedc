/*
 * Builds a white Material 3 top app bar. Its title content comes from AlbumPackDetailSingletons,
 * and its navigation icon is a back button that finishes the activity.
 */
package app.pack.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.FragmentActivity

private class AlbumTopBarBuilder(
    private val activity: FragmentActivity,
) : @Composable () -> Unit {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        // Created again on each composition; it holds nothing but the activity.
        val backButton = AlbumBackButtonBuilder(activity)
        TopAppBar(
            title = AlbumPackDetailSingletons.instance.emptyTextLambda,
            navigationIcon = backButton,
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White),
        )
    }
}
