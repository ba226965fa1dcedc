/*
 * Shows a three-column grid of WA stickers held by WAStickersViewModel and lets the user connect
 * storage access to them. onCreateView inflates the binding, then onViewCreated asks the view
 * model to check permission and fetch, wires the grid and buttons, and collects the stickers and
 * uiState flows to refresh the adapter and show or hide the connect, loading and empty views.
 * Above Q, access goes through SafHelper's folder picker, whose result arrives in
 * onActivityResult. At Q and below, it requests storage permission and fetches again when the grid
 * hits its bottom. An event bus message with code 200004 also re-checks permission and fetches.
 */
package app.mine2

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.EventTracker
import app.binding.FragmentWaStickerNewBinding
import app.binding.PictureItemBinding
import bus.BusSubscriber
import events.EventBus
import events.MessageEvent
import core.AppContext
import logging.Logger
import app.media.defaultSpacing
import app.media.SafHelper
import app.media.ToastUtils
import app.media.ImageLoader
import app.permission.PermissionManager
import app.permission.PermissionType
import app.permission.model.StickerPrefs
import app.photoselect.SelectionCardViewHolder
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.stickers.wa.SAFHintActivity
import com.bratelio.sticker.pack.update.ui.MakePackActivity
import beldetro.BeldeTro
import helper.LocalStickerHelper
import helper.NotifSettingsOpener
import app.rx.disposables.Cancellable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TalnoVanWAFragment : Fragment() {

    companion object {
        const val TAG = "WAStickersFragment"
    }

    /**
     * Handle of the event bus subscription, stored in onSubscribe and disposed in onDestroyView or
     * after the first 200004 event.
     */
    private var disposable: Cancellable? = null


    /**
     * Null until onCreateView runs, so every access goes through a safe call.
     */
    private var binding: FragmentWaStickerNewBinding? = null
    private val viewModel: WAStickersViewModel by viewModels()
    /**
     * The comparison is strict, so only SDK 30 and up count; on SDK 29 this is false and the
     * storage-permission path is used.
     */
    private val isSdkAbove29: Boolean by lazy { Build.VERSION.SDK_INT > Build.VERSION_CODES.Q }

    /**
     * Reads viewModel.stickers.value on every call, so count and items follow the latest list, but
     * the grid only redraws when the collector in onViewCreated calls notifyDataSetChanged.
     */
    val stickerAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = PictureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SelectionCardViewHolder(binding.root)
        }

        override fun getItemCount(): Int = viewModel.stickers.value.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entity = viewModel.stickers.value[position]
            holder as SelectionCardViewHolder
            val pictureItemBinding = holder.binding
            pictureItemBinding.multiBox.visibility = View.GONE
            // Entries flagged isAboveQ load from their content uri; others load from the file
            // path, falling back to an empty string when waSticker is null.
            val imageUrl = if (entity.isAboveQ) {
                entity.uri.toString()
            } else {
                entity.waSticker?.path ?: ""
            }
            ImageLoader.loadUrlWithPlaceholderAndSize(
                pictureItemBinding.preview,
                imageUrl,
                R.drawable.sticker_placeholder,
                8
            )
            holder.itemView.setOnClickListener {
                if (entity.isAboveQ) {
                    // The uri content is cached to a file on the IO dispatcher before the detail
                    // screen opens; nothing opens if the uri is null or caching returns null.
                    viewLifecycleOwner.lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            val uri = entity.uri
                            if (uri != null) {
                                val waSticker = SafHelper.cacheWaStickerFile(uri)
                                if (waSticker != null) {
                                    BeldeTro.openStickerDetail(
                                        activity,
                                        waSticker.absolutePath,
                                        null,
                                        uri.toString(),
                                        false,
                                        "FromWA",
                                        null,
                                        -1,
                                        -1,
                                        null
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // 显示详情
                    entity.waSticker?.let {
                        // Entries below Q already have a readable file path, so the detail opens
                        // directly with no uri string.
                        val path = it.path
                        BeldeTro.openStickerDetail(
                            holder.itemView.context,
                            path,
                            null,
                            null,
                            false,
                            "FromWA",
                            null,
                            -1,
                            -1,
                            null
                        )
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged", "CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Permission is checked before the first fetch so the view model knows which source it may
        // read.
        viewModel.checkPermission()
        viewModel.fetch()
        binding?.apply {
            recyclerView.layoutManager =
                StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            recyclerView.addItemDecoration(defaultSpacing())
            recyclerView.adapter = stickerAdapter
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // canScrollVertically(1) is false once the bottom is reached; only devices at
                    // Q and below fetch more this way.
                    if (!recyclerView.canScrollVertically(1) && !isSdkAbove29) {
                        viewModel.fetch()
                    }
                }
            })
            connectNowBtn.setOnClickListener {
                EventTracker.logEventWithParams(
                    "Stickers_ConnectWA_Click",
                    mapOf("portal" to "MineStickers")
                )
                // Above Q there is no runtime storage permission to ask, so the folder picker flow
                // starts instead.
                if (isSdkAbove29) {
                    startAuth()
                } else {
                    //需要申请权限
                    PermissionManager.checkAndRequest(
                        requireActivity(),
                        parentFragmentManager,
                        PermissionType.STORAGE,
                        "MineStickers_ConnectWA",
                        false
                    ) {
                        // The callback stops here unless NotifSettingsOpener.isEnabled() returns
                        // true.
                        if (!NotifSettingsOpener.isEnabled()) return@checkAndRequest
                        // Uses the fragment's own lifecycleScope, so this work is not cancelled
                        // when only the view is destroyed.
                        lifecycleScope.launch {
                            StickerPrefs.enableStickerLocal()
                            viewModel.fetch()
                        }
                    }
                }
            }
            waTipClose.setOnClickListener {
                // Hides the tip only for the current view; a recreated view shows it again.
                binding?.waTip?.visibility = View.GONE
            }

            createHeader.setOnClickListener {
                EventTracker.logEventWithParams(
                    "Mine_CreatePack_Click",
                    mapOf("portal" to "MineStickers")
                )
                MakePackActivity.launch(requireContext(), "MineStickers")
                LocalStickerHelper.onCreatePackClick()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each emitted list is logged and triggers a full redraw, since the adapter has no
            // item-level diffing.
            viewModel.stickers.collect {
                Logger.info(TAG, "onViewCreated: $it")
                stickerAdapter.notifyDataSetChanged()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished update when a newer state arrives; each of the
            // three containers follows exactly one flag.
            viewModel.uiState.collectLatest {
                binding?.apply {
                    Logger.info(TAG, "onViewCreated: uiState $it")
                    // 未授权
                    connectWaContainer.isVisible = !it.isPermissionGranted
                    // loading
                    loading.isVisible = it.isLoading
                    // 空贴纸
                    emptyStickerContainer.isVisible = it.isEmpty
                }
            }

        }
        // A new subscription is made every time the view is created; its handle lands in
        // disposable through onSubscribe.
        EventBus.getDefault().toObservable(MessageEvent::class.java)
            .subscribe(object : BusSubscriber<MessageEvent>() {
                override fun onNext(t: MessageEvent) {
                    super.onNext(t)
                    when (t.code) {
                        // Re-checks permission and reloads, then disposes the subscription, so
                        // later 200004 events are ignored for this view.
                        200004 -> {
                            viewModel.checkPermission()
                            viewModel.fetch()
                            disposable?.dispose()
                        }
                    }
                }

                override fun onSubscribe(d: Cancellable) {
                    super.onSubscribe(d)
                    disposable = d
                }
            })
    }

    private fun startAuth() {
        ToastUtils.showLong(AppContext.get(), "Select the document")
        EventTracker.logEventWithExtra("StickerList_WA_Doc_Auth_Start")

        // If activity is null nothing runs; any exception from enabling prefs or requesting access
        // is caught and logged.
        activity?.runCatching {
            StickerPrefs.enableStickerLocal()
            SafHelper.requestFolderAccess(this)
            // After 1000 ms the hint activity opens on top of the folder picker that was just
            // launched.
            viewLifecycleOwner.lifecycleScope.launch {
                //过1秒打开提示页面
                delay(1000)
                startSafHintActivity()
            }
        }?.onFailure {
            Logger.error(TAG, "startAuth: ${it.message}")
        }
    }

    private fun startSafHintActivity() {
        startActivity(Intent(activity, SAFHintActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.info(TAG, "onActivityResult: ")
        // Only request code 2333 on SDK above Q is handled; all other results are just logged.
        if (requestCode == 2333 && isSdkAbove29) {
            SafHelper.handlePermissionResult(resultCode, data)
            EventTracker.logEventWithParams(
                "Stickers_ConnectWA_Success",
                mapOf("portal" to "MineStickers")
            )
            // parentFragmentManager throws when the fragment has no fragment manager, so a failure
            // here means it is detached and the refresh is skipped.
            val attached = runCatching {
                parentFragmentManager
            }.onFailure {
                it.printStackTrace()
            }

            if (attached.isSuccess) {
                viewModel.checkPermission()
                viewModel.fetch()
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept in the field so onViewCreated and the collectors can reach the
        // views.
        binding = FragmentWaStickerNewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the event bus subscription together with the view, matching the subscribe in
        // onViewCreated.
        disposable?.dispose()
    }


    /**
     * Counts every onResume call on this fragment instance.
     */
    private var resumeCount = 0
    override fun onResume() {
        super.onResume()
        resumeCount++
        val hasNew = LocalStickerHelper.hasNewStickers()
        binding?.emptyCreateButtonDot2?.isVisible = hasNew
    }
}
