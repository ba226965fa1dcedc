/*
 * Bottom sheet that lists paged stickers so the user can pick one, filtering out stickers already
 * in a named collection. showDialog puts isAnim, name and portal into the arguments and shows the
 * sheet. onCreate reads portal for the open event, and onViewCreated reads isAnim and name to
 * build the view model's filter. It then attaches the paging adapter to a three-column staggered
 * grid and feeds it from pagingFlow. Picking a sticker calls onItemSelect and dismisses the sheet.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.EventTracker
import app.mine.sticker.BookmarkStickerAdapter
import app.mine.sticker.StickerPagingViewModel
import com.lokiai.facetoon.R
import com.bratelio.sticker.widgets.SafeStaggeredGridLayoutManager
import app.binding.DlgTalnoVanBinding
import base.BaseBottomSheetDialogFragment
import app.collection.CollectionManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import app.sticker.items.OnlineStickerItem
import app.media.GridSpacingDecoration

/**
 * The private constructor leaves showDialog as the only way to create it in code, so the
 * arguments are always set; the no-arg constructor is for the system restoring it with them.
 */
class TalnoVanDialog private constructor(val onItemSelect: (OnlineStickerItem) -> Unit) : BaseBottomSheetDialogFragment() {
    /**
     * A dialog rebuilt through this constructor gets a callback that ignores the sticker, so a
     * pick only dismisses it.
     */
    constructor() : this({})

    private val binding by lazy { DlgTalnoVanBinding.inflate(layoutInflater) }
    private val viewModel: StickerPagingViewModel by viewModels()
    private val tag = "TalnoVanDialog"
    private val defaultPortal = "BookmarkDetail"
    private var portal: String = defaultPortal
    private var ids: List<String>? = null

    fun setIds(ids: List<String>?) {
        this.ids = ids
        // Logs -1 when ids is null, which keeps that case apart from an empty list.
        Logger.log(tag, "ids size = ${ids?.size ?: -1}")
    }

    /**
     * Created lazily on first use, so the selection callback is bound only after onItemSelect is
     * set.
     */
    private val adapter by lazy {
        BookmarkStickerAdapter {
            onItemSelect(it!!)
            dismissAllowingStateLoss()
        }
    }

    companion object {
        fun showDialog(isAnim: Boolean, name:String, portal: String, fm: FragmentManager, onItemSelect: (OnlineStickerItem) -> Unit): TalnoVanDialog {
            val args = Bundle().apply {
                putBoolean("isAnim", isAnim)
                putString("name", name)
                putString("portal", portal)
            }
            val dialog = TalnoVanDialog(onItemSelect).apply {
                arguments = args
            }
            dialog.show(fm, "Bookmark")
            return dialog

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing portal key keeps the default; with no arguments at all, portal also stays
            // at its initial default.
            portal = it.getString("portal", defaultPortal)
        }
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs every time the view is created, so a view recreated while the fragment lives logs
        // the event again.
        EventTracker.logEventWithParams("TalnoVan_Dlg_Open", params = mapOf("portal" to portal))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListeners()
        // Without arguments, the sheet shows static stickers and looks up the collection by an
        // empty name.
        val isAnim = arguments?.getBoolean("isAnim") ?: false
        val name = arguments?.getString("name") ?: ""
        val collection = CollectionManager.instance.findCollectionByName(name)
        // When no collection matches, the list is empty and only the animated or static rule
        // filters stickers.
        val list = collection?.stickers?.map { it.id } ?: listOf()

        // Hide stickers already in the collection and keep only the requested kind (animated or static)
        viewModel.filter = { if (list.contains(it.id)) false else {
            // With isAnim true, a sticker with anim 1 is kept and one with anim 0 is dropped. With
            // isAnim false, any anim value other than 1 is kept.
            if (isAnim) {
                it.anim == 1
            } else {
                it.anim != 1
            }
        } }
        binding.recyclerView.adapter = adapter
        // Three columns, matching the span count handed to the spacing decoration below.
        binding.recyclerView.layoutManager = SafeStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

        val itemDecoration = GridSpacingDecoration(resources.getDimensionPixelSize(R.dimen.common_20), 3)
        binding.recyclerView.addItemDecoration(itemDecoration)

        adapter.addLoadStateListener {
            // Only the refresh state is checked, and the empty view changes only on NotLoading.
            // While loading or after an error it keeps its previous visibility.
            when (it.refresh) {
                is LoadState.Loading -> {
                }
                is LoadState.Error -> {
                }
                is LoadState.NotLoading -> {
                    Logger.log("TAG_AA", "onChanged " + adapter.itemCount)
                    // Zero items after a finished refresh, for example when every sticker was
                    // filtered out, shows the empty view.
                    binding.emptyView.visibility = if (adapter.itemCount <= 0) View.VISIBLE else View.GONE
                }
            }
        }
        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        // collectLatest drops an unfinished submit when newer paging data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagingFlow.collectLatest {
                adapter.submitData(it)
            }
        }
    }

    private fun initClickListeners() {
        // The back button closes the sheet without calling onItemSelect.
        binding.newBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
