/*
 * Shows the user's local stickers in a three-column grid and lets them toggle which ones go into a
 * sticker pack. The selection lives in a view model shared with the parent fragment. A local view
 * model loads the stickers and publishes the sticker list, online recommendations, a loading flag
 * and the ids of finished downloads. Coroutines scoped to the view lifecycle collect each flow
 * into the adapter. setOnReady must be called before onViewCreated, because the adapter receives
 * the callback when it is built.
 */
package app.sticker.select

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lokiai.facetoon.R
import com.bratelio.sticker.pack.update.model.LocalDownLoadingStickerEntity
import com.bratelio.sticker.pack.update.model.LocalStickerEntity
import com.bratelio.sticker.pack.update.ui.StickerSelectSheet
import com.bratelio.sticker.pack.update.ui.StickerSelectViewModel
import selection.SelectedItem
import selection.SelectedItemType
import app.binding.StickerSelectStickersBinding
import app.media.ToastUtils
import logging.Logger
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import core.AppContext
import java.io.File
import sticker.select.EmptyStateAdapter
import sticker.select.LocalStickerAdapter

class LocalStickerSelectFragment : Fragment() {
    private var _binding: StickerSelectStickersBinding? = null
    /**
     * Scoped to the parent fragment, so selection, pack and mode are the same objects the parent
     * sees; the view model on the next line belongs to this fragment alone.
     */
    private val sharedViewModel: StickerSelectViewModel by viewModels({ requireParentFragment() })
    private val viewModel: LocalStickerSelectViewModel by viewModels()

    private var adapter: LocalStickerAdapter? = null
    private var onReady: (() -> Unit)? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private fun setupRecyclerView(binding: StickerSelectStickersBinding) {
        binding.stickers.layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // Posted so it runs after layout, when the root's height is measured; read earlier, that
        // height would still be 0.
        binding.root.post {
            fixRecyclerHeight()
        }
        // The current onReady value is captured here, so a later setOnReady call does not reach
        // this adapter.
        adapter = LocalStickerAdapter(
            onReady, sharedViewModel, viewModel
        ) { entity ->
            // At most 30 stickers, counting those already in the pack; deselecting is still allowed
            if (sharedViewModel.selectedItems.value.size + (sharedViewModel.stickerPack?.stickers?.size
                    ?: 0) >= 30
            ) {
                // At or over the limit a click can only deselect. For example, 25 pack stickers
                // plus 5 selected gives 30, so a new sticker gets the toast and a selected one is
                // removed.
                if (sharedViewModel.selectedItems.value.contains(entity)) {
                    // A fresh copy is emitted so the shared flow sees a new list; emit suspends,
                    // hence the launch.
                    sharedViewModel.selectedItems.value.toMutableList().let { list ->
                        list.remove(entity)
                        sharedViewModel.viewModelScope.launch {
                            sharedViewModel.selectedItems.emit(list)
                        }
                    }
                } else {
                    ToastUtils.showShort(
                        requireContext(), AppContext.get().getString(R.string.max_30_tip)
                    )
                }
            } else if (sharedViewModel.selectedItems.value.contains(entity)) {
                sharedViewModel.selectedItems.value.toMutableList().let { list ->
                    list.remove(entity)
                    viewModel.viewModelScope.launch {
                        sharedViewModel.selectedItems.emit(list)
                    }
                }

            } else {
                sharedViewModel.selectedItems.value.toMutableList().let { list ->
                    list.add(entity)
                    sharedViewModel.viewModelScope.launch {
                        sharedViewModel.selectedItems.emit(list)
                    }
                }
            }
        }
        adapter?.ensureAddItem()
        // Must be set before the adapter is attached on the next line, since RecyclerView rejects
        // the change once observers are registered.
        adapter?.setHasStableIds(true)
        binding.stickers.adapter = adapter
        // With no animator, the full-range refreshes below redraw cells without animating them.
        binding.stickers.itemAnimator = null
    }

    private fun fixRecyclerHeight() {
        val layoutParams = binding.stickers.layoutParams
        layoutParams.height = binding.root.height
        binding.stickers.layoutParams = layoutParams
    }

    private fun getNullCallback(fragment: LocalStickerSelectFragment): EmptyStateAdapter? {
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = StickerSelectStickersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(binding)

        lifecycleScope.launch {
            // Passes whether a pack exists, whether it is animated, and the image file names of
            // its current stickers, or an empty list when there is no pack.
            viewModel.loadLocalStickers(
                sharedViewModel.stickerPack != null,
                sharedViewModel.stickerPack?.isAnimatedStickerPack == true,
                sharedViewModel.stickerPack?.stickers?.let {
                    it.map { sticker ->
                        sticker.imageFileName
                    }
                } ?: mutableListOf()
            )
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished update when a newer list arrives; each list is
            // handed to the adapter and every cell is rebound.
            viewModel.localStickersState.collectLatest { stickers ->
                adapter?.addStickers(stickers)
                adapter?.apply {
                    notifyItemRangeChanged(0, itemCount)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the fragment drops below RESUMED and restarts on each resume,
            // receiving the current selection again.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                sharedViewModel.selectedItems.collect { selectedLis ->
                    Logger.log("LocalStickerSelectFragm","onViewCreated selectedLis: $selectedLis")
                    // The shared loading flag becomes true when CREATE has at least 3 selected, or
                    // when UPDATE has at least 1. For example, CREATE with 2 gives false and
                    // UPDATE with 1 gives true; `or` and `and` evaluate both sides.
                    if(((sharedViewModel.mode == StickerSelectSheet.StickerSelectSheetFactory.Mode.CREATE
                                && selectedLis.size >= 3)
                                    or (sharedViewModel.mode == StickerSelectSheet.StickerSelectSheetFactory.Mode.UPDATE))
                        and (selectedLis.isNotEmpty())){
                        sharedViewModel.loadingState.emit(true)
                    }else{
                        sharedViewModel.loadingState.emit(false)
                    }
                    // Every cell is rebound so that selection marks follow the new list.
                    adapter?.apply {
                        notifyItemRangeChanged(0, itemCount)
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.onlineStickersState.collect {
                Logger.log(
                    "LocalStickerSelectFragm", "onViewCreated: recommends${it}"
                )
                Logger.log(
                    "LocalStickerSelectFragm", "onViewCreated: recommends ${viewModel.loadingState.value}"
                )
                // The empty-recommendation state appears only when the list is empty and nothing
                // is loading. This collector and the next one both check the other flow's current
                // value, so the result holds whichever flow emits last.
                if (it.isEmpty() && !viewModel.loadingState.value) {
                    adapter?.updateRecommendState(true, isLoading = false)
                } else {
                    adapter?.updateRecommendState(false, isLoading = false)
                    getNullCallback(this@LocalStickerSelectFragment)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loadingState.collect {
                Logger.log("LocalStickerSelectFragm", "onViewCreated: loadingRecommendFlow $it")
                Logger.log(
                    "LocalStickerSelectFragm",
                    "onViewCreated: loadingRecommendFlow ${viewModel.onlineStickersState.value.isEmpty()}"
                )
                // While loading, the loading indicator replaces the empty state; once loading
                // ends, the empty state follows whether the current online list is empty.
                adapter?.let { adapter ->
                    if (it) adapter.updateRecommendState(false, isLoading = true)
                    else adapter.updateRecommendState(
                        viewModel.onlineStickersState.value.isEmpty(),
                        isLoading = false
                    )
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stickerTagsState.collect {
                Logger.log("LocalStickerSelectFragm", "onViewCreated: downloadsSucc: $it")
                adapter?.let { adapter ->
                    val updatePositions = adapter.entities.indices.filter { i ->
                        val entity = adapter.entities[i]
                        (entity is LocalDownLoadingStickerEntity) && it.contains(entity.id)
                    }
                    for (updatePosition in updatePositions) {
                        val updateEntity =
                            adapter.entities[updatePosition] as LocalDownLoadingStickerEntity
                        // A placeholder with id "abc" becomes a local entity whose file is
                        // filesDir/abc.webp and whose id is "abc.webp".
                        val localEntity = LocalStickerEntity(
                            uri = Uri.fromFile(
                                File(
                                    AppContext.get().filesDir, updateEntity.id + ".webp"
                                )
                            ), id = updateEntity.id + ".webp", isAnim = updateEntity.isAnim
                        )
                        // Replaced in place and rebound one cell at a time, so other positions are
                        // left alone.
                        adapter.entities[updatePosition] = localEntity
                        adapter.notifyItemChanged(updatePosition)
                        // If the placeholder was selected, its SelectedItem is swapped for the
                        // local entity, so the selection survives the download. The list is
                        // emitted only when a match is found.
                        adapter.stickerSelectViewModel.selectedItems.value.toMutableList().let { list ->
                            val index =
                                list.indexOf(SelectedItem(SelectedItemType.STICKER, updateEntity))
                            if (index != -1) {
                                list[index] =
                                    SelectedItem(SelectedItemType.STICKER, localEntity)
                                adapter.stickerSelectViewModel.selectedItems.emit(list)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Call this before the view is created; the value is read when the adapter is built.
     */
    fun setOnReady(onReady: (() -> Unit)?) {
        this.onReady = onReady
    }

}
