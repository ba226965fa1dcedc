/*
 * Shows a three-column grid of stickers from WAStickersSelectViewModel and lets the user add them
 * to a selection held by a StickerSelectViewModel owned by the parent fragment. On Android
 * versions above Q, access is requested through SafHelper and the result arrives in
 * onActivityResult. On older versions, a gallery permission is requested through
 * PermissionManager. Either success path refetches the list. Flows from both view models drive the
 * UI: the sticker list refreshes the adapter, the selection rebinds every card and sets the
 * parent's loading state, and uiState toggles the connect, loading and empty views. The binding
 * exists only between onCreateView and onDestroyView.
 */
package app.sticker.select

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.EventTracker
import app.binding.PictureItemBinding
import app.binding.WaStickerSelectBinding
import core.AppContext
import events.EventBus
import events.MessageEvent
import logging.Logger
import app.media.defaultSpacing
import app.media.ImageLoader
import app.media.SafHelper
import app.media.ToastUtils
import app.permission.PermissionManager
import app.permission.PermissionResult
import app.permission.PermissionType
import app.permission.model.StickerPrefs
import app.photoselect.SelectionCardViewHolder
import selection.SelectedItem
import selection.SelectedItemType
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.stickers.wa.SAFHintActivity
import com.bratelio.sticker.pack.update.ui.StickerSelectSheet as LannoLinPage
import com.bratelio.sticker.pack.update.ui.StickerSelectViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WAStickerSelectFragment : Fragment() {
    private val stickerViewModel by viewModels<WAStickersSelectViewModel>()
    /**
     * Scoped to the parent fragment, so the selection, mode and stickerPack are shared with the
     * parent rather than recreated with this fragment.
     */
    private val lannoLinViewModel by viewModels<StickerSelectViewModel>(ownerProducer = { requireParentFragment() })
    private var binding: WaStickerSelectBinding? = null
    /**
     * True from API 30 upward: on API 29 (Q) this is false and the permission path is used, while
     * on API 30 it is true and the SafHelper path is used.
     */
    private val isScopedStorage by lazy { Build.VERSION.SDK_INT > Build.VERSION_CODES.Q }
    private fun isScopedStorageEnabled(): Boolean = isScopedStorage

    /**
     * Throws if read before onCreateView or after onDestroyView, so every collector touching it
     * runs on viewLifecycleOwner's scope.
     */
    private val mBinding: WaStickerSelectBinding get() = binding!!

    private val mLannoLinViewModel: StickerSelectViewModel get() = lannoLinViewModel

    private val mStickerViewModel: WAStickersSelectViewModel get() = stickerViewModel

    /**
     * Created once per fragment instance, so it outlives a destroyed view and is reattached in
     * setupRecyclerView on each onViewCreated.
     */
    private val rvAdapter = StickerAdapter()

    private fun launchSafHint() {
        startActivity(Intent(activity, SAFHintActivity::class.java))
    }

    private fun setupRecyclerView(viewBinding: WaStickerSelectBinding) {
        val rv = viewBinding.recyclerView
        // Match the list height to the fragment's root once it is laid out
        viewBinding.root.post {
            val layoutParams = rv.layoutParams
            layoutParams.height = mBinding.root.height
            rv.layoutParams = layoutParams
        }
        rv.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rv.addItemDecoration(defaultSpacing())

        rv.adapter = rvAdapter
        // With no animator, the frequent full-range rebinds from the selection collector do not
        // flash the cards.
        rv.itemAnimator = null
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the bottom is reached, so on
                // pre-scoped-storage devices each scroll event at the end triggers another fetch.
                if (!recyclerView.canScrollVertically(1) && !isScopedStorageEnabled()) {
                    mStickerViewModel.fetch(
                        isWhatsappBusiness = true,
                        size = true,
                        ootb = mLannoLinViewModel.stickerPack != null,
                        isOotb = mLannoLinViewModel.stickerPack?.isAnimatedStickerPack ?: false
                    )
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    fun connectWhatsApp() {
        EventTracker.logEventWithParams(
            "Stickers_ConnectWA_Click", mapOf(
                "portal" to "MakePack"
            )
        )
        // The two branches finish in different places: the scoped path in onActivityResult and the
        // permission path in the onAuthResult callback.
        if (isScopedStorageEnabled()) {
            startAuth()
        } else {
            PermissionManager.checkAndRequest(requireActivity(), parentFragmentManager, PermissionType.GALLERY, "WASticker_Select_ConnectWA", false) {
                onAuthResult(it)
            }
        }
    }

    private fun onAuthResult(result: PermissionResult) {
        // A partial grant is treated as a refusal, so local stickers stay disabled and nothing is
        // fetched.
        if (!result.isGrantedAll) return
        lifecycleScope.launch {
            EventTracker.logEventWithParams(
                "Stickers_ConnectWA_Success", mapOf(
                    "portal" to "MakePack"
                )
            )
            StickerPrefs.enableStickerLocal()
            mStickerViewModel.fetch(
                size = true,
                ootb = mLannoLinViewModel.stickerPack != null,
                isOotb = mLannoLinViewModel.stickerPack?.isAnimatedStickerPack ?: false
            )
        }
    }

    private fun startAuth() {
        ToastUtils.showLong(AppContext.get(), "Select the document")
        EventTracker.logEvent("StickerList_WA_Doc_Auth_Start")
        activity?.let {
            // Both the SafHelper call and the viewLifecycleOwner access can throw, so any failure
            // is only logged and the hint is then not shown.
            runCatching {
                StickerPrefs.enableStickerLocal()
                SafHelper.requestFolderAccess(it)
                viewLifecycleOwner.lifecycleScope.launch {
                    // The hint activity opens a second after the request is started.
                    delay(1000)
                    launchSafHint()
                }
            }.onFailure {
                Logger.error("WAStickerSelectFragment", "startAuth: ${it.message}")
            }
        }
    }

    private fun onAuthSuccess(resultCode: Int) {
        // A cancelled or failed request ends here without reading persisted uris or posting the
        // event.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        lifecycleScope.launch {
            // Persisted uris are read off the main thread, and the event is posted only when at
            // least one exists.
            val permitUris = withContext(Dispatchers.IO) {
                SafHelper.getPersistedUris()
            }
            // Notify listeners once folder access has produced usable uris
            if (!permitUris.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    EventBus.getInstance().post(MessageEvent(200004, ""))
                }
            }
        }
    }

    @SuppressLint("Range")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug("WAStickerSelectFragment", "onActivityResult: ")
        // Results for other request codes, or on devices without scoped storage, are only logged.
        if (requestCode == 2333 && isScopedStorageEnabled()) {
            SafHelper.handlePermissionResult(resultCode, data)
            if (resultCode == Activity.RESULT_OK) {
                EventTracker.logEventWithParams(
                    "Stickers_ConnectWA_Success", mapOf(
                        "portal" to "MakePack"
                    )
                )
            }

            // Reading parentFragmentManager throws once the fragment is detached, so the status
            // check and refetch only run while it is still attached.
            runCatching {
                parentFragmentManager
            }.onFailure {
                it.printStackTrace()
            }.onSuccess {
                mStickerViewModel.checkPermission()
                mStickerViewModel.fetch(
                    size = true,
                    ootb = mLannoLinViewModel.stickerPack != null,
                    isOotb = mLannoLinViewModel.stickerPack?.isAnimatedStickerPack ?: false
                )
            }
            // Runs whether or not the refetch ran, since it only needs the result code.
            onAuthSuccess(resultCode)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WaStickerSelectBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree so the fragment does not keep it alive while only the fragment
        // instance remains.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The initial fetch runs before the grid exists, and the adapter is refreshed later by the
        // stickers collector.
        mStickerViewModel.checkPermission()
        mStickerViewModel.fetch(
            size = true,
            ootb = mLannoLinViewModel.stickerPack != null,
            isOotb = mLannoLinViewModel.stickerPack?.isAnimatedStickerPack ?: false
        )

        setupRecyclerView(mBinding)

        mBinding.connectNowBtn.setOnClickListener {
            connectWhatsApp()
        }

        // Any new list replaces the whole grid, because the adapter reads stickers.value directly
        // instead of holding its own copy.
        viewLifecycleOwner.lifecycleScope.launch {
            mStickerViewModel.stickers.collect {
                rvAdapter.notifyDataSetChanged()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while resumed, so loadingState is emitted and cards are rebound only
            // when this page is in front.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                mLannoLinViewModel.selectedItems.collect { list ->
                    val hasSelection = list.isNotEmpty()
                    // For example, in CREATE mode with 2 picks this emits false and with 3 it
                    // emits true, while in UPDATE mode a single pick is enough. An empty list
                    // always emits false.
                    if (((mLannoLinViewModel.mode == LannoLinPage.StickerSelectSheetFactory.Mode.CREATE && list.size >= 3) ||
                                mLannoLinViewModel.mode == LannoLinPage.StickerSelectSheetFactory.Mode.UPDATE) && hasSelection
                    ) {
                        mLannoLinViewModel.loadingState.emit(true)
                    } else {
                        mLannoLinViewModel.loadingState.emit(false)
                    }
                    // Rebinds every card so that check marks and the anim/static lock follow the
                    // new selection.
                    rvAdapter.notifyItemRangeChanged(0, rvAdapter.itemCount)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            mStickerViewModel.uiState.collectLatest {
                mBinding.let { binding ->
                    Logger.debug("WAStickerSelectFragment", "onViewCreated: uiState $it")

                    // Each field of the state maps to one container, so several of them can be
                    // visible at once.
                    binding.connectWaContainer.isVisible = !it.isConnected
                    binding.loading.isVisible = it.isLoading
                    binding.emptyStickerContainer.isVisible = it.isEmpty
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Inner, so it can read both view models of the fragment on every bind and click.
     */
    inner class StickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Reads the current list at bind time, which keeps positions in line with getItemCount
            // as long as the list only changes before a notify call.
            val data = mStickerViewModel.stickers.value
            val cardHolder = holder as SelectionCardViewHolder
            val stickerItem = SelectedItem(SelectedItemType.WASTICKER, data[position])
            cardHolder.bindSelection(stickerItem, mLannoLinViewModel.selectedItems.value)
            // Prefers the uri and falls back to waSticker's path, or to an empty string when
            // neither is present.
            val url = if (data[position].hasUri) {
                data[position].uri.toString()
            } else {
                data[position].waSticker?.path ?: ""
            }

            ImageLoader.loadUrlWithPlaceholderAndSize(cardHolder.binding.preview, url, R.drawable.sticker_placeholder, 8)

            val isAnimSticker = data[position].isAnim
            // Cards are recycled, so each branch below restores the cantSelect and multiBox
            // visibility that an earlier bind may have changed.
            if (mLannoLinViewModel.selectedItems.value.isNotEmpty()) {
                // A sticker whose isAnim differs from hasSelectedLocalFile is locked: it shows
                // cantSelect and its click only shows a toast.
                if (isAnimSticker != mLannoLinViewModel.hasSelectedLocalFile) {
                    cardHolder.binding.apply {
                        cantSelect.visibility = View.VISIBLE
                        multiBox.visibility = View.GONE
                    }
                    cardHolder.itemView.setOnClickListener {
                        ToastUtils.showShort(
                            holder.itemView.context,
                            "Can not mix anim sticker with static sticker"
                        )
                    }
                    // Returning here skips the selection listener below, so a locked card can
                    // never be added.
                    return
                } else {
                    if (cardHolder.binding.cantSelect.visibility == View.VISIBLE) {
                        cardHolder.binding.apply {
                            cantSelect.visibility = View.GONE
                            multiBox.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                cardHolder.binding.apply {
                    if (cantSelect.visibility != View.GONE) {
                        cantSelect.visibility = View.GONE
                        multiBox.visibility = View.VISIBLE
                    }
                }
            }

            cardHolder.itemView.setOnClickListener {
                // The limit counts both the current picks and the stickers already in the pack:
                // with 25 in the pack and 5 picked, the count is 30.
                val count =
                    mLannoLinViewModel.selectedItems.value.size + (mLannoLinViewModel.stickerPack?.stickers?.size
                        ?: 0)
                // At the limit, new picks are refused with a toast, while an already-picked
                // sticker can still be removed, bringing the count back to 29 in the example
                // above.
                if (count >= 30) {
                    if (!mLannoLinViewModel.selectedItems.value.contains(stickerItem)) {
                        ToastUtils.showShort(
                            holder.itemView.context,
                            AppContext.get().getString(R.string.max_30_tip)
                        )
                        return@setOnClickListener
                    } else {
                        val temp = mLannoLinViewModel.selectedItems.value.toMutableList()
                        temp.remove(stickerItem)
                        // The new list is emitted in the shared view model's scope, so the change
                        // survives even if this view goes away first. The selection collector then
                        // rebinds the grid.
                        mLannoLinViewModel.viewModelScope.launch {
                            mLannoLinViewModel.selectedItems.emit(temp)
                        }
                    }
                } else {
                    if (mLannoLinViewModel.selectedItems.value.contains(stickerItem)) {
                        val temp = mLannoLinViewModel.selectedItems.value.toMutableList()
                        temp.remove(stickerItem)
                        mLannoLinViewModel.viewModelScope.launch {
                            mLannoLinViewModel.selectedItems.emit(temp)
                        }
                    } else {
                        val temp = mLannoLinViewModel.selectedItems.value.toMutableList()
                        temp.add(stickerItem)
                        mLannoLinViewModel.viewModelScope.launch {
                            mLannoLinViewModel.selectedItems.emit(temp)
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            val binding = PictureItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return SelectionCardViewHolder(binding.root)
        }

        override fun getItemCount(): Int {
            // Follows the view model's list directly, so it is 0 until the first fetch delivers
            // stickers.
            return mStickerViewModel.stickers.value.size
        }

    }
}
