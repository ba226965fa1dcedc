/*
 * Shows template search results in a Compose view and runs a fresh template search whenever the
 * shared search view model emits an action covering the template tab. Both view models are scoped
 * to the activity, so the keyword, the action stream and the latest results are shared with
 * sibling fragments and outlive this fragment's view. A matching action calls search on the
 * template view model with the current keyword. That replaces the paging flow in its state flow,
 * and the composition then redraws with the new results.
 */
package search.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.search.SearchTemplateContent
import app.theme.StickerAppTheme
import base.BaseFragment
import com.bratelio.sticker.moudle.search.SearchAction
import com.bratelio.sticker.moudle.search.SearchViewModel
import com.bratelio.sticker.moudle.search.model.SearchTab
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SearchTemplateFragment :  BaseFragment() {
    /**
     * Activity-scoped, so a rebuilt view picks up the last published paging flow without searching
     * again.
     */
    private val templateViewModel: SearchTemplateViewModel by activityViewModels()
    private val searchViewModel: SearchViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                StickerAppTheme {
                    // Recomposes each time search publishes a new paging flow, because every call
                    // emits a distinct flow object.
                    val templateResults =
                        templateViewModel.pagingData.collectAsState()
                    // Empty placeholder until the first search has produced paging data
                    if (templateResults.value != null) {
                        SearchTemplateContent(templateResults.value!!)
                    } else Box {}
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle, so it stops at onDestroyView; collectLatest
        // cancels handling of an older action when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            searchViewModel.actionState.collectLatest {
                when(it) {
                    is SearchAction.SearchActionAllTab -> {
                        // The keyword is read when the action arrives, so it always matches the
                        // search view model's current text.
                        templateViewModel.search(
                            searchViewModel.keyWordState.value
                        )
                    }
                    // The init action starts no search, so the empty placeholder stays until a
                    // real search runs.
                    SearchAction.SearchActionInit -> Unit
                    is SearchAction.SearchActionSingleTab -> when(it.tab) {
                        SearchTab.Template -> {
                            templateViewModel.search(
                                searchViewModel.keyWordState.value
                            )
                        }
                        else -> Unit
                    }
                    is SearchAction.SearchActionSomeTabs -> when{
                        // For example, tabs of Template and another tab still trigger exactly one
                        // template search here.
                        it.tabs.contains(SearchTab.Template) -> {
                            templateViewModel.search(
                                searchViewModel.keyWordState.value
                            )
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    companion object {
        private const val KEYWORD_KEY = "keyword"
        private const val PORTAL_KEY = "portal"

        fun newInstance(
        ): SearchTemplateFragment = SearchTemplateFragment()
    }
}
