/*
 * Shows sticker search results in a three-column staggered grid, driven by search actions that
 * arrive through an activity-scoped SearchViewModel. Each action that concerns stickers calls
 * loadData, which asks SearchStickerViewModel to search the current keyword; the fragment observes
 * that view model's state and either replaces or appends adapter items, after dropping stickers
 * from reported authors or with reported ids. After a refresh, tag headers are built from the
 * results and pushed into StickerTabHeaderViewModel, whose entities fill a horizontal tag list;
 * tapping a tag starts a new search. Text-styled materials are drawn to 512x512 bitmaps through a
 * temporary editor view and cached in stickerViewModel.cache. initView must run before initData.
 */
package app.search4

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import base.BaseFragment
import com.calrolin.common.utils.DensityUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.moudle.maker.Material
import com.bratelio.sticker.moudle.maker.TextStyle
import com.bratelio.sticker.moudle.maker.photo.StyleEditText
import com.bratelio.sticker.moudle.search.SearchAction
import com.bratelio.sticker.moudle.search.SearchViewModel
import com.bratelio.sticker.moudle.search.model.SearchTab
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.SearchStickerFragmentBinding
import app.diversion.DerivativeManager
import app.media.LazyLoadTrigger
import app.maker.style.StyleRepository
import app.sticker.search.SearchStickerAdapter
import app.sticker.items.OnlineStickerItem as StickerItem
import app.sticker.tab.StickerTabHeaderTool
import app.sticker.tab.StickerTabHeaderViewModel
import search.tags.TagHeaderAdapter
import helper.LocalStickerHelper
import helper.UserFollowHelper
import beldetro.BeldeTro
import logging.Logger
import core.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Result list for the sticker tab of search; its view-model state is shared with the hosting
 * activity, so results outlive view recreation.
 */
class SearchStickerFragment : BaseFragment() {

    private lateinit var binding: SearchStickerFragmentBinding
    /**
     * Activity-scoped so the keyword and search actions are shared with the other search tabs.
     */
    private val searchViewModel: SearchViewModel by activityViewModels()
    private val feedViewModel: StickerTabHeaderViewModel by activityViewModels()
    /**
     * Holds the search state LiveData and the material bitmap cache, both scoped to the activity.
     */
    private val stickerViewModel: SearchStickerViewModel by activityViewModels()
    /**
     * Created in initView; the observers reach it through ?.let, so nothing is shown while it is
     * null.
     */
    private var stickerAdapter: SearchStickerAdapter? = null


    /**
     * Builds the new query by appending the tag after a space, e.g. keyword "cat" and tag "cute"
     * give "cat cute". It is sent as an all-tab action, which the collector in initData turns into
     * a forced refresh.
     */
    private val tagAdapter = TagHeaderAdapter {
        EventTracker.logEventWithParams("Search_AssociatedTags_Click")
        searchViewModel.sendRefreshAction(
            SearchAction.SearchActionAllTab(
                searchViewModel.keyWordState.value + " " + it.text
            )
        )
    }

    /**
     * The lambda performs a forced refresh; markNeedsLoad is called from onDestroyView and
     * loadIfNeeded from onResume.
     */
    private val fadeHelper = LazyLoadTrigger({
        loadData(isRefresh = true, force = true)
    })

    /**
     * Passed to the adapter as styleEditTextCreator: given the text and a material, it calls
     * render with a bitmap, either from the cache or drawn fresh. The ratio maps screen width to
     * the 512-pixel sticker size: on a 1080-pixel screen it is about 2.11, so a 1080x300 capture
     * becomes roughly 512x142.
     */
    private val getMaterialBitmap: (String, Material, (Material, Bitmap) -> Unit) -> Unit =
        getMaterialBitmap@{ key, material, render ->
            val ratio = 1f * DensityUtils.screenWidth(AppContext.get()) / 512
            val obj = stickerViewModel.cache
            // The cache is also written inside the delayed callback, so reads and writes lock the
            // same map object.
            synchronized(obj) {
                obj[material]?.let { pair ->
                    if (TextUtils.equals(pair.first, key)) {
                        render(material, pair.second)
                        return@getMaterialBitmap
                    }
                }
            }
            // Each cache miss inflates a new editor into textCreatorContainer; every path of the
            // delayed callback below takes it out again.
            val styleEditText = createEditText()
            val screenWidth = DensityUtils.screenWidth(context)
            // The material must carry a text style; a null textStyle throws here before any view
            // work is scheduled.
            val style = material.textStyle!!
            styleEditText.setFontResId(style.getFontResId(AppContext.get()))
            styleEditText.setStyle(
                style.styleTextColor,
                style.styleTextStrokeColor,
                style.styleTextBgColor,
                style.styleTextShadow
            )
            styleEditText.text = key
            styleEditText.setFontSize(TextStyle.convertFontSize(style.fontSize))
            styleEditText.setStyle(
                style.styleTextColor,
                style.styleTextStrokeColor,
                style.styleTextBgColor,
                style.styleTextShadow
            )
            styleEditText.text = key
            // The capture goes through the view's message queue 50 ms later, after the layout
            // requested in createEditText, so the screenshot has measured text to draw.
            styleEditText.postDelayed({

                styleEditText.setStyle(
                    style.styleTextColor,
                    style.styleTextStrokeColor,
                    style.styleTextBgColor,
                    style.styleTextShadow
                )
                // With no screenshot the editor is removed and neither the cache nor render is
                // touched.
                val bitmap = styleEditText.getScrollScreenShot()
                if (bitmap == null) {
                    removeEditorView(styleEditText)
                    return@postDelayed
                }
                try {
                    // Dividing both sides by ratio shrinks a screen-width capture to the 512
                    // scale, keeping its aspect ratio.
                    val scaledBitmap = Bitmap.createScaledBitmap(
                        bitmap,
                        (bitmap.width / ratio).toInt(),
                        (bitmap.height / ratio).toInt(),
                        true
                    )
                    // Final sticker canvas; fitMatrix places the scaled text into the material's
                    // region of this 512x512 square.
                    val canvasBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(canvasBitmap)
                    val region = material.region
                    val matrix = Matrix()
                    StyleEditText.fitMatrix(matrix, scaledBitmap, 512f, region, true)
                    canvas.drawBitmap(scaledBitmap, matrix, null)
                    // The editor view is also removed when no screenshot is returned or when
                    // scaling or drawing throws; in those cases nothing is cached and render is
                    // not called.
                    removeEditorView(styleEditText)
                    // The key is stored with the bitmap so the text check at the top can tell
                    // stale entries apart.
                    synchronized(stickerViewModel.cache) {
                        stickerViewModel.cache[material] = Pair(key, canvasBitmap)
                    }
                    render(material, canvasBitmap)
                } catch (e: Exception) {
                    Logger.log("SearchStickerFragment", "getMaterialBitmap: $e")
                    (styleEditText.parent.parent as View).let { (it.parent as? ViewGroup)?.removeView(it) }
                }
            }, 50)
        }


    /**
     * Inflates the editor layout with match-parent size (-1) into the hidden container and returns
     * its text view. removeEditorView later removes the view two levels above this text view, so
     * the layout must keep that nesting.
     */
    private fun createEditText(): StyleEditText {
        val inflate = LayoutInflater.from(requireContext()).inflate(
            R.layout.fragment_mix_tool_editor_creator,
            binding.textCreatorContainer,
            false
        )
        binding.textCreatorContainer.addView(inflate, ViewGroup.LayoutParams(-1, -1))
        val styleEditText = inflate.findViewById<StyleEditText>(R.id.text)
        styleEditText.requestLayout()
        return styleEditText
    }

    private fun initData() {
        // Success hides the spinner and shows the list. Stickers with a null author, a reported
        // author or a reported id are filtered out before wrapping them as items.
        stickerViewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is SearchStickerViewModel.SearchState.Success) {
                Logger.log("SearchStickerFragment", "initData: ${state.refresh}")
                Logger.log("SearchStickerFragment", "initData: ${state.stickers}")
                binding.swipeRefreshLayout.isRefreshing = false
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyContainer.visibility = View.INVISIBLE
                stickerAdapter?.let { adapter ->
                    adapter.setFooterStatus(if (state.stickers.isNullOrEmpty()) 4 else 1)
                    val blockUserIds = UserFollowHelper.getReportedUserIds()
                    val blockStickerIds = LocalStickerHelper.getReportedStickerIds()
                    val filteredItems = state.stickers!!.filter {
                        it.authorId != null && !blockUserIds.contains(it.authorId) && !blockStickerIds.contains(
                            it.id
                        )
                    }
                    val stickerItems = filteredItems.map { StickerItem(it) }

                    // A refresh replaces all items; whether the empty view shows depends on the
                    // unfiltered list, not on stickerItems.
                    if (state.refresh) {
                        adapter.clearItems()
                        if (state.stickers.isEmpty()) {
                            EventTracker.logEventWithParams("Search_Sticker_Request_Result_Empty")
                            binding.emptyContainer.visibility = View.VISIBLE
                        } else {
                            EventTracker.logEventWithParams("Search_Sticker_Request_Result_Succ")
                            binding.emptyContainer.visibility = View.INVISIBLE
                            adapter.appendItems(stickerItems)
                            // Header building runs off the main thread on the fragment's
                            // lifecycleScope, using the first 10 unfiltered stickers, and only
                            // when the pro flag is on.
                            lifecycleScope.launch(Dispatchers.Default) {
                                if (StickerTabHeaderTool.isProEnabled()) {
                                    feedViewModel.setEntities(
                                        StickerTabHeaderTool
                                            .buildTagHeaders(state.stickers.take(10))
                                    )
                                }
                            }
                        }
                        // A full notify is needed because the list was cleared and refilled.
                        adapter.notifyDataSetChanged()
                    } else {
                        EventTracker.logEventWithParams("Search_Sticker_Request_Result_Succ")
                        adapter.appendItems(stickerItems)
                        adapter.addItemsNotify(stickerItems)
                    }
                }
            } else if (state is SearchStickerViewModel.SearchState.Failure) {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.recyclerView.visibility = View.VISIBLE
                EventTracker.logEventWithParams("Search_Sticker_Request_Result_Failed")
                stickerAdapter?.let { adapter ->
                    if (adapter.isItemsEmpty()) {
                        binding.emptyContainer.visibility = View.VISIBLE
                    } else {
                        adapter.setFooterStatus(3)
                    }
                }
            }
        }


        // collectLatest cancels handling of an older action when a newer one arrives. Every action
        // that involves the sticker tab starts a forced refresh with the spinner on.
        viewLifecycleOwner.lifecycleScope.launch {
            searchViewModel.actionState.collectLatest {
                when (it) {
                    is SearchAction.SearchActionAllTab -> {
                        Logger.log("SearchStickerFragment", "initData: $it")
                        binding.swipeRefreshLayout.isRefreshing = true
                        loadData(isRefresh = true, force = true)
                    }

                    // The initial action starts no request.
                    SearchAction.SearchActionInit -> {

                    }

                    is SearchAction.SearchActionSingleTab -> {
                        if (it.tab == SearchTab.Sticker) {
                            binding.swipeRefreshLayout.isRefreshing = true
                            loadData(isRefresh = true, force = true)
                        }
                    }

                    is SearchAction.SearchActionSomeTabs -> {
                        if (it.tabs.contains(SearchTab.Sticker)) {
                            binding.swipeRefreshLayout.isRefreshing = true
                            loadData(isRefresh = true, force = true)
                        }
                    }
                }
            }
        }
        // Collection stops when the fragment leaves RESUMED and starts again on return, so tag
        // updates are applied only while resumed.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                feedViewModel.entities.collectLatest { entities ->
                    if (entities.isNotEmpty()) {
                        binding.tagList.visibility = View.VISIBLE
                        EventTracker.logEventWithParams("Search_AssociatedTags_Show")
                        tagAdapter.setItems(entities)
                    } else {
                        binding.tagList.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * The adapter gets the keyword as it is when the view is created; the pro flag picks both the
     * padding position and whether the header view model is passed.
     */
    private fun initView() {
        val value = searchViewModel.keyWordState.value
        stickerAdapter = SearchStickerAdapter(
            value,
            viewLifecycleOwner,
            styleEditTextCreator = getMaterialBitmap,
            layoutInflater = layoutInflater,
            paddingPotion = if (StickerTabHeaderTool.isProEnabled()) {
                SearchStickerAdapter.PaddingPosition.BOTTOM
            } else {
                SearchStickerAdapter.PaddingPosition.TOP
            },
            fragmentManager = childFragmentManager,
            viewModel = if (StickerTabHeaderTool
                    .isProEnabled()
            ) feedViewModel else null
        )
        //只load一次
        stickerAdapter?.setHasMore(false)

        stickerAdapter?.let { adapter ->
            adapter.setOnStickerClickListener { sticker ->
                EventTracker.logEventWithParams(
                    "Search_Sticker_Item_Click",
                    mapOf("portal" to "Search")
                )
                BeldeTro.openStickerDetail(
                    AppContext.get(),
                    sticker.id,
                    null,
                    null,
                    false,
                    "search",
                    null,
                    sticker.isHD,
                    sticker.anim,
                    null
                )
            }
            // Mix-sticker clicks open the detail by the local sticker's onlineId, take HD and
            // animation flags from the online sticker, and pass the local sticker as the last
            // argument.
            adapter.setOnMixStickerClickListener { onlineSticker, sticker ->
                EventTracker.logEventWithParams(
                    "Search_Sticker_Item_Click",
                    mapOf("portal" to "MixSticker")
                )
                BeldeTro.openStickerDetail(
                    context,
                    sticker.onlineId,
                    null,
                    null,
                    false,
                    "MixSticker",
                    null,
                    onlineSticker.isHD,
                    onlineSticker.anim,
                    sticker
                )
            }
            // onLoadMore and footer action 2 request the next page with isRefresh false;
            // launchWhenResumed holds each request until the fragment is resumed.
            adapter.setListener(object : FeedViewHolder.Listener {
                override fun onLoadMore() {
                    lifecycleScope.launchWhenResumed {
                        loadData(false, false)
                    }
                }

                override fun onFooterAction(action: Int) {
                    when (action) {
                        // Action 1 opens the store link and logs the click; action 3 only logs
                        // that the footer was shown.
                        1 -> {
                            DerivativeManager.openStore(
                                this@SearchStickerFragment.activity,
                                DerivativeManager.storeLink(),
                                true
                            )
                            EventTracker.sendEvent("Footer_GP_Click", EventParams.of("portal", "SearchSticker"))
                        }

                        2 -> {
                            lifecycleScope.launchWhenResumed {
                                loadData(isRefresh = false)
                            }
                        }

                        3 -> {
                            EventTracker.sendEvent("Footer_GP_Show", EventParams.of("portal", "SearchSticker"))
                        }
                    }

                }
            })
        }

        // Three columns, scrolling vertically.
        binding.recyclerView.apply {
            adapter = stickerAdapter
            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            setAdapter(stickerAdapter)
        }
        binding.swipeRefreshLayout.setOnRefreshListener { onRefresh() }
        stickerAdapter?.setFooterStatus(0)
        stickerAdapter?.setFooterStatus(1)
        // The tag row scrolls horizontally and is shown or hidden by the entities collector in
        // initData.
        binding.tagList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = tagAdapter
        }
    }


    /**
     * Takes no arguments; the query comes from the shared SearchViewModel.
     */
    companion object {
        fun newInstance(): SearchStickerFragment {
            val fragment = SearchStickerFragment()
            return fragment
        }
    }

    /**
     * Pull-to-refresh goes through the shared action flow rather than calling loadData, so the
     * collector in initData performs the forced refresh and other observers of actionState see the
     * same action.
     */
    private fun onRefresh() {
        searchViewModel.sendRefreshAction(
            SearchAction.SearchActionSingleTab(
                searchViewModel.keyWordState.value,
                SearchTab.Sticker
            )
        )
    }


    /**
     * A refresh that is not forced, with items already shown, makes no request: it only removes
     * items that became reported and returns. Every other call sets the loading footer, shows the
     * spinner only for a refresh, and asks the view model to search the current keyword, e.g.
     * loadData(false) fetches the next page, which arrives as a Success with refresh false and is
     * appended.
     */
    private fun loadData(isRefresh: Boolean, force: Boolean = false) {
        stickerAdapter?.let { adapter ->
            if (isRefresh && !force && adapter.items.isNotEmpty()) {
                // Filtering works on a copy, so removeItems can change the adapter's list without
                // touching the collection being iterated.
                val currentItems = ArrayList(adapter.items)
                val blockStickerIds = LocalStickerHelper.getReportedStickerIds()
                val blockUserIds = UserFollowHelper.getReportedUserIds()
                // The predicate selects items to remove; non-sticker items always stay, and the
                // author check runs only for a non-blank authorId.
                val filteredItems = currentItems.filter {
                    if (it is StickerItem) {
                        //filter authorId
                        if (!it.sticker.authorId.isNullOrBlank() && blockUserIds.contains(
                                it.sticker.authorId
                            )
                        ) {
                            true
                        } else {
                            //filter stickerId
                            blockStickerIds.contains(it.sticker.id)
                        }
                    } else {
                        false
                    }
                }
                adapter.removeItems(filteredItems)
                adapter.notifyDataSetChanged()
                return
            }
            stickerAdapter?.setFooterStatus(2)
        }
        EventTracker.logEventWithParams("Search_Sticker_Request_Start")
        // Paging keeps the spinner off; a refresh turns it on until a Success or Failure clears
        // it.
        binding.swipeRefreshLayout.isRefreshing = isRefresh
        Logger.log("SearchStickerFragment", "loadData: isRefresh  $isRefresh")
        Logger.log("SearchStickerFragment", "loadData: force  $force")
        stickerViewModel.search(isRefresh, searchViewModel.keyWordState.value)

    }

    /**
     * Detaches the inflated editor by removing the text view's grandparent from its own parent,
     * undoing createEditText.
     */
    private fun removeEditorView(styleEditText: StyleEditText) {
        val onScreenText = styleEditText.parent.parent
        val editorView = onScreenText.parent as ViewGroup
        editorView.removeView(onScreenText as View)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style preloading starts at fragment creation, before any material bitmap is requested.
        StyleRepository.preloadStyleList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is lateinit and replaced for each new view, so it must not be touched before
        // onCreateView.
        binding = SearchStickerFragmentBinding.inflate(inflater, container, false)
        // Inflate the layout for this fragment
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Marks the trigger so that the next resume after a new view runs the forced refresh.
        fadeHelper.markNeedsLoad()
    }


    override fun onResume() {
        super.onResume()
        // Runs the forced-refresh lambda when the trigger was marked.
        fadeHelper.loadIfNeeded()
    }


    /**
     * initView creates stickerAdapter and the tag list before initData registers observers that
     * use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
