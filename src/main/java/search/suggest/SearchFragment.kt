/*
 * Shows the word suggestion screen in a Compose view under the app theme and passes the chosen
 * word back through the fragment result API. The view model comes from the hosting activity, so
 * this fragment reads the same words and show flag that other screens in that activity set.
 */
package search.suggest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import app.analytics.EventTracker
import app.theme.StickerAppTheme
import search.input.suggest.GaltaToScreen

class SearchFragment : Fragment() {
    companion object

    private val viewModel: GaltaToViewModel by activityViewModels<GaltaToViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // No layout is inflated; the Compose content is the fragment's whole view.
        return ComposeView(requireContext()).apply {
            setContent {
                StickerAppTheme {
                    // A click logs an event, then sends the word under "galtaToClick" /
                    // "galtaToClickValue"; listeners must use the same keys.
                    GaltaToScreen(
                        viewModel = viewModel,
                        onClick = {
                            EventTracker.logEvent("Search_Associate_Item_Click")
                            setFragmentResult("galtaToClick",
                                Bundle().apply { putString("galtaToClickValue", it) })
                        })
                }
            }
        }
    }
}
