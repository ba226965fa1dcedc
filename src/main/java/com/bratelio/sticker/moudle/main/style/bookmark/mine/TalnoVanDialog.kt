/*
 * Shows the user's own stickers in a three-column bottom-sheet grid and lets one be picked.
 * onViewCreated takes a cached sticker list from AppContext when it qualifies; otherwise it
 * collects the view model's sticker flow and asks it to fetch. showFilteredStickers drops
 * duplicates, stickers already in the named collection and those in selectedIds, then
 * submitStickers keeps only animated or only static ones and fills the adapter on the main thread.
 * A click logs an event, hands the item to onItemClick and closes the sheet. onItemClick and
 * selectedIds are plain fields, not arguments, so they must be set on the instance that show()
 * returns.
 */
package com.bratelio.sticker.moudle.main.style.bookmark.mine

import app.analytics.EventTracker
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import base.BaseBottomSheetDialogFragment
import app.collection.CollectionManager
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.main.style.bookmark.BookmarkAdapter
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.widgets.SafeStaggeredGridLayoutManager
import app.media.CollectionUtils
import app.media.GridSpacingDecoration
import core.AppContext
import app.binding.DlgTalnoVanBinding
import feed.FeedItem
import app.sticker.items.OnlineStickerItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.sticker.mine.ValleVoPageViewModel

/**
 * The framework recreates instances with the public constructor; show() always sets the isAnim,
 * name and portal arguments.
 */
class TalnoVanDialog : BaseBottomSheetDialogFragment() {

    /**
     * Inflated lazily from the fragment's own inflater; onCreateView returns this root, and every
     * later view access goes through the same instance.
     */
    private val binding by lazy { DlgTalnoVanBinding.inflate(layoutInflater) }

    private val viewModel by viewModels<ValleVoPageViewModel>()

    /**
     * Null adds no exclusions. It is read each time showFilteredStickers runs, so it only affects
     * lists built after it is set.
     */
    private var selectedIds: List<String>? = null
    var onItemClick:((OnlineStickerItem)->Unit)? = null
    private val defaultPortal = "BookmarkDetail"
    /**
     * Replaced in onCreate from the arguments; the event logs read this field.
     */
    private var portal = defaultPortal

    private val adapter by lazy {
        // The click handler logs with the current portal, passes the item to onItemClick if one is
        // set, then dismisses even if state was already saved.
        BookmarkAdapter(layoutInflater) { view, item ->
            EventTracker.logEventWithParams(
                "TalnoVan_Dlg_Item_Click",
                mapOf("portal" to portal)
            )
            onItemClick?.invoke(item)
            dismissAllowingStateLoss()
        }
    }

    companion object {

        /**
         * Values go into the arguments bundle, so the framework restores them when it recreates
         * the fragment.
         */
        fun show(isAnim: Boolean, name: String, portal:String, fm:FragmentManager): TalnoVanDialog {
            val args = Bundle().apply {
                putBoolean("isAnim", isAnim)
                putString("name", name)
                putString("portal", portal)
            }
            val fragment = TalnoVanDialog().apply {
                arguments = args
            }
            fragment.show(fm, "Bookmark")
            return fragment
        }

    }

    fun setSelectedIds(ids: List<String>?) {
        selectedIds = ids
        Logger.d("MineBookmark", "ids size = ${selectedIds?.size ?: -1}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the default when the argument is missing.
        portal = arguments?.getString("portal") ?: defaultPortal
    }

    override fun getTheme() = R.style.AppBottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        EventTracker.logEventWithParams(
            "TalnoVan_Dlg_Open",
            mapOf("portal" to portal)
        )
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindCloseButton()

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = SafeStaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration(
                resources.getDimensionPixelSize(
                    R.dimen.common_20
                ), 3
            )
        )

        val stickerList =
            AppContext.get("MINE_STICKER_LIST_KEY") as? List<*>
        Logger.d("MineBookmark", "sticker minee list size = ${stickerList?.size}")

        // The cached list is used only if it is non-empty and its last element is an
        // OnlineSticker; otherwise data comes from the view model.
        if (!CollectionUtils.isEmpty(stickerList)
            && stickerList?.lastOrNull() is OnlineSticker
        ) {
            showFilteredStickers(stickerList as List<OnlineSticker>)
        } else {
            lifecycleScope.launch {
                // Stays subscribed for the lifecycle scope; every non-null emission rebuilds the
                // grid, and null emissions are skipped.
                viewModel.onlineStickers.collect { stickerList ->
                    Logger.d("MineBookmark", "mine stickers = $stickerList")
                    showFilteredStickers(stickerList ?: return@collect)
                }
            }

            viewModel.fetchMineStickersData()
            adapter.setFooterStatus(2)
        }

    }


    private fun bindCloseButton() {
        binding.newBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun showFilteredStickers(stickerList: List<OnlineSticker>) {
        try {
            val name = arguments?.getString("name") ?: ""
            // A blank name or an unknown collection gives an empty exclusion list, so nothing is
            // removed for that reason.
            val collectedIds = CollectionManager.instance.findCollectionByName(name)?.stickers?.map { it.id } ?: emptyList()
            // Leave out stickers already in the named collection or already selected
            val list = stickerList.distinct().filter { sticker ->
                !(collectedIds.contains(sticker.id) || (selectedIds?.contains(sticker.id) ?: false))
            }.map { OnlineStickerItem(it) }

            // Any exception while filtering is logged and swallowed, leaving the grid as it was.
            submitStickers(list)
        } catch (e: Exception) {
            Logger.e("MineBookmark", "发生异常：", e)
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun submitStickers(list: List<FeedItem<*>>) {
        // Runs on Main so views and the adapter can be touched whatever thread the caller used.
        lifecycleScope.launch(Dispatchers.Main) {
            val emptyView = binding.emptyView
            // An empty input keeps whatever the adapter already shows; the empty view appears only
            // if the adapter holds no items.
            if (list.isEmpty()) {
                emptyView.visibility = if (adapter.items.isNullOrEmpty()) View.VISIBLE else View.GONE
                Logger.d("MineBookmark", "gone empty start")
                adapter.notifyDataChanged()
                return@launch
            }

            val isAnim = arguments?.get("isAnim") ?: false
            // Replaces rather than appends, so repeated emissions never duplicate items.
            adapter.clearItems()
            // Show only animated or only static stickers, depending on the isAnim argument
            adapter.appendItems(list.filterIsInstance<OnlineStickerItem>().filter {
                // The argument comes back as Any?, hence the comparison with true. With isAnim
                // true only anim == 1 stickers stay; otherwise every other value, such as 0,
                // stays.
                if (isAnim == true) it.sticker.anim == 1 else it.sticker.anim != 1
            })
            // Checked again because the animation filter can empty a non-empty list.
            emptyView.visibility = if (adapter.items.isNullOrEmpty()) View.VISIBLE else View.GONE
            Logger.d("MineBookmark", "gone empty end")
            adapter.setFooterStatus(5)
            adapter.notifyDataChanged()
        }
    }

}
