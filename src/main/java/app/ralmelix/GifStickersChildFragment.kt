/*
 * Shows a paged four-column grid of animated sticker results from a Tenor search for the query
 * passed in the arguments, and posts the tapped item's URL to the activity-scoped MakerViewModel.
 * On resume, the lazy trigger calls fetchData(true), which runs the search on the IO dispatcher
 * using the nextPos cursor. bindResults then drops items with blank or reported ids and either
 * replaces or appends to the adapter. Later pages come from the footer's load-more and retry
 * callbacks, and destroying the view re-arms the trigger so a new view reloads from the first
 * page.
 */
package app.ralmelix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import animate.ReportIdStore
import app.analytics.EventTracker
import app.telrelin.TenorSearchItem
import app.binding.DialogRalmeLixGifStickerChildBinding
import app.diversion.DerivativeManager
import app.extensions.fragmentViewBinding
import app.maker.adapter.GifSearchAdapter
import app.media.LazyLoadTrigger
import app.sticker.api.TenorClient
import app.ui.meme.MakerViewModel
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.pojo.TenorSearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class GifStickersChildFragment : Fragment() {

    companion object Factory {

        /**
         * The query is stored under the "text" key, which onViewCreated reads back.
         */
        fun newInstance(text: String): GifStickersChildFragment {
            return GifStickersChildFragment().apply {
                arguments = Bundle().apply {
                    putString("text", text)
                }
            }
        }
    }

    /**
     * Set in onViewCreated, which runs before onResume fires the first fetch; calling fetchData
     * earlier would throw because the property is uninitialized.
     */
    private lateinit var searchItem: String

    /**
     * Paging cursor sent as pos. Null requests the first page, and it stays null once the service
     * returns no further cursor.
     */
    private var nextPos: String? = null

    private val binding by fragmentViewBinding(DialogRalmeLixGifStickerChildBinding::bind)


    // Loads the first page once the fragment is shown
    private val refreshTimer = LazyLoadTrigger({ fetchData(true) })
    private val viewModel: MakerViewModel by activityViewModels()

    private val adapter: GifSearchAdapter by lazy {
        GifSearchAdapter(layoutInflater).apply {
            // Only the URL is passed on, through postValue, so any observer of messages sharing
            // this activity's ViewModel receives it.
            onGifSelected = { gifUrl, draleLinMedia, name ->
                EventTracker.trackEvent("DIYMaker_GifSticker_Item_Click")
                viewModel.messages.postValue(gifUrl)
            }
            setFooterListener(object : FeedViewHolder.Listener {
                override fun onLoadMore() {
                    fetchData(false)
                }

                override fun onFooterAction(action: Int) {
                    when (action) {
                        // Footer action 1 opens the store page and logs the click, 2 retries the
                        // next page, and 3 only logs that the footer was shown.
                        1 -> {
                            DerivativeManager.openStore(
                                activity,
                                DerivativeManager.storeUrl(),
                                true
                            )
                            EventTracker.logEventWithParams(
                                "Footer_GP_Click",
                                mapOf(
                                    "portal" to "TenorSearch"
                                )
                            )
                        }

                        2 -> {
                            fetchData(false)
                        }

                        3 -> {
                            EventTracker.logEventWithParams(
                                "Footer_GP_Show",
                                mapOf(
                                    "portal" to "TenorSearch"
                                )
                            )
                        }
                    }
                }

            })
        }
    }

    private fun fetchData(clear: Boolean) {
        if (clear) {
            nextPos = null
        }
        // The full-screen spinner appears only while the grid is empty, so loading later pages
        // leaves the visible items uncovered.
        if (adapter.isEmpty()) {
            binding.loading.visibility = View.VISIBLE
        }
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.setFooterStatus(2)
            // A single search response is emitted. If the service returns null, the !! throws, and
            // catch handles that like any network error by setting footer status 3 and hiding the
            // spinner.
            flow {
                emit(
                    TenorClient.tenorService.search(
                        "animated gif stickers $searchItem",
                        pos = nextPos,
                        limit = pageLimit,
                        searchFilter = "sticker,-static"
                    )!!
                )
            }
                .flowOn(Dispatchers.IO)
                .catch {
                    it.printStackTrace()
                    adapter.setFooterStatus(3)
                    binding.loading.visibility = View.GONE
                }.collect { feedBean ->
                    nextPos = if (feedBean.next.isNullOrBlank()) {
                        null
                    } else {
                        feedBean.next
                    }
                    adapter.setFooterStatus(
                        if (nextPos != null) {
                            1
                        } else {
                            4
                        },
                        true
                    )
                    bindResults(feedBean.results, clear)
                }
        }
    }

    private val pageLimit = 20


    private fun setupRecyclerView() {
        binding.recyclerView.run {
            val layoutManager = GridLayoutManager(requireContext(), 4)
            // The last item is the footer and spans the whole row
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Only the last adapter position fills all four columns. For example, with 20
                    // stickers plus a footer, itemCount is 21, so position 20 gets span 4 and
                    // positions 0 to 19 get span 1.
                    return if (position == this@GifStickersChildFragment.adapter.itemCount - 1) {
                        4
                    } else {
                        1
                    }
                }
            }
            setLayoutManager(layoutManager)
            setAdapter(this@GifStickersChildFragment.adapter)
        }
    }

    private fun bindResults(results: List<TenorSearchResult>, clear: Boolean) {
        binding.loading.visibility = View.GONE
        val reportIds = ReportIdStore.getReportIds()
        // For example, 20 results with one blank id and two reported ids leave 17 items.
        val newList = results.filter {
            !it.id.isNullOrBlank() && !reportIds.contains(it.id)
        }.map {
            TenorSearchItem(it)
        }
        // A refresh empties the adapter before adding the new items, so a reload never mixes in
        // old pages.
        if (clear) {
            adapter.clear()
            adapter.addItems(newList)
            adapter.notifyDataSetChanged()
        } else {
            adapter.addItems(newList)
            adapter.addItemsNotify(newList, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Re-arms the trigger so the next onResume fetches again for the recreated view, starting
        // from the first page.
        refreshTimer.markNeedsLoad()
    }

    override fun onResume() {
        super.onResume()
        refreshTimer.loadIfNeeded()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchItem = requireArguments().getString("text") ?: ""
        setupRecyclerView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only the root is returned here; the binding delegate binds to this view afterwards.
        return DialogRalmeLixGifStickerChildBinding.inflate(inflater, container, false).root
    }
}
