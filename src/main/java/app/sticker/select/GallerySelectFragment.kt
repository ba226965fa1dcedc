/*
 * Shows the device gallery in a three-column staggered grid where the user picks images for a
 * sticker pack, sharing two view models with the parent fragment. Tapping an item toggles it in
 * packViewModel.selectedItems, which is capped together with the pack's existing stickers at 30.
 * Gallery permission is requested once, automatically, on the first resume, and again from the
 * allow button. Each result and every resume re-checks permission to switch between the empty view
 * and the grid. While resumed, the view feeds paged gallery data into the adapter and derives
 * loadingState from the selection.
 */
package app.sticker.select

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
import app.analytics.EventTracker
import app.binding.GallerySelectBinding
import core.AppContext
import logging.Logger
import app.media.ToastUtils
import app.permission.PermissionManager
import app.permission.PermissionResult
import app.permission.PermissionType
import com.lokiai.facetoon.R
import com.bratelio.sticker.pack.update.ui.StickerSelectSheet
import com.bratelio.sticker.pack.update.ui.StickerSelectViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import sticker.select.GalleryStickerAdapter

class GallerySelectFragment : Fragment() {

    private var _binding: GallerySelectBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * this throws.
     */
    private val binding get() = _binding!!
    /**
     * Both view models are owned by the parent fragment, so selection state outlives this
     * fragment; requireParentFragment throws if this fragment is not nested.
     */
    private val packViewModel: StickerSelectViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val galleryViewModel: GallerySelectViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private lateinit var gallerySelectAdapter: GalleryStickerAdapter
    /**
     * Lives on the fragment rather than the view, so the automatic permission request in onResume
     * fires once per fragment instance.
     */
    private var resumeCount = 0

    private fun setupRecyclerView(binding: GallerySelectBinding) {
        // The cap counts selected items plus stickers already in the pack. With 25 in the pack and
        // 5 selected (30), tapping a new item only shows the tip, but tapping a selected one still
        // removes it. With 4 selected (29), a tap adds the 30th.
        gallerySelectAdapter = GalleryStickerAdapter(packViewModel) {
            if ((packViewModel.selectedItems.value.size + (packViewModel.stickerPack?.stickers?.size
                    ?: 0)) >= 30
            ) {
                if (packViewModel.selectedItems.value.contains(it)) {
                    val tempList = packViewModel.selectedItems.value.toMutableList()
                    tempList.remove(it)
                    // Each change emits a fresh copied list instead of mutating the current value,
                    // launched in the view model's scope.
                    packViewModel.viewModelScope.launch {
                        packViewModel.selectedItems.emit(tempList)
                    }
                } else {
                    ToastUtils.showShort(requireContext(), AppContext.get().getString(R.string.max_30_tip))
                }
            } else {
                if (packViewModel.selectedItems.value.contains(it)) {
                    val tempList = packViewModel.selectedItems.value.toMutableList()
                    tempList.remove(it)
                    packViewModel.viewModelScope.launch {
                        packViewModel.selectedItems.emit(tempList)
                    }
                } else {
                    val tempList = packViewModel.selectedItems.value.toMutableList()
                    tempList.add(it)
                    packViewModel.viewModelScope.launch {
                        packViewModel.selectedItems.emit(tempList)
                    }
                }
            }
        }
        binding.recyclerView.apply {
            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            adapter = gallerySelectAdapter
            // With no item animator, the full-range change notifications sent on each selection
            // change redraw cells without animation.
            itemAnimator = null
        }
    }

    private fun updateViewVisibility() {
        val b = binding
        val permission = PermissionManager.checkPermission(requireContext(), PermissionType.GALLERY)
        // A partial grant counts as access. The refresh reloads the paging data so newly readable
        // images appear.
        if (permission.isGrantedAll || permission.isGrantedPart) {
            b.empty.visibility = View.INVISIBLE
            b.recyclerView.visibility = View.VISIBLE
            gallerySelectAdapter.refresh()
        } else {
            b.empty.visibility = View.VISIBLE
            b.recyclerView.visibility = View.INVISIBLE
        }
    }

    private fun onAllowPermissionResult(result: PermissionResult) {
        onPermissionResult(result)
    }

    private fun onResumePermissionResult(result: PermissionResult) {
        onPermissionResult(result)
    }

    private fun onPermissionResult(result: PermissionResult) {
        // The result's contents are not read; visibility comes from a fresh checkPermission call.
        lifecycleScope.launch {
            updateViewVisibility()
        }
    }

    private fun handleAllowClick(view: View) {
        EventTracker.logEvent("NGallery_Permission_Allow_Click")
        PermissionManager.requestFromFragment(
            this,
            parentFragmentManager, // FragmentManager
            permissionType = PermissionType.GALLERY,
            permissionRequestScene = "MackPack_Gallery_Allow",
            showPrePermission = true // 不自动触发，由用户点击按钮触发
        ) { result ->
            onAllowPermissionResult(result)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GallerySelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        Logger.d("GallerySelectFragment", "onResume: ")
        // Only the first resume triggers the automatic request. Later resumes rely on the allow
        // button.
        if (resumeCount == 0) {
            PermissionManager.requestFromFragment(
                this,
                parentFragmentManager, // FragmentManager
                permissionType = PermissionType.GALLERY,
                permissionRequestScene = "MackPack_Gallery_Resume",
                showPrePermission = false // 自动触发权限请求
            ) { result ->
                onResumePermissionResult(result)
            }
            resumeCount++
        }
        // Runs on every resume, so a grant made outside the app, for example in system settings,
        // shows up on return.
        updateViewVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(binding)
        updateViewVisibility()
        binding.allowBtn.setOnClickListener(::handleAllowClick)
        // Sends two flags: whether a pack already exists, and whether that pack is animated.
        lifecycleScope.launch {
            galleryViewModel.selectionState.emit(
                Pair(
                    packViewModel.stickerPack != null,
                    packViewModel.stickerPack?.isAnimatedStickerPack() == true
                )
            )
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the fragment reaches RESUMED and is cancelled when it
            // pauses. collectLatest drops a pending submitData when a newer page set arrives.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                galleryViewModel.pagerFlow.collectLatest {
                    gallerySelectAdapter.submitData(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // loadingState is true only for a non-empty selection that is either in UPDATE
                // mode or in CREATE mode with at least 3 items. CREATE with 2 gives false; UPDATE
                // with 1 gives true. Every cell is then rebound so selection marks match the new
                // list.
                packViewModel.selectedItems.collectLatest {
                    // 处理选中项变化
                    packViewModel.loadingState.emit(
                        it.isNotEmpty().and(
                            (packViewModel.mode == StickerSelectSheet.StickerSelectSheetFactory.Mode.CREATE
                                    && (it.size >= 3))
                                    || packViewModel.mode == StickerSelectSheet.StickerSelectSheetFactory.Mode.UPDATE
                        )
                    )
                    // 更新UI
                    gallerySelectAdapter.notifyItemRangeChanged(
                        0,
                        gallerySelectAdapter.itemCount
                    )
                }
            }
        }
    }
}
