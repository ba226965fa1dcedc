/*
 * Shows sticker pack search results in a list and hides packs that the user reported, or whose
 * authors were reported. Paging and refresh go through the activity-scoped SearchPackViewModel.
 * onViewCreated must run initView before initData, because loadPacks and the results observer
 * touch the adapter and binding those steps create. Each request goes through loadPacks, which
 * calls packViewModel.search with the current keyword from the shared SearchViewModel. Results
 * come back through a LiveData observer that filters packs, wraps them as items, sets the footer
 * from hasMore, and then either replaces or appends the list.
 */
package app.search4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.SearchPackBinding
import app.diversion.DerivativeManager
import app.media.LazyLoadTrigger
import app.session.Prefs
import app.sticker.search.SearchResultAdapter
import app.sticker.items.OnlinePackItem as StickerPackItem
import base.BaseFragment
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.moudle.search.SearchAction
import com.bratelio.sticker.moudle.search.SearchViewModel
import com.bratelio.sticker.moudle.search.model.SearchTab
import com.bratelio.sticker.pojo.OnlineStickerPack
import beldetro.BeldeTro
import helper.UserFollowHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SearchPackFragment : BaseFragment(){
    private lateinit var binding: SearchPackBinding
    private var adapter: SearchResultAdapter? = null
    private val searchViewModel: SearchViewModel by activityViewModels()
    private val packViewModel: SearchPackViewModel by activityViewModels()
    /**
     * With refresh true and allTab false, this action hits the shortcut in loadPacks once items
     * are shown, so a later lazy reload only re-filters the list and does not search again.
     */
    private val lazyLoadTrigger = LazyLoadTrigger (
        firstLoadAction = {
            loadPacks("FirstIn", refresh = true, allTab = false)
        }
    )
    /**
     * When adapter is null, the search is still requested, with no footer or spinner update.
     * Example: loadPacks("FirstIn", true, false) with items shown only re-filters, while
     * loadPacks("onPull", true, true) sets the footer and spinner and then searches.
     */
    private fun loadPacks(from:String,refresh: Boolean ,allTab:Boolean){

        if (adapter != null) {
            // A plain refresh with items already shown only re-applies the report filter
            if (refresh  && !allTab  && adapter?.items?.isNotEmpty() == true){
                // Both lists are force-unwrapped inside the filter lambda, and toList runs again
                // for every item checked.
                val filter = Prefs.getInstance().getArray("report_pack_ids")
                val blockedUids =UserFollowHelper.getReportedUserIds()
                // Entries that are not StickerPackItem, or that have no pack, are dropped here
                // too, so the rebuilt list holds only filtered pack items.
                val filteredList = adapter!!.items.filterIsInstance<StickerPackItem>().filter { item ->
                    val pack = item.pack ?: return@filter false
                    shouldShowPack(pack, filter!!.toList(),blockedUids!!)
                }
                // Clearing, re-appending and a full notify replace the whole list, since rows can
                // vanish anywhere.
                adapter!!.clearItems()
                adapter!!.appendItems(filteredList)
                adapter!!.notifyDataSetChanged()
                return
            }

            // When refresh is false (paging), the swipe spinner stays off and only the footer
            // shows loading.
            adapter!!.setFooterStatus(2)
            binding.swipeRefreshLayout.isRefreshing = refresh
        }
        EventTracker.logEvent( "Search_Pack_Request_Start")
        packViewModel.search(searchViewModel.keyWordState.value,from,refresh,allTab)
    }

    /**
     * A pack is hidden if its author id is missing or blank, if its identifier is in the reported
     * pack list, or if its author is in the reported user list. Example: author "u1" with
     * blockedUids ["u1"] returns false.
     */
    private fun shouldShowPack(pack: OnlineStickerPack,filter:List<String>,blockedUids:List<String>): Boolean {
        val authorId = pack?.authorInfo?.id
        if (authorId == null || (authorId != null && authorId.isBlank())) {
            return false
        }
        val packId = pack.identifier
        if (authorId != null && (filter.contains(packId) || blockedUids.contains(authorId))) {
            return false
        }
        return true
    }

    private fun initData(){
        packViewModel.results.observe(viewLifecycleOwner){state ->
            if (state is SearchPackViewModel.SearchState.Success){
                binding.swipeRefreshLayout.isRefreshing = false
                binding.recyclerView.visibility = View.VISIBLE
                if (adapter != null) {
                    val filter = Prefs.getInstance().getArray("report_pack_ids")
                    val blockedUids = UserFollowHelper.getReportedUserIds()
                    // If state.packs is null, data is null. A refresh then falls into the
                    // empty-view branch.
                    val data = state.packs?.filter {
                        shouldShowPack(it, filter!!.toList(),blockedUids!!)
                    }?.map { StickerPackItem(it) }
                    // Footer status 1 follows when more pages exist, otherwise 4.
                    val footerStatus = if (state.hasMore) 1 else 4
                    adapter!!.setFooterStatus(footerStatus)
                    // A refresh replaces the contents and toggles between list and empty view. A
                    // page append keeps the existing rows and notifies only the added range
                    // through addItemsNotify.
                    if (state.refresh){
                        adapter!!.clearItems()
                        if (!data.isNullOrEmpty()) {
                            EventTracker.logEvent("Search_Pack_Request_Result_Succ")
                            adapter!!.appendItems(data)
                            binding.emptyContainer.visibility = View.GONE
                            binding.swipeRefreshLayout.visibility = View.VISIBLE
                        }else{
                            EventTracker.logEvent("Search_Pack_Request_Result_Empty")
                            binding.swipeRefreshLayout.visibility = View.GONE
                            binding.emptyContainer.visibility = View.VISIBLE
                        }
                        adapter!!.notifyDataSetChanged()
                    }else{
                        EventTracker.logEvent("Search_Pack_Request_Result_Succ")
                        adapter!!.appendItems(data)
                        adapter!!.addItemsNotify(data)
                    }
                }
            }else if (state is SearchPackViewModel.SearchState.Error){
                EventTracker.logEvent( "Search_Pack_Request_Result_Failed")

                binding.swipeRefreshLayout.isRefreshing = false

                // On failure, footer status 0 is used when nothing is listed and 3 when earlier
                // results remain, so shown rows are kept.
                if (adapter != null) {
                    if (adapter!!.items.isNullOrEmpty()) {
                        adapter!!.setFooterStatus(0)
                    } else {
                        adapter!!.setFooterStatus(3)
                    }
                }
            }
        }
        // Collection is tied to the view lifecycle, and collectLatest drops the handling of an
        // older action when a new one arrives. Each action that covers the Pack tab forces a new
        // search with allTab true, which skips the re-filter shortcut.
        viewLifecycleOwner.lifecycleScope.launch {
            searchViewModel.actionState.collectLatest { action ->
                when (action) {
                    is SearchAction.SearchActionAllTab -> loadPacks("FirstIn",true,true)
                    SearchAction.SearchActionInit -> Unit
                    is SearchAction.SearchActionSingleTab ->
                        if (action.tab == SearchTab.Pack) loadPacks("FirstIn",true,true)
                    is SearchAction.SearchActionSomeTabs ->
                        if (action.tabs.contains(SearchTab.Pack)) loadPacks("FirstIn",true,true)
                }
            }
        }
        // allTab is false here, so a search only happens if the adapter holds no items yet.
        loadPacks("FirstIn",true,false)
    }

    private fun initView(){
        // The adapter gets the keyword as it stands when the view is created.
        adapter = SearchResultAdapter(searchViewModel.keyWordState.value,layoutInflater)
        adapter!!.setHasMore(false)

        // Footer actions: 1 opens the store and logs a click, 2 requests the next page, 3 only
        // logs that the footer was shown.
        adapter!!.setListener(object : FeedViewHolder.Listener {
            override fun onFooterAction(i: Int) {
                if (i == 1) {
                    DerivativeManager.openStore(activity,DerivativeManager.getStoreTarget(),true)
                    //跳转G
                    EventTracker.sendEvent( "Footer_GP_Click", EventParams.factory.of("portal", "SearchPack"))
                }else if (i == 2){
                    //reload
                    lifecycleScope.launchWhenCreated { loadPacks("onMoreShow",false,true) }
                }else if (i == 3){
                    EventTracker.sendEvent( "Footer_GP_Show", EventParams.factory.of("portal", "SearchPack"))
                }
            }

            // Paging passes refresh false, so the observer appends instead of replacing.
            override fun onLoadMore() {
                //1加载更多
                lifecycleScope.launchWhenCreated { loadPacks("OnMoreClick",false,true)  }
            }
        })

        adapter!!.setOnPackClickListener { pack ->
            BeldeTro.openPackDetail(activity,pack,"search",null)
            EventTracker.logEvent("Search_Pack_Item_Click")
        }
        binding.recyclerView.adapter = adapter

        binding.swipeRefreshLayout.setOnRefreshListener { onRefresh() }
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager

        // The status ends as 1.
        adapter!!.setFooterStatus(0)
        adapter!!.setFooterStatus(1)
    }

    private fun onRefresh() {
        // allTab true makes a pull-to-refresh always search, even when items are already shown.
        lifecycleScope.launchWhenCreated { loadPacks("onPull",true,true) }
    }
    companion object {
        fun newInstance(): SearchPackFragment {
            return SearchPackFragment()
        }
    }

    /**
     * binding is lateinit and set only here, so any use before onCreateView throws.
     */
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View {
        binding = SearchPackBinding.inflate(inflater, container, false)
        return binding.root
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Flags the trigger so that the next onResume, after the view is rebuilt, runs the
        // first-load action again.
        lazyLoadTrigger.markNeedsLoad()
    }

    override fun onResume() {
        super.onResume()
        lazyLoadTrigger.loadIfNeeded()
    }

    /**
     * initView must come first: initData's initial loadPacks and its observer rely on the adapter
     * created there.
     */
    override fun onViewCreated( view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
