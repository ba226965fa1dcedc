/*
 * Shows tag search results on a Compose screen and refreshes them when the search action changes.
 * Both view models are scoped to the host activity, so they outlive this fragment's view and share
 * search state at activity level. onViewCreated listens to SearchViewModel.actionState and asks
 * SearchTagTabViewModel for new paging data whenever an action covers the tag tab. The content
 * built in onCreateView observes that view model's pagingData and shows SearchTagTabContent once
 * it has been set.
 */
package search.tagtab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.theme.StickerAppTheme
import base.BaseFragment
import com.bratelio.sticker.moudle.search.SearchAction
import com.bratelio.sticker.moudle.search.SearchViewModel
import com.bratelio.sticker.moudle.search.model.SearchTab
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import searchtag.SearchTagTabContent

class SearchTagTabFragment : BaseFragment() {
    private val searchViewModel: SearchViewModel by activityViewModels()

    private val tagViewModel: SearchTagTabViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return ComposeView(requireContext()).apply {
            setContent {
                StickerAppTheme {
                    // Recomposes whenever the view model publishes a new paging flow for a later
                    // search.
                    val pg = tagViewModel.pagingData.collectAsState()
                    if (pg.value == null) {
                        // Empty placeholder until a search has produced paging data
                        Box(modifier = Modifier, contentAlignment = Alignment.Center) {
                        }
                    } else {
                        SearchTagTabContent(pData = pg.value!!)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed;
        // collectLatest cancels handling of an older action once a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            searchViewModel.actionState.collectLatest {
                when(it) {
                    is SearchAction.SearchActionAllTab -> tagViewModel.getSearchTagTabPagingData(it.keyWord)
                    is SearchAction.SearchActionSingleTab -> if(it.tab == SearchTab.Tag) {tagViewModel.getSearchTagTabPagingData(it.keyWord)}
                    is SearchAction.SearchActionSomeTabs -> if(it.tabs.contains(SearchTab.Tag)) {tagViewModel.getSearchTagTabPagingData(it.keyWord)}
                    // The initial action starts no search and leaves any current results as they
                    // are.
                    SearchAction.SearchActionInit -> { }
                }
            }
        }
    }

    companion object
}
