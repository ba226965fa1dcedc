/*
 * Shows the user's created sticker packs as a paged list, with actions to open, publish, hide from
 * search or delete each pack. Pages are fetched from MineDataSource on the IO dispatcher and
 * applied to the adapter on the main thread in loadData. The fragment registers as a
 * MineDataSource change listener for its whole lifetime, and each change reloads the first page.
 * The binding exists only between onCreateView and onDestroyView, so every asynchronous callback
 * reaches views through the nullable binding and does nothing once the view is gone.
 */
package app.mine.packdownload

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.EventTracker
import app.binding.FragmentMineTabPackCreatedBinding
import app.extensions.dp
import app.extensions.setInsetsListener
import app.localdata.MineDataSource
import app.localdata.MineLocalRepository
import app.media.defaultSpacing
import app.media.ToastUtils
import app.mine.MineV3ViewModel
import app.moremenu.DeleteConfirmDialog
import app.moremenu.MoreMenuAction
import app.moremenu.MoreMenuBottomSheetDialog
import app.sticker.api.OnlinePackApi
import app.sticker.items.MinePackItem
import app.permission.model.UGCPackHelper
import base.BaseFragment
import com.calrolin.usercenter.UserManager
import com.lokiai.facetoon.R
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.http.Result
import com.bratelio.sticker.http.ResultCallback
import com.bratelio.sticker.moudle.main.mine.v3.data.pack.MinePack
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pack.countValidStickers
import com.bratelio.sticker.pack.update.ui.MakePackActivity
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.bratelio.sticker.pojo.StickerPack
import beldetro.BeldeTro
import beldetro.LoginResultCallback
import helper.MineRedDotHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import core.AppContext
import feed.FeedItem
import logging.Logger

class MinePackCreateFragment : BaseFragment(), MineDataSource.ChangeListener {

    /**
     * Shared with the host activity; here it is used only to refetch user info after a login
     * started from a publish action.
     */
    private val viewModel: MineV3ViewModel by activityViewModels()

    /**
     * The lazy adapter belongs to the fragment, not the view, so its items survive view recreation
     * and onResume can skip reloading when items are already present.
     */
    private val adapter by lazy { MinePackAdapter(layoutInflater) }
    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses a safe call because
     * network and coroutine callbacks can arrive after the view is destroyed.
     */
    private var binding: FragmentMineTabPackCreatedBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and removed in onDestroy, so onChanged can fire while no view
        // exists; loadData copes because all its view access is null-guarded.
        MineDataSource.Marked.CreatePack.addListener(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return FragmentMineTabPackCreatedBinding.inflate(inflater, container, false)
                .also { binding = it }.root
    }

    override fun onDestroy() {
        super.onDestroy()
        MineDataSource.Marked.CreatePack.removeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The adapter outlives the view, so the FeedViewHolder listener set in onViewCreated is
        // dropped here and set again when a new view is created.
        adapter.setListener(null)
    }

    override fun onResume() {
        super.onResume()
        Logger.d("MinePackCreateFragment", "onResume")
        // Loads only when the adapter holds nothing, so coming back to the screen keeps the
        // current list; the call is a refresh of the first page, not a load-more.
        if (adapter.isItemsEmpty()) {
            loadData(false, true)
        }

        // The same red-dot flag drives both empty-state create buttons.
        val hasDot = MineRedDotHelper.instance.isTabMineRedDot()
        binding?.emptyCreateButtonDot?.isVisible = hasDot
        binding?.emptyCreateButtonDot2?.isVisible = hasDot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("MinePackCreateFragment", "onViewCreated")
        binding?.apply {
            setInsetsListener {
                recyclerView.setPadding(0, 0, 0, dp(56f))
            }
            recyclerView.addItemDecoration(defaultSpacing())
            createHeader.setOnClickListener(::onCreateButtonClick)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // When a pack has both copies, the online pack is opened in preference to the local
            // StickerPack; with neither, the click does nothing.
            adapter.setOnPackClick {
                (it.data.onlinePack ?: it.data.localPack?.stickerPack)?.let { pk ->
                    BeldeTro.openPackDetailWithAdd(
                            requireActivity(), pk, null, "Created", true
                    )
                }
            }
            adapter.setOnAddClick {
                showItemMenu(it)
                Logger.d("MinePackCreateFragment", "Click More")
                EventTracker.logEvent("MinePacks_Item_More_Click")
            }
            adapter.setListener(object : FeedViewHolder.Listener {
                override fun onFooterAction(status: Int) {
                    // Only footer status 2 triggers a reload, the same status finishRefresh sets
                    // at the start of every load.
                    if (status == 2) {
                        loadData(true, false)
                    }
                }

                override fun onLoadMore() {
                    loadData(true, false)
                }
            })
            recyclerView.adapter = adapter
            // SwipeRefresh
            refreshLayout.setOnRefreshListener(this@MinePackCreateFragment::onRefreshPacks)
        }
        // The header and the empty-state button run identical handlers, so both log the same event
        // and both clear the red dot.
        binding?.emptyCreateButton?.setOnClickListener(::onCreateFabClick)
    }

    private fun onCreateButtonClick(view: View) {
        EventTracker.logEventWithParams(
                "Mine_CreatePack_Click", mapOf("portal" to "MinePacks")
        )
        MakePackActivity.launch(requireContext(), "MinePacks")
        MineRedDotHelper.instance.clearTabMineRedDot()
    }

    private fun onCreateFabClick(view: View) {
        EventTracker.logEventWithParams(
                "Mine_CreatePack_Click", mapOf("portal" to "MinePacks")
        )
        MakePackActivity.launch(requireContext(), "MinePacks")
        MineRedDotHelper.instance.clearTabMineRedDot()
    }

    /**
     * Builds the item's menu in a linkedMapOf so the publish or private toggle appears before
     * DELETE. Online private pack gives TURN_PUBLIC, online public pack gives TURN_PRIVATE, and a
     * local pack gets TURN_PUBLIC only with at least 3 valid stickers. For example, a local pack
     * with 2 valid stickers offers only DELETE.
     */
    private fun showItemMenu(item: FeedItem<MinePack>) {
        val pack = item.data
        val map = linkedMapOf<MoreMenuAction, () -> Unit>()
        val onlinePack = pack.onlinePack
        if (onlinePack != null) {
            if (onlinePack.isPrivatePack()) {
                map[MoreMenuAction.TURN_PUBLIC] = {
                    EventTracker.logEventWithParams("More_Dlg_Click", mapOf("portal" to "TurnPublish"))
                    publishOnlinePack(onlinePack)
                }
            } else {
                map[MoreMenuAction.TURN_PRIVATE] = {
                    EventTracker.logEventWithParams("More_Dlg_Click", mapOf("portal" to "TurnPrivate"))
                    OnlinePackApi.hidePackFromSearch(onlinePack.identifier,
                            object : ResultCallback<Result> {
                                override fun onSuccess(data: Result?) {
                                    // Only after the server succeeds is allowSearch set to 0
                                    // locally, and the list is redrawn to reflect it.
                                    item.data.onlinePack?.allowSearch = 0
                                    adapter.notifyDataChanged()
                                    ToastUtils.showLongRes(AppContext.get(), R.string.mine_sticker_or_pack_turn_success)
                                }

                                override fun onFailure(data: Result?) {
                                }
                            })
                    ToastUtils.showLongRes(AppContext.get(), R.string.mine_sticker_or_pack_turn_private)
                }
            }
        } else {
            val stickerPack = pack.localPack?.stickerPack
            // Same threshold of 3 that publishLocalPack checks again, so a pack below it never
            // reaches the publish path from this menu.
            if (stickerPack != null && stickerPack.countValidStickers() >= 3) {
                map[MoreMenuAction.TURN_PUBLIC] = {
                    EventTracker.logEventWithParams("More_Dlg_Click", mapOf("portal" to "TurnPublish"))
                    publishLocalPack(stickerPack)
                }
            }
        }
        map[MoreMenuAction.DELETE] = {
            EventTracker.logEventWithParams("More_Dlg_Click", mapOf("portal" to "Delete"))
            DeleteConfirmDialog.show(parentFragmentManager, 1) {
                // An online pack is deleted on the server first, and its local files and
                // repository entry are removed only in onSuccess. When onlinePack is null the let
                // yields null and the elvis branch deletes the local copy straight away.
                item.data.onlinePack?.let {
                    OnlinePackApi.deletePack(it.identifier,
                            object : ResultCallback<Result> {
                                override fun onSuccess(result: Result?) {

                                    item.data.localPack?.let { lp ->
                                        PackFileUris.deleteFiles(AppContext.get(), lp.stickerPack)
                                    }

                                    // The repository entry of an online pack is removed by its
                                    // server identifier; the local-only branch below uses the
                                    // local pack's id instead.
                                    MineLocalRepository.deletePack(it.identifier)
                                    // Adapter and view updates are posted to the main dispatcher
                                    // because the thread of the API callback is not guaranteed
                                    // here.
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        adapter.removeItem(item)
                                        // The empty container becomes visible only once the last
                                        // item has been removed.
                                        binding?.emptyPackContainer?.isInvisible = !adapter.isItemsEmpty()
                                    }
                                    EventTracker.logEventWithParams(
                                            "More_Item_Delete_Succ", mapOf("portal" to "MinePack")
                                    )
                                }

                                override fun onFailure(result: Result?) {

                                }
                            })
                } ?: item.data.localPack?.let {
                    PackFileUris.deleteFiles(AppContext.get(), it.stickerPack)

                    MineLocalRepository.deletePack(it.id)
                    lifecycleScope.launch(Dispatchers.Main) {
                        adapter.removeItem(item)
                        binding?.emptyPackContainer?.isInvisible = !adapter.isItemsEmpty()
                    }
                    EventTracker.logEventWithParams(
                            "More_Item_Delete_Succ", mapOf("portal" to "MinePack")
                    )
                }
            }
        }
        if (map.isNotEmpty()) {
            MoreMenuBottomSheetDialog.newInstance(map, "MinePack")
                    .show(parentFragmentManager, "mine_sticker_menu")
        }
    }

    /**
     * Any change to the created-pack data reloads from the first page with refresh set, replacing
     * whatever the adapter shows.
     */
    override fun onChanged() {
        loadData(false, true)
    }

    @MainThread
    private fun loadData(loadMore: Boolean, refresh: Boolean) {
        finishRefresh(refresh)
        lifecycleScope.launch(Dispatchers.IO) {
            // The caller key is this instance's hashCode as a string, and the tag is "onLoadMore"
            // for paging and "onPull" otherwise.
            val ret = MineDataSource.getMineCreatePacks(
                    this@MinePackCreateFragment.hashCode().toString(),
                    if (loadMore) "onLoadMore" else "onPull",
                    refresh, false
            )

            withContext(Dispatchers.Main) {
                // The refresh spinner is stopped whatever the fetch returned.
                binding?.refreshLayout?.isRefreshing = false
                val hasNextPage = ret.first
                if (!hasNextPage) {
                    adapter.setFooterStatus(5)
                }
                val packs = ret.second
                // An empty list goes to showLoadFailure even when hasNextPage is false. That
                // replaces the footer status 5 set above with 0 or 3. A refresh clears old items first.
                if (packs.isEmpty()) {
                    if (refresh) {
                        adapter.clearItems()
                        // An explicit notify is needed here because showLoadFailure does not
                        // notify the adapter after clearItems.
                        adapter.notifyDataChanged()
                    }
                    showLoadFailure()
                } else {
                    // A refresh clears old items before the new page is shown.
                    if (refresh) {
                        adapter.clearItems()
                    }
                    // Overrides the earlier status 5 with 1 whenever another page exists.
                    adapter.setFooterStatus(if (hasNextPage) 1 else 5)
                    showPacks(list = packs)
                }
            }
        }
    }

    private fun publishLocalPack(pack: StickerPack) {
        // Counts only valid stickers, and the check repeats when this method is re-entered after a
        // login.
        if (pack.countValidStickers() < 3) {
            ToastUtils.showShortRes(context, R.string.min_6_tip)
            return
        }

        if (UserManager.getInstance().loginType != UserManager.LoginType.NOT_LOGIN) {
            // The export runs on IO and the toast below appears at once, before onExported reports
            // the upload.
            lifecycleScope.launch(Dispatchers.IO) {
                UGCPackHelper.exportPack(pack, true, object : UGCPackHelper.ExportListener {
                    override fun onExported(pack: OnlineStickerPack) {
                        EventTracker.logEventWithParams("Pack_Upload_Succ", mapOf("portal" to "MinePack"))
                    }

                    override fun onError(code: Int) {
                    }
                })
            }
            ToastUtils.showLongRes(AppContext.get(), R.string.mine_sticker_or_pack_turn_public)
            return
        }
        // Without a login, the method is retried after a successful login or after login step 2,
        // and each retry checks the login state again before publishing.
        UserManager.showLoginDialog(
                requireActivity().supportFragmentManager, 3,
                "MinePack", object : LoginResultCallback() {
            override fun onLoginResult(success: Boolean) {
                if (success) {
                    publishLocalPack(pack)
                    viewModel.fetchUserInfo()
                }
            }

            override fun onLoginStep(loginState: Int) {
                super.onLoginStep(loginState)
                if (loginState == 2) {
                    publishLocalPack(pack)
                    viewModel.fetchUserInfo()
                }
            }
        })
    }

    private fun publishOnlinePack(pack: OnlineStickerPack) {
        // Unlike the local path, this check uses the raw sticker count rather than
        // countValidStickers.
        if (pack.stickers.size < 3) {
            ToastUtils.showShortRes(context, R.string.min_6_tip)
            return
        }

        if (UserManager.getInstance().loginType != UserManager.LoginType.NOT_LOGIN) {
            OnlinePackApi.showPackInSearch(pack.identifier,
                    object : ResultCallback<Result> {
                        override fun onSuccess(result: Result?) {
                            // The local flag is set to 1 only after the server confirms, so the
                            // redrawn item matches the server state.
                            pack.allowSearch = 1
                            adapter.notifyDataChanged()
                            ToastUtils.showLongRes(AppContext.get(),R.string.mine_sticker_or_pack_turn_success)
                        }
                        override fun onFailure(result: Result?) {
                        }
                    })
            ToastUtils.showLongRes(AppContext.get(), R.string.mine_sticker_or_pack_turn_public)
            return
        }
        UserManager.showLoginDialog(
                requireActivity().supportFragmentManager, 3,
                "MinePack", object : LoginResultCallback() {
            override fun onLoginResult(success: Boolean) {
                if (success) {
                    publishOnlinePack(pack)
                    viewModel.fetchUserInfo()
                }
            }

            override fun onLoginStep(loginState: Int) {
                super.onLoginStep(loginState)
                if (loginState == 2) {
                    publishOnlinePack(pack)
                    viewModel.fetchUserInfo()
                }
            }
        })
    }

    /**
     * With no items shown, the empty container appears and the footer is set to 0; with items
     * already shown they are kept and the footer is set to 3.
     */
    private fun showLoadFailure() {
        if (adapter.isItemsEmpty()) {
            binding?.emptyPackContainer?.isVisible = true
            adapter.setFooterStatus(0)
            Logger.d("MinePackCreateFragment", "fail isEmpty = true")
        } else {
            adapter.setFooterStatus(3)
            Logger.d("MinePackCreateFragment", "fail isEmpty = false")
        }
    }

    @MainThread
    private fun finishRefresh(refresh: Boolean) {
        binding?.refreshLayout?.isRefreshing = refresh
        adapter.setFooterStatus(2, true)
    }

    @MainThread
    private fun showPacks(list: List<MinePack>) {
        // Items are appended, so replacing the list on refresh depends on loadData clearing the
        // adapter first.
        val items = list.toPacks()
        Logger.d("MinePackCreateFragment", "item size = " + items.size)
        adapter.appendItems(items)

        adapter.notifyDataChanged()

        // The empty container is hidden whenever at least one item is present, after the append
        // and notify.
        binding?.emptyPackContainer?.isInvisible = !adapter.isItemsEmpty()
    }

    private fun onRefreshPacks() {
        loadData(false, true)
    }

    /**
     * Wraps each MinePack in a MinePackItem, keeping the order the data source returned.
     */
    private fun List<MinePack>.toPacks(): List<MinePackItem> {
        val packs = mutableListOf<MinePackItem>()
        forEach {
            packs.add(MinePackItem(it))
        }
        return packs
    }
}
