/*
 * Shows the user's created stickers in a three-column staggered grid, with pull-to-refresh, paging
 * and a per-item menu to publish, hide from search or delete. Pages come from MineDataSource on
 * the IO dispatcher and are applied to the adapter on the main thread. The adapter lives as long
 * as the fragment, while the view binding exists only between onCreateView and onDestroyView, so
 * every asynchronous callback reaches the view through null-checked binding calls. The fragment is
 * registered as a CreateSticker change listener from onCreate until onDestroy and reloads from the
 * first page whenever that data changes. Publishing requires a login; when the user is logged out,
 * a login dialog opens and the same action is retried once it succeeds.
 */
package app.mine2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.EventTracker
import base.BaseFragment
import app.binding.MineTabCreatedBinding
import core.AppContext
import events.EventBus
import events.MessageEvent
import app.media.ViewUtils
import app.extensions.setInsetsListener
import feed.FeedItem
import app.localdata.MineDataSource
import app.localdata.MineLocalRepository
import logging.Logger
import app.media.defaultSpacing
import app.media.ToastUtils
import app.mine.MineV3ViewModel
import app.moremenu.DeleteConfirmDialog
import app.moremenu.MoreMenuAction
import app.moremenu.MoreMenuBottomSheetDialog
import app.permission.model.StickerHelper
import app.sticker.api.OnlineStickerApi
import app.sticker.items.TalnoVanItem
import com.calrolin.usercenter.UserManager
import com.lokiai.facetoon.R
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.moudle.main.mine.v3.data.sticker.MineLocalSticker
import com.bratelio.sticker.moudle.main.mine.v3.data.sticker.TalnoVan
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailPreLoadData
import com.bratelio.sticker.pack.update.ui.MakePackActivity
import com.bratelio.sticker.pojo.OnlineSticker
import beldetro.BeldeTro
import beldetro.LoginResultCallback
import helper.MineRedDotHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements MineDataSource.ChangeListener so the CreateSticker source can call onChanged when the
 * user's created stickers change.
 */
class TalnoVanCreateFragment : BaseFragment(), MineDataSource.ChangeListener {
    /**
     * This view model is scoped to the activity, so it is shared with other fragments there; here
     * it is only used to refresh user info after a successful login.
     */
    private val viewModel by activityViewModels<MineV3ViewModel>()

    /**
     * The adapter is lazy and belongs to the fragment, not the view, so its items survive view
     * recreation; this is why onResume only loads when the adapter is empty.
     */
    private val adapter by lazy { TalnoVanFeedAdapter(layoutInflater) }
    /**
     * Null before onCreateView and after onDestroyView; callbacks that finish after the view is
     * gone find it null and skip their view updates.
     */
    private var binding: MineTabCreatedBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate, not on the view, means changes can arrive while the view is
        // destroyed; onChanged then still loads data, and the binding-based updates are skipped.
        MineDataSource.Marked.CreateSticker.addListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MineTabCreatedBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the data source holds no reference to this
        // fragment after it is destroyed.
        MineDataSource.Marked.CreateSticker.removeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Clears the adapter listener, which captures this fragment; onViewCreated installs a new
        // one when the view is rebuilt.
        adapter.setListener(null)
    }

    override fun onResume() {
        super.onResume()
        Logger.log(TAG, "onResume")
        // Fetches only when there is nothing to show, for example on first display; returning to
        // the tab with items already loaded does not refetch.
        if (adapter.isItemsEmpty()) {
            loadData(false, true)
        }
        // Red dot on the create button follows the mine tab's red dot state
        val hasDot = MineRedDotHelper.isTabMineRedDot
        binding?.emptyCreateButtonDot?.isVisible = hasDot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log(TAG, "onViewCreated")
        // If there is no binding, none of the listeners below are installed.
        val binding = binding ?: return
        binding.createHeader.setOnClickListener { onCreatePackClick(it) }
        // Each time insets are delivered, 56dp of bottom padding is reapplied to the list.
        setInsetsListener {
            binding.recyclerView.setPadding(0, 0, 0, ViewUtils.dpToPx(56f))
        }
        binding.recyclerView.apply {
            addItemDecoration(defaultSpacing())
            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

            this@TalnoVanCreateFragment.adapter.setItemClickListener { item ->
                val sticker = item.item

                // The online sticker is checked first; the elvis falls through to the local
                // sticker when there is no online one. Local stickers open with HD -1 and an
                // animation flag of 1 or 0 derived from isAnim.
                sticker.onlineSticker?.let { onlineSticker ->
                    BeldeTro.openStickerDetail(
                        this@TalnoVanCreateFragment.context, onlineSticker.id,
                        null, null, true, "Created",
                        null, onlineSticker.isHD, onlineSticker.anim, null
                    )
                } ?: sticker.localSticker?.let { localSticker ->
                    BeldeTro.openStickerDetail(
                        this@TalnoVanCreateFragment.context, localSticker.id,
                        null, null, false, "mineLocalSticker",
                        StickerDetailPreLoadData(localSticker.name),
                        -1, if (localSticker.isAnim) 1 else 0, null
                    )
                }
            }
            this@TalnoVanCreateFragment.adapter.setMoreClickListener {
                showItemMenu(it)
                EventTracker.logEventDefault("MineStickers_Item_More_Click")
            }
            // Reaching the end of the list, or footer action 2, requests the next page with
            // loadMore=true and refresh=false; other footer actions are ignored.
            this@TalnoVanCreateFragment.adapter.setListener(object : FeedViewHolder.Listener {
                override fun onLoadMore() {
                    loadData(true, false)
                }

                override fun onFooterAction(action: Int) {
                    if (action == 2) {
                        loadData(true, false)
                    }
                }
            })
            adapter = this@TalnoVanCreateFragment.adapter

            binding.refreshLayout.setOnRefreshListener { onRefresh() }
        }

        binding.emptyCreateButton.setOnClickListener {
            onCreateStickerClick(it)
        }
    }

    private fun onRefresh() {
        loadData(false, true)
    }

    /**
     * Besides launching the pack maker, this clears the mine tab red dot and posts a MessageEvent
     * on the EventBus after clearing it.
     */
    private fun onCreatePackClick(it: View) {
        EventTracker.logEventWithParams(
            "Mine_CreatePack_Click",
            mapOf("portal" to "MineStickers")
        )
        MakePackActivity.launch(requireContext(), "MineStickers")
        MineRedDotHelper.clearTabMineRedDot()
        EventBus.getDefault().post(MessageEvent(640000, "MineRed"))
    }

    /**
     * Starts the sticker maker flow through ToolsMakerProcess, using the activity's fragment
     * manager instead of this fragment's.
     */
    private fun onCreateStickerClick(it: View) {
        EventTracker.logEventDefault("Mine_CreateSticker_Click")
        val fragmentManager = requireActivity().supportFragmentManager
        ToolsMakerProcess()
            .openNGallery(fragmentManager, "MineStickers")
    }

    /**
     * Called by MineDataSource when the CreateSticker data changes; it reloads from the first
     * page, with refresh=true replacing the current items.
     */
    override fun onChanged() {
        Logger.log(TAG, "onChange: userEraseLogic mine sticker ")
        loadData(false, true)
    }

    /**
     * The result is a pair: first selects the footer status (1 or 5), and second is the page of
     * stickers. Trace: refresh=true with (true, empty) clears the items, notifies, and then
     * handleLoadFailure shows the empty container with footer 0. loadMore with (false, [a, b])
     * sets footer 5 and appends two items.
     */
    private fun loadData(loadMore: Boolean, refresh: Boolean) {
        updateRefreshState(refresh)
        // lifecycleScope cancels this work when the fragment is destroyed; UI changes happen only
        // inside the withContext(Main) block.
        lifecycleScope
            .launch(Dispatchers.IO) {
                val result = MineDataSource.getMineCreateStickers(
                    hashCode().toString(),
                    if (loadMore) "onLoadMore" else "onPull",
                    refresh,
                    false
                )
                Logger.log(TAG, "loadData: userEraseLogic ${result.second.size}")
                withContext(Dispatchers.Main) {
                    // The spinner is stopped for every outcome, including an empty page.
                    binding?.refreshLayout?.isRefreshing = false
                    // Footer 5 is set early whenever first is false; for an empty list,
                    // handleLoadFailure then replaces it with 0 or 3.
                    if (!result.first) {
                        adapter.setFooterStatus(5)
                    }
                    val list = result.second
                    // An empty result returns early. A refresh that yields nothing clears the old
                    // items first, so the empty state can appear.
                    if (list.isEmpty()) {
                        if (refresh) {
                            adapter.clearItems()
                            adapter.notifyDataChanged()
                        }
                        handleLoadFailure()
                        return@withContext
                    }
                    // On refresh, clearing before the append makes the new page replace the old
                    // items instead of being added after them.
                    if (refresh) {
                        adapter.clearItems()
                    }
                    // Set again here because the early footer 5 applies only when first is false;
                    // a true result gets footer 1.
                    adapter.setFooterStatus(if (result.first) 1 else 5)
                    showStickers(list)
                }
            }
    }

    /**
     * Runs only after an empty page. With no items, the empty container is shown and the footer
     * set to 0; otherwise the existing items stay and the footer becomes 3.
     */
    private fun handleLoadFailure() {
        if (adapter.isItemsEmpty()) {
            binding?.emptyStickerContainer?.visibility = View.VISIBLE
            adapter.setFooterStatus(0)
            Logger.log(TAG, "fail isEmpty = true")
        } else {
            adapter.setFooterStatus(3)
            Logger.log(TAG, "fail isEmpty = false")
        }
    }

    /**
     * The spinner shows only for refreshes, while footer status 2, with its extra true argument,
     * is set before every request, including load-more.
     */
    private fun updateRefreshState(refresh: Boolean) {
        binding?.refreshLayout?.isRefreshing = refresh
        adapter.setFooterStatus(
            2,
            true
        )
    }

    /**
     * Items are appended, never replaced; the caller clears them first when refreshing. The empty
     * container becomes INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private fun showStickers(list: List<TalnoVan>) {
        val items = list.toFeedItems()
        Logger.log(TAG, "item size = ${items.size}")
        adapter.appendItems(items)
        adapter.notifyDataChanged()
        binding?.emptyStickerContainer?.visibility =
            if (!adapter.isItemsEmpty()) View.INVISIBLE else View.VISIBLE
    }

    private fun showItemMenu(it: FeedItem<TalnoVan>) {
        val sticker = it.item
        // A LinkedHashMap keeps insertion order, so the publish or private action comes before
        // Delete, which is always added last.
        val menu = linkedMapOf<MoreMenuAction, () -> Unit>()
        // Online private stickers get TURN_PUBLIC and online public ones get TURN_PRIVATE; the run
        // block applies only when there is no online sticker, and a local sticker then gets
        // TURN_PUBLIC.
        sticker.onlineSticker?.let { onlineSticker ->
            if (onlineSticker.isPrivateSticker) {
                menu[MoreMenuAction.TURN_PUBLIC] = {
                    EventTracker.logEventWithParams(
                        "More_Dlg_Click",
                        mapOf("portal" to "TurnPublish"),
                    )
                    publishOnlineSticker(onlineSticker)
                }
            } else {
                menu[MoreMenuAction.TURN_PRIVATE] = {
                    EventTracker.logEventWithParams(
                        "More_Dlg_Click",
                        mapOf("portal" to "TurnPrivate"),
                    )
                    OnlineStickerApi.hideFromSearch(onlineSticker.id, object :
                        ResultCallback<Result> {
                        override fun onSuccess(result: Result?) {
                            // On success, allowSearch is set to 0 on the item's own sticker and
                            // the list is redrawn.
                            it.item.onlineSticker?.allowSearch = 0
                            adapter.notifyDataChanged()
                            ToastUtils.showLongRes(
                                AppContext.getContext(),
                                R.string.mine_sticker_or_pack_turn_success
                            )
                        }

                        override fun onFailure(error: Result?) {
                        }

                    })
                    ToastUtils.showLongRes(
                        AppContext.getContext(),
                        R.string.mine_sticker_or_pack_turn_private
                    )
                }
            }
        } ?: run {
            sticker.localSticker?.let { localSticker ->
                menu[MoreMenuAction.TURN_PUBLIC] = {
                    EventTracker.logEventWithParams(
                        "More_Dlg_Click",
                        mapOf("portal" to "TurnPublish"),
                    )
                    publishLocalSticker(localSticker)
                }
            }
        }

        // After confirmation, an online sticker is deleted on the server first, and only on
        // success is it removed from MineLocalRepository and the adapter; a local-only sticker is
        // removed at once.
        menu[MoreMenuAction.DELETE] = {
            EventTracker.logEventWithParams(
                "More_Dlg_Click",
                mapOf("portal" to "Delete"),
            )
            DeleteConfirmDialog.show(parentFragmentManager, 0) {
                it.item.onlineSticker?.let { onlineSticker ->
                    OnlineStickerApi.deleteSticker(onlineSticker.id, object : ResultCallback<Result> {
                        override fun onSuccess(result: Result?) {
                            MineLocalRepository.deleteSticker(onlineSticker.id)
                            adapter.removeItem(it)
                            EventTracker.logEventWithParams(
                                "More_Item_Delete_Succ",
                                mapOf("portal" to "TalnoVan")
                            )
                            // Launched in lifecycleScope on the main dispatcher, so this
                            // empty-state update does not run once the fragment is destroyed.
                            lifecycleScope.launch(Dispatchers.Main) {
                                binding?.emptyStickerContainer?.visibility =
                                    if (!adapter.isItemsEmpty()) View.INVISIBLE else View.VISIBLE
                            }
                        }

                        override fun onFailure(error: Result?) {
                        }

                    })
                } ?: run {
                    it.item.localSticker?.let { localSticker ->
                        MineLocalRepository.deleteSticker(localSticker.id)
                        adapter.removeItem(it)
                        EventTracker.logEventWithParams(
                            "More_Item_Delete_Succ",
                            mapOf("portal" to "TalnoVan")
                        )
                        // Same empty-state update as the online branch, so deleting the last item
                        // shows the empty container.
                        lifecycleScope.launch(Dispatchers.Main) {
                            binding?.emptyStickerContainer?.visibility =
                                if (!adapter.isItemsEmpty()) View.INVISIBLE else View.VISIBLE
                        }
                    }
                }
            }
        }
        if (menu.isNotEmpty()) {
            MoreMenuBottomSheetDialog.newInstance(menu, "TalnoVan")
                .show(parentFragmentManager, "mine_sticker_menu")
        }
    }

    /**
     * When logged in, the sticker is uploaded on the IO dispatcher, and the "turn public" toast
     * appears immediately while the upload runs. A success toast follows only if createSticker
     * returns a non-null sticker. When logged out, a successful login calls this method again,
     * this time taking the logged-in branch, and refreshes user info through the view model.
     */
    private fun publishLocalSticker(localSticker: MineLocalSticker) {
        if (UserManager.getInstance().isLoggedIn) {
            lifecycleScope.launch(Dispatchers.IO) {
                val onlineSticker = StickerHelper.createSticker(
                    localSticker.path,
                    localSticker.classification,
                    localSticker.id,
                    localSticker.templateId,
                    localSticker.bgId,
                    localSticker.styleTid,
                    true,
                    "download",
                    "Mine"
                )
                if (onlineSticker != null) {
                    EventTracker.logEventWithParams(
                        "EditorSave_Upload_Succ",
                        mapOf("portal" to "TalnoVan")
                    )
                    ToastUtils.showLongRes(
                        AppContext.getContext(),
                        R.string.mine_sticker_or_pack_turn_success
                    )
                }
            }
            ToastUtils.showLongRes(
                AppContext.getContext(),
                R.string.mine_sticker_or_pack_turn_public
            )
        } else {
            UserManager.showLoginDialog(
                requireActivity().supportFragmentManager,
                0, "TalnoVan", object :
                    LoginResultCallback() {
                    override fun onResult(isSuccess: Boolean) {
                        if (isSuccess) {
                            publishLocalSticker(localSticker)
                            viewModel.fetchUserInfo()
                        }
                    }
                })
        }
    }

    /**
     * Same login-gated flow as publishLocalSticker, but it calls showInSearch for an existing
     * online sticker and, on success, sets allowSearch to 1 and redraws the list.
     */
    private fun publishOnlineSticker(onlineSticker: OnlineSticker) {
        if (UserManager.getInstance().isLoggedIn) {
            OnlineStickerApi.showInSearch(onlineSticker.id, object :
                ResultCallback<Result> {
                override fun onSuccess(result: Result?) {
                    onlineSticker.allowSearch = 1
                    adapter.notifyDataChanged()
                    ToastUtils.showLongRes(
                        AppContext.getContext(),
                        R.string.mine_sticker_or_pack_turn_success
                    )
                }

                override fun onFailure(error: Result?) {
                }

            })
            ToastUtils.showLongRes(
                AppContext.getContext(),
                R.string.mine_sticker_or_pack_turn_public
            )
        } else {
            UserManager.showLoginDialog(
                requireActivity().supportFragmentManager,
                0, "TalnoVan", object :
                    LoginResultCallback() {
                    override fun onResult(isSuccess: Boolean) {
                        if (isSuccess) {
                            publishOnlineSticker(onlineSticker)
                            viewModel.fetchUserInfo()
                        }
                    }
                })
        }
    }

    /**
     * Wraps each TalnoVan in a TalnoVanItem and keeps the order; an empty list gives an empty
     * result.
     */
    private fun List<TalnoVan>.toFeedItems(): List<TalnoVanItem> {
        val list = mutableListOf<TalnoVanItem>()
        forEach {
            list.add(TalnoVanItem(it))
        }
        return list
    }

    companion object {
        /**
         * Log tag used for every Logger call in this fragment.
         */
        private const val TAG = "MineCreate"
    }
}
