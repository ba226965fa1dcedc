/*
 * Shows the combined search results: a three-column grid of matching stickers in a header above a
 * list of matching sticker packs. setupViews builds both adapters and wires the header into the
 * pack list. observeSearchResults then subscribes to the activity-scoped view models and filters
 * out reported or authorless items. A refresh result replaces the list, while any other result
 * appends to it. When a result has a text material, textToBitmapRenderer renders it through a
 * temporary editor view inside textCreatorContainer and caches the bitmap in the sticker view
 * model. The bindings and adapters are shared mutable state that exists only between onCreateView
 * and onDestroyView, so setupViews must run before the observers are registered.
 */
package app.search4

import app.analytics.EventParams
import app.analytics.EventTracker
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import app.binding.HeaderSearchAllBinding
import app.binding.SearchAllBinding
import com.calrolin.common.utils.DensityUtils
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.moudle.maker.Material
import com.bratelio.sticker.moudle.maker.TextStyle
import com.bratelio.sticker.moudle.maker.photo.StyleEditText
import com.bratelio.sticker.moudle.search.SearchAction
import com.bratelio.sticker.moudle.search.SearchViewModel
import com.bratelio.sticker.moudle.search.model.SearchTab
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.OnlineStickerPack
import app.session.Prefs
import beldetro.BeldeTro
import core.AppContext
import app.diversion.DerivativeManager
import app.extensions.isFastClick
import helper.LocalStickerHelper
import helper.UserFollowHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.sticker.search.SearchResultAdapter
import app.sticker.search.SearchStickerAdapter
import app.sticker.items.OnlineStickerItem as StickerItem
import app.sticker.items.OnlinePackItem as StickerPackItem
import app.maker.style.StyleRepository

class SearchAllFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws between those calls.
     */
    private var binding: SearchAllBinding? = null
    /**
     * Inflated in setupViews and handed to packAdapter as its header view, so it has no meaning
     * before setupViews.
     */
    private var pagerBinding: HeaderSearchAllBinding? = null

    /**
     * Both adapters are created in setupViews; every observer returns early while they are still
     * null.
     */
    private var stickerAdapter: SearchStickerAdapter? = null
    private var packAdapter: SearchResultAdapter? = null
    /**
     * activityViewModels shares one instance with the host activity, so results and the render
     * cache survive this fragment's view being recreated.
     */
    private val packSearchViewModel: SearchPackViewModel by activityViewModels()
    private val searchResultViewModel: SearchStickerViewModel by activityViewModels()
    private val searchViewModel: SearchViewModel by activityViewModels()
    /**
     * Supplied by the host through setRetryAction and setLoadMoreAction; packMore invokes
     * retryAction and stickerMore invokes loadMoreAction.
     */
    private var retryAction: (() -> Unit)? = null
    private var loadMoreAction: (() -> Unit)? = null

    // Renders the text in the material's style into a 512x512 bitmap, cached per material
    private val textToBitmapRenderer: (String, Material, (Material, Bitmap) -> Unit) -> Unit =
        fun(text: String, material: Material, onSuccess: (Material, Bitmap) -> Unit) {
            // Screen width divided by 512; for example a 1080 px screen gives 2.109, so a 1080x400
            // capture is scaled to 512x189 below.
            val bitmapRatio = DensityUtils.getScreenWidth(AppContext.getContext()) * 1.0f / 512
            // A cache hit requires the same material and identical text; different text for a
            // cached material falls through, is re-rendered and overwrites the entry.
            synchronized(getSearchResultViewModel().cache) {
                if (getSearchResultViewModel().cache.containsKey(material)) {
                    val cachePair: Pair<String, Bitmap> = getSearchResultViewModel().cache[material]!!
                    if (TextUtils.equals(cachePair.first, text)) {
                        onSuccess.invoke(material, cachePair.second)
                        // Because this is an anonymous function rather than a lambda, a bare
                        // return leaves the renderer without creating an editor.
                        return
                    }
                }
            }

            // The editor is attached to textCreatorContainer, so every path below must detach it
            // with removeEditor or the container keeps growing.
            val editor = createEditor()

            val containerWidth = DensityUtils.getScreenWidth(context)
            val textStyle = material.textStyle

            // The material must carry a textStyle; a null style throws here, before anything is
            // rendered or cached.
            editor.setFontResId(textStyle!!.getFontResId(AppContext.getContext()))
            editor.applyTextStyle(
                textStyle.styleTextColor,
                textStyle.styleTextStrokeColor,
                textStyle.styleTextBgColor,
                textStyle.styleTextShadow
            )
            editor.text = text
            editor.setFontSize(TextStyle.convertFontSize(textStyle.fontSize))
            // The style is applied again after the font size and text change, and once more inside
            // the delayed block, so the captured view reflects the last style call.
            editor.applyTextStyle(
                textStyle.styleTextColor,
                textStyle.styleTextStrokeColor,
                textStyle.styleTextBgColor,
                textStyle.styleTextShadow
            )
            editor.text = text

            // The capture is posted 50 ms later on the editor's own message queue, giving the
            // freshly added view time to be laid out before it is captured.
            editor.postDelayed({
                editor.applyTextStyle(
                    textStyle.styleTextColor,
                    textStyle.styleTextStrokeColor,
                    textStyle.styleTextBgColor,
                    textStyle.styleTextShadow
                )
                // With no screenshot the editor is removed and onSuccess is never called, so the
                // caller gets no bitmap for this material.
                val screenShot = editor.getScrollScreenShot() ?: run {
                    removeEditor(editor)
                    return@postDelayed
                }
                try {
                    val newShot = Bitmap.createScaledBitmap(
                        screenShot,
                        (screenShot.width / bitmapRatio).toInt(),
                        (screenShot.height / bitmapRatio).toInt(),
                        true
                    )
                    val bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    val region = material.region
                    val matrix = Matrix()
                    // fitInto fills the matrix from the scaled shot, the 512 canvas size and
                    // material.region, and drawBitmap applies it onto the square bitmap.
                    StyleEditText.fitInto(matrix, newShot, 512f, region, true)
                    canvas.drawBitmap(newShot, matrix, null)
                    removeEditor(editor)
                    // The write takes the same lock as the lookup above, and onSuccess runs only
                    // after the entry is stored.
                    synchronized(getSearchResultViewModel().cache) {
                        getSearchResultViewModel().cache[material] = Pair(text, bitmap)
                    }
                    onSuccess.invoke(material, bitmap)
                } catch (e: Exception) {
                    // rendering failures release the editor and are otherwise ignored
                    if (editor.parent?.parent?.parent != null) {
                        // If onSuccess throws after the editor was already removed above, the
                        // ancestor chain is null and this second removal is skipped.
                        removeEditor(editor)
                    }
                }
            }, 50)
        }

    companion object {
        fun newInstance(): SearchAllFragment = SearchAllFragment()
    }

    /**
     * Acts only on six-character keywords. It scans the unfiltered packs on the IO dispatcher and
     * opens the detail of the first pack whose shortId equals the keyword; the break stops at that
     * first match.
     */
    private fun comparePackShortIdJob(keyWord: String, packs: List<OnlineStickerPack>) {
        if (keyWord.length != 6) return
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                for (pack in packs) {
                    if (TextUtils.equals(pack.shortId, keyWord)) {
                        BeldeTro.openPackDetail(
                            requireContext(),
                            pack,
                            "search_all",
                            null
                        )
                        break
                    }

                }
            }
        }
    }

    /**
     * Same six-character shortId match as for packs, applied to stickers; a match opens that
     * sticker's detail with its HD and anim flags.
     */
    private fun compareStickerShortIdJob(keyWord: String, stickers: List<OnlineSticker>) {
        if (keyWord.length != 6) return
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                for (sticker in stickers) {
                    if (TextUtils.equals(sticker.shortId, keyWord)) {
                        BeldeTro.openStickerDetail(
                            requireContext(),
                            sticker.id,
                            null,
                            null,
                            true,
                            "search_all",
                            null,
                            sticker.isHD,
                            sticker.anim,
                            null
                        )
                        break
                    }

                }
            }
        }
    }

    /**
     * The inflated root is added with MATCH_PARENT (-1) params. removeEditor later removes the
     * editor's grandparent, so this layout must keep the editor two levels below that root.
     */
    private fun createEditor(): StyleEditText {
        val view = LayoutInflater.from(context)
            .inflate(
                com.lokiai.facetoon.R.layout.fragment_mix_tool_editor_creator,
                binding!!.textCreatorContainer,
                false
            )
        binding!!.textCreatorContainer.addView(view, ViewGroup.LayoutParams(-1, -1))
        val editor = view.findViewById<StyleEditText>(com.lokiai.facetoon.R.id.text)
        editor.requestLayout()
        return editor
    }

    private fun observeSearchResults() {
        // A Success state must carry a non-null stickers list, and both reported-id helpers must
        // return non-null values, or the filter below throws.
        getSearchResultViewModel().state.observe(viewLifecycleOwner) { searchDataState ->
            getBinding().loadingView.visibility = View.GONE
            if (searchDataState is SearchStickerViewModel.SearchState.Success) {
                Logger.d(
                    "SearchAllFragment",
                    "initData SearchStickerViewModel.SearchDataState.SearchSuccess : ${searchDataState.stickers?.size}"
                )
                val resultItems = stickerAdapter ?: return@observe
                val reportedStickerIds = LocalStickerHelper.getReportedStickerIds()
                val reportedUserIds = UserFollowHelper.getReportedUserIds()
                val stickerItems = searchDataState.stickers!!.filter {
                    isStickerEligible(it, reportedStickerIds!!, reportedUserIds!!)
                }.map { StickerItem(it) }
                // One grid row is a third of the screen width, and more than three eligible items
                // doubles it. For example, on 1080 px the height is 360 for 1 to 3 items and 720
                // for 4 or more. Only this emission's filtered items count, so an appended page of
                // two items sets one row.
                var appBarHeight = DensityUtils.getScreenWidth(requireContext()) / 3f
                if (stickerItems.size > 3) {
                    appBarHeight *= 2f
                }
                val pagerBinding = getPagerBinding()
                pagerBinding.stickerRv.layoutParams = pagerBinding.stickerRv.layoutParams?.apply {
                    this.height = appBarHeight.toInt()
                }
                Logger.d("SearchAllFragment", "initData SearchStickerViewModel.SearchDataState.SearchSuccess : ${stickerItems.size}")
                Logger.d("SearchAllFragment", "initData SearchStickerViewModel.SearchDataState.SearchSuccess : ${searchDataState.refresh}")
                // A refresh runs the shortId check on the unfiltered stickers, then replaces the
                // list. Any other emission appends the filtered page and notifies only the added
                // items.
                if (searchDataState.refresh) {
                    compareStickerShortIdJob(resultItems.keyword, searchDataState.stickers)
                    resultItems.clearItems()
                    resultItems.appendItems(stickerItems)
                    resultItems.notifyDataSetChanged()
                } else {
                    resultItems.appendItems(stickerItems)
                    resultItems.addItemsNotify(stickerItems)
                }
            } else if (searchDataState is SearchStickerViewModel.SearchState.Failure) {
                // nothing to update on failure
            }
        }

        getPackSearchViewModel().results.observe(viewLifecycleOwner) { searchDataState ->
            getBinding().loadingView.visibility = View.GONE
            when (searchDataState) {
                is SearchPackViewModel.SearchState.Success -> {
                    val resultItems = packAdapter ?: return@observe
                    // Reported pack ids come from a stored string array and are read again on
                    // every emission.
                    val reportedPackIds = listOf(*Prefs.getInstance().getArray("report_pack_ids"))
                    val reportedUserIds = UserFollowHelper.getReportedUserIds()
                    val packs = searchDataState.packs?.filter {
                        isPackEligible(it, reportedPackIds, reportedUserIds!!)
                    }?.map { StickerPackItem(it) }
                    // hasMore picks footer status 1, otherwise 4.
                    resultItems.setFooterStatus(if (searchDataState.hasMore) 1 else 4)
                    if (searchDataState.refresh) {
                        // On refresh packs must be non-null, and the shortId check sees them
                        // before filtering.
                        comparePackShortIdJob(resultItems.keyword, searchDataState.packs!!)
                        resultItems.clearItems()
                        // When nothing survives the filter, a single StickerPackItem(null, true)
                        // is shown in place of results.
                        if (packs.isNullOrEmpty()) {
                            resultItems.appendItems(listOf(StickerPackItem(null, true)))
                        } else {
                            resultItems.appendItems(packs)
                        }
                        resultItems.notifyDataSetChanged()
                    } else {
                        resultItems.appendItems(packs)
                        resultItems.addItemsNotify(packs)
                    }
                }

                is SearchPackViewModel.SearchState.Error -> {
                    // A failure sets footer 0 when the list is empty and 3 when items are already
                    // shown.
                    val adapter = packAdapter ?: return@observe
                    adapter.setFooterStatus(
                        if (adapter.items.isNullOrEmpty()) 0 else 3
                    )
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            getSearchViewModel().actionState.collectLatest { searchAction ->
                // search actions are not handled on this tab
                when (searchAction) {
                    is SearchAction.SearchActionInit,
                    is SearchAction.SearchActionAllTab,
                    -> {
                    }

                    is SearchAction.SearchActionSingleTab -> {
                        when (searchAction.tab) {
                            SearchTab.All -> {
                            }

                            else -> {
                            }
                        }
                    }

                    is SearchAction.SearchActionSomeTabs -> {
                        if (searchAction.tabs.contains(SearchTab.All)) {
                        }
                    }
                }
            }
        }

        // On resume, re-check the listed packs and stickers against reported ids
        viewLifecycleOwner.lifecycleScope.launch {
            // The block starts each time the fragment reaches RESUMED and is cancelled when it
            // drops below. It removes pack and sticker items that have become ineligible since
            // they were listed, for example by a report made on another screen.
            this@SearchAllFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val curPackAdapter = packAdapter
                if (curPackAdapter != null && curPackAdapter.items.isNotEmpty()) {
                    // The current items are read on the main thread and filtered on IO. The filter
                    // selects ineligible items, and placeholders without a pack are kept.
                    val curPackItems = curPackAdapter.items
                    val updatedPackItems = withContext(Dispatchers.IO) {
                        runCatching {
                            val reportedPackIds = listOf(*Prefs.getInstance().getArray("report_pack_ids"))
                            val reportedUserIds = UserFollowHelper.getReportedUserIds()
                            curPackItems.filter { feedItem ->
                                val packItem = feedItem as? StickerPackItem
                                val pack = packItem?.pack
                                pack != null && !isPackEligible(pack, reportedPackIds, reportedUserIds!!)
                            }
                        }.getOrNull()
                    }
                    if (updatedPackItems != null) {
                        curPackAdapter.removeItems(updatedPackItems)
                        curPackAdapter.notifyDataSetChanged()
                    }
                }

                // This return ends only the current pass; the check runs again on the next resume.
                val curStickerAdapter = stickerAdapter ?: return@repeatOnLifecycle
                val curStickerItems = curStickerAdapter.items
                val updatedStickerItems = withContext(Dispatchers.IO) {
                    runCatching {
                        val reportedUserIds = UserFollowHelper.getReportedUserIds()
                        val reportedStickerIds = LocalStickerHelper.getReportedStickerIds()
                        curStickerItems.filter { stickerItem ->
                            val item = stickerItem as? StickerItem
                            item != null && !isStickerEligible(item.sticker, reportedStickerIds!!, reportedUserIds!!)
                        }
                    }.getOrNull()
                }
                if (updatedStickerItems != null) {
                    curStickerAdapter.removeItems(updatedStickerItems)
                    curStickerAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style preloading starts at creation, ahead of any text rendering requested by the
        // sticker adapter.
        StyleRepository.preloadStyleList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchAllBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // pagerBinding is cleared together with binding because it was inflated against this
        // view's pack list.
        binding = null
        pagerBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapters must exist before observing. LiveData delivers its latest value to a new
        // observer, so results held by the view model reappear on a recreated view.
        setupViews()
        observeSearchResults()
    }

    private fun setupViews() {
        // The adapter keeps the keyword current at setup time; shortId checks and load-more
        // requests use that stored value.
        val stickerResultAdapter = SearchStickerAdapter(
            getSearchViewModel().keyWordState.value,
            viewLifecycleOwner,
            textToBitmapRenderer,
            layoutInflater,
            7,
            SearchStickerAdapter.PaddingPosition.TOP,
            childFragmentManager
        )
        stickerResultAdapter.setOnStickerClickListener { sticker ->
            EventTracker.logEventDefault("Search_Sticker_Item_Click")
            BeldeTro.openStickerDetail(
                AppContext.getContext(),
                sticker.id,
                null,
                null,
                false,
                "search_all",
                null,
                sticker.isHD,
                sticker.anim,
                null
            )
        }
        // The detail is opened by the mix sticker's onlineId, while the HD and anim flags come
        // from the enclosing sticker item.
        stickerResultAdapter.setOnMixStickerClickListener { stickerItem, mixSticker ->
            EventTracker.logEventWithParams(
                "Search_Sticker_Item_Click",
                mapOf("portal" to "MixSticker")
            )
            BeldeTro.openStickerDetail(
                context,
                mixSticker.onlineId,
                null,
                null,
                false,
                "MixSticker",
                null,
                stickerItem.isHD,
                stickerItem.anim,
                mixSticker
            )
        }
        stickerAdapter = stickerResultAdapter

        val packResultAdapter = SearchResultAdapter(
            getSearchViewModel().keyWordState.value,
            layoutInflater
        )
        packResultAdapter.setHasMore(false)
        // Footer action 1 opens the diversion screen and logs a click, 2 re-runs the pack search,
        // 3 logs a show event, and any other value is ignored.
        packResultAdapter.setListener(object : FeedViewHolder.Listener {
            override fun onFooterAction(action: Int) {
                when (action) {
                    1 -> {
                        DerivativeManager.openDiversion(
                            activity,
                            DerivativeManager.getDiversionSource(),
                            true
                        )
                        EventTracker.sendEvent(
                            "Footer_GP_Click",
                            EventParams.of("portal", "SearchAll")
                        )
                    }

                    2 -> {
                        requestSearch(packResultAdapter.keyword, "onMoreShow", false, true)
                    }

                    3 -> {
                        EventTracker.sendEvent(
                            "Footer_GP_Show",
                            EventParams.of("portal", "SearchAll")
                        )
                    }
                }
            }

            override fun onLoadMore() {
                // onLoadMore and footer action 2 both call requestSearch with isHistory false and
                // isNetError true, differing only in the source label.
                requestSearch(packResultAdapter.keyword, "OnMoreClick", false, true)
            }
        })
        packResultAdapter.setOnPackClickListener { item ->
            BeldeTro.openPackDetail(
                activity,
                item,
                "search_all",
                null
            )
            EventTracker.logEventDefault("Search_Pack_Item_Click")
        }
        packAdapter = packResultAdapter

        getBinding().packRecyclerView.adapter = packAdapter
        getBinding().packRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The pack list is passed only for layout params; the header is attached as the adapter's
        // header view below, not added directly.
        pagerBinding = HeaderSearchAllBinding.inflate(layoutInflater, getBinding().packRecyclerView, false)
        val pagerBinding = getPagerBinding()
        pagerBinding.run {
            stickerRv.layoutManager = GridLayoutManager(requireContext(), 3)
            stickerRv.adapter = stickerAdapter
            // The existing params object is changed in place to one row's height before the grid
            // has any items.
            stickerRv.layoutParams?.apply {
                this.height = (DensityUtils.getScreenWidth(requireContext()) / 3f).toInt()
            }

            this.packMore.setOnClickListener {
                onRetryClick(it)
            }

            this.stickerMore.setOnClickListener {
                onLoadMoreClick(it)
            }
        }

        // The footer is set to 0 and then 1, so it ends at status 1.
        packAdapter?.let {
            it.headerView = getPagerBinding().root
            it.setFooterStatus(0)
            it.setFooterStatus(1)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun onRetryClick(v: View) {
        // Returns early whenever isFastClick reports true, so rapid repeated taps trigger the host
        // action once.
        if (v.isFastClick()) return
        retryAction?.invoke()
    }

    private fun onLoadMoreClick(v: View) {
        if (v.isFastClick()) return
        loadMoreAction?.invoke()
    }

    private fun requestSearch(
        keyword: String,
        source: String,
        isHistory: Boolean,
        isNetError: Boolean
    ) {
        // The footer moves to status 2 before the request; the pack observer later replaces it
        // with 1 or 4 on success, or 0 or 3 on failure.
        packAdapter?.setFooterStatus(2)
        getPackSearchViewModel().search(keyword, source, isHistory, isNetError)
    }

    private fun isStickerEligible(
        sticker: OnlineSticker,
        reportedStickerIds: Set<String>,
        reportedUserIds: List<String>
    ): Boolean {
        val userId = sticker.getAuthorId()
        // A sticker with a null or blank author id is rejected before its id and author are
        // checked against the reported sets.
        if (userId.isNullOrBlank()) return false
        return sticker.id !in reportedStickerIds && sticker.authorId !in reportedUserIds
    }

    private fun isPackEligible(
        pack: OnlineStickerPack,
        reportedPackIds: List<String>,
        reportedUserIds: List<String>
    ): Boolean {
        // A missing authorInfo becomes an empty id, so the pack is rejected just like one whose
        // identifier or author was reported.
        val authorId = pack.authorInfo?.id.orEmpty()
        return authorId.isNotBlank() &&
            pack.identifier !in reportedPackIds &&
            authorId !in reportedUserIds
    }

    private fun removeEditor(editor: StyleEditText) {
        (editor.parent.parent.parent as ViewGroup).removeView(editor.parent.parent as View)
    }

    @JvmName("getSearchResultViewModelFn")
    private fun getSearchResultViewModel(): SearchStickerViewModel = searchResultViewModel

    @JvmName("getPackSearchViewModelFn")
    private fun getPackSearchViewModel(): SearchPackViewModel = packSearchViewModel

    @JvmName("getSearchViewModelFn")
    private fun getSearchViewModel(): SearchViewModel = searchViewModel

    /**
     * Passing null clears the action, after which packMore clicks do nothing.
     */
    fun setRetryAction(action: (() -> Unit)?) {
        retryAction = action
    }

    /**
     * Passing null clears the action, after which stickerMore clicks do nothing.
     */
    fun setLoadMoreAction(action: (() -> Unit)?) {
        loadMoreAction = action
    }

    private fun getBinding(): SearchAllBinding {
        // Throws if called before onCreateView or after onDestroyView.
        return binding!!
    }

    private fun getPagerBinding(): HeaderSearchAllBinding {
        // Throws if called before setupViews or after onDestroyView.
        return pagerBinding!!
    }
}
