package app.search4

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.sticker.items.OnlinePackItem
import app.sticker.search.SearchResultAdapter
import com.bratelio.sticker.base.FragmentContainerActivity
import com.bratelio.sticker.moudle.search.SearchAction
import com.bratelio.sticker.moudle.search.SearchViewModel
import core.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import packs.OnStandIn
import standin.backend.BackendStandIn

/**
 * J18: the search results' pack tab shows, for a word searched, the backend stand-in's searchable
 * packs that match it.
 */
@RunWith(RobolectricTestRunner::class)
class SearchPackFragmentTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = OnStandIn.start()
        // What the Application does at start.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(AppContext.get())
        locator.ServiceLocator.register(cache.LocalCache::class.java, cache.LocalCache())
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aSearchedWordShowsTheMatchingPacks() {
        val intent = Intent(AppContext.get(), FragmentContainerActivity::class.java)
            .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_CLASS_NAME, SearchPackFragment::class.java.name)
        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java, intent).setup().get()
        val packs = ViewModelProvider(activity)[SearchPackViewModel::class.java]
        OnStandIn.waitFor { packs.results.value != null }
        ViewModelProvider(activity)[SearchViewModel::class.java].sendRefreshAction(SearchAction.SearchActionAllTab("cat"))
        val list = activity.findViewById<RecyclerView>(com.lokiai.facetoon.R.id.recycler_view)
        val adapter = list.adapter as SearchResultAdapter
        val shown = { adapter.items.filterIsInstance<OnlinePackItem>().mapNotNull { it.pack?.identifier } }
        OnStandIn.waitFor { shown().isNotEmpty() && adapter.keyword.isEmpty() && packsDone(packs) }
        assertEquals(listOf("p-cats"), shown())
    }

    private fun packsDone(packs: SearchPackViewModel): Boolean =
        (packs.results.value as? SearchPackViewModel.SearchState.Success)?.packs?.map { it.identifier } == listOf("p-cats")
}
