/*
 * Shows one saved sticker collection as a three-column grid and lets the user share it or turn its
 * stickers into an installable WhatsApp sticker pack. onCreate reads the intent extras, wires the
 * views and adapter, then starts the data load and the ad load. Loaded items arrive in
 * onUIDataLoaded, and onResume later compares the stored collection against selectedIds to patch
 * the grid in place. In pack mode the right button switches the screen into a selection mode,
 * which restoreNormalMode undoes. Pack creation runs addStickers, then buildPack on IO, then
 * applyPack, with a download dialog kept on screen for a minimum time.
 */
package com.bratelio.sticker.moudle.main.mine.v3.child.collection

import app.ad.AdInfo
import app.ad.AdWrapper
import app.ads.callback.AdLoadCallback
import adconfig.AdConfig
import ads.callback.AdLoadException
import ad.manager.AdManager
import app.analytics.EventParams
import app.analytics.EventTracker
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import core.AppContext
import app.collection.CollectionManager
import com.calrolin.usercenter.UserManager
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment
import com.calrolin.uikit.widget.loading.LoadingWithTitleStyle
import com.lokiai.facetoon.R
import com.bratelio.sticker.feed.FeedViewHolder
import com.bratelio.sticker.http.HttpApiHelper
import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailPreLoadData
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.OnlineBookmark
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.Sticker
import com.bratelio.sticker.pojo.StickerPack
import com.bratelio.sticker.widgets.SafeStaggeredGridLayoutManager
import app.config.RemoteConfigManager
import beldetro.BaseActivity
import beldetro.BeldeTro
import app.createpack.CreatePackSheetDialogFragment
import app.mine.sticker.ConfirmDialog
import app.diversion.DerivativeManager
import app.extensions.dpToPx
import app.extensions.isClickThrottled
import app.extensions.setVisible
import helper.LocalStickerHelper
import helper.PackBoxHelper
import helper.StickerPackRepository
import helper.WhatsAppHelper
import installer.PackInstaller
import app.sticker.items.OnlineStickerItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import feed.FeedItem
import okhttp3.Request
import okio.buffer
import okio.sink
import app.permission.model.UGCPackHelper
import utils.ActivityUtils
import app.media.GridSpacingDecoration
import app.media.ImageLoader
import app.media.StringUtils
import app.media.ToastUtils
import app.binding.ActivityBookmarkMineDetailBinding
import java.io.File
import java.io.IOException

class MineCollectionDetailActivity : BaseActivity() {
    private lateinit var binding: ActivityBookmarkMineDetailBinding
    /**
     * Created in setupViews, so every method that touches the adapter relies on onCreate calling
     * setupViews first.
     */
    internal lateinit var adapter: CollectionAdapter
    internal var collectionName: String? = null
    internal var editMode = false
    private val tag = "MineCollection"
    /**
     * Holds the sticker ids of the collection as this screen last saw them. readExtras fills it,
     * onResume diffs against it and rebuilds it, and the add-more dialog receives it.
     */
    internal var selectedIds = ArrayList<String>()
    private var bookmarkId = ""
    internal val pageName = "BookmarkDetail"
    /**
     * Read once, on first use, from LoginStateProvider; later changes to that state do not reach
     * this screen.
     */
    private val packMode by lazy { LoginStateProvider.instance.invoke() }

    private fun isPackMode(): Boolean = packMode

    internal fun getBinding(): ActivityBookmarkMineDetailBinding = binding

    internal fun getTagOf(): String = tag

    /**
     * Leaves the current title untouched when the name is null or empty.
     */
    internal fun updateTitle() {
        if (!collectionName.isNullOrEmpty()) {
            binding.title.text = collectionName
        }
    }

    /**
     * Does nothing when the grid has no items. An empty collection name is reported with a toast,
     * and the loading overlay shown just before is closed again so it does not stay up.
     */
    private fun share() {
        if (adapter.isItemsEmpty) return
        EventTracker.logEventWithParams(
            "${pageName}_Share_Click",
            mapOf(
                "portal" to "Mine"
            )
        )
        LoadingWithTitleFragment.newInstance(LoadingWithTitleStyle.STYLE_WHILE).showLoading(supportFragmentManager)
        if (StringUtils.isEmpty(collectionName)) {
            ToastUtils.showShort(AppContext.getContext(), "Failed to share")
            LoadingWithTitleFragment.dismissLoading(supportFragmentManager)
            return
        }
        // The name check's callback arguments are ignored; sharing goes ahead whatever the check
        // reports.
        CollectionManager.instance
            .checkCollectionName(collectionName ?: "") { _, _ ->
                lifecycleScope.launch(Dispatchers.IO) {
                    // The share dialog and the loading fragment are handled on Main because
                    // fragment transactions must run on the main thread.
                    withContext(Dispatchers.Main) {
                        ShareCoroutine(this@MineCollectionDetailActivity)
                    }
                }
            }
    }

    /**
     * With confirmAdd false, every sticker in the grid is a candidate. With confirmAdd true, only
     * the adapter's current selection is used, and fewer than 3 selected ids aborts silently.
     */
    internal fun addStickers(
        confirmAdd: Boolean = false,
        createPack: Boolean = false,
        packName: String? = null
    ) {
        val selectedIds = adapter.getSelectedIds()
        // This local selectedIds is the adapter's current selection and hides the activity field
        // of the same name.
        if (confirmAdd && selectedIds.size < 3) return
        // Keeps only sticker items with a non-null sticker and casts their data to OnlineSticker;
        // if none qualify, the method returns before any dialog is shown.
        val stickers = adapter.getItems()
            ?.filter { it is OnlineStickerItem && it.sticker != null }
            ?.takeIf { it.isNotEmpty() }
            ?.map { it.data as OnlineSticker }
            ?: return
        if (stickers.isEmpty()) return
        lifecycleScope.launch {
            val dialog = SimulateDownloadDialog.newInstance(SimulateDownloadDialog.ContentType.BOOKMARK)
            // Cancel closes the whole screen, and submit reruns addStickers with the same
            // arguments.
            dialog.setOnCancelClick {
                finish()
            }
            dialog.show(supportFragmentManager, "Bookmark")
            dialog.setOnSubmit {
                dialog.dismiss()
                addStickers(confirmAdd, createPack, packName)
            }
            // Closing the dialog leaves selection mode and reloads the collection from scratch.
            dialog.setOnDismissClick {
                restoreNormalMode()
                binding.swipeRefreshLayout.isRefreshing = true
                loadData()
            }
            // Start of the timer used to keep the dialog visible for at least the remotely
            // configured time.
            val startTime = SystemClock.elapsedRealtime()
            // Downloads and file copies run on IO. A failed build yields null and the dialog
            // shows failure after the minimum wait.
            val pack = withContext(Dispatchers.IO) {
                BookmarkPackBuilder(
                    this@MineCollectionDetailActivity,
                    stickers,
                    selectedIds,
                    packName,
                    confirmAdd
                ).build()
            }
            // The export is requested only when the sheet reported that a pack should be created,
            // and it runs before the null check below.
            if (createPack) {
                UGCPackHelper.exportPack(pack, false, UploadSuccessListener())
            }
            // For example, with a configured 3000 ms and a build taking 1200 ms, the dialog waits
            // another 1800 ms; a build taking 3500 ms gives a negative rest and no wait.
            val simulateCost = SystemClock.elapsedRealtime() - startTime
            val simulateRestTime = RemoteConfigManager.getInstance().bookmarkSimulateTime - simulateCost
            if (simulateRestTime > 0) {
                delay(simulateRestTime)
            }
            // A null pack means buildPack failed; the dialog shows failure and no install is
            // tried.
            if (pack == null) {
                dialog.onFail()
                return@launch
            }
            // Retry installs the same built pack again and does not rebuild it.
            dialog.setOnRetryClick {
                applyPack(pack, dialog, confirmAdd)
            }
            applyPack(pack, dialog, confirmAdd)
        }
    }

    /**
     * 恢复到普通模式（未选中状态）
     */
    internal fun restoreNormalMode() {
        // Reverses every visibility change made by enterSelectionMode. The add and right buttons
        // are shown here whatever the sticker count; updateAddButton and onResume adjust them
        // later.
        binding.makeBtn.visibility = View.GONE
        binding.addBtn.visibility = View.VISIBLE
        binding.rightBtn.visibility = View.VISIBLE
        binding.backBtn.visibility = View.VISIBLE
        binding.shareBtn.visibility = View.VISIBLE
        binding.moreBtn.visibility = View.VISIBLE
        val defTitle = AppContext.getContext().getString(R.string.collections)
        val name = collectionName
        if (name != null && !name.isBlank()) {
            binding.title.text = name
        } else {
            binding.title.text = defTitle
        }
        (binding.title.layoutParams as LinearLayout.LayoutParams).apply {
            // Puts the title's left margin back to 9 dp; selection mode uses 15 dp for the Cancel
            // label.
            setMargins(dpToPx(9f), topMargin, rightMargin, bottomMargin)
            binding.title.layoutParams = this
        }
        binding.swipeRefreshLayout.isEnabled = true
        // An empty listener replaces the Cancel handler, so tapping the title no longer leaves a
        // mode.
        binding.title.setOnClickListener {
        }

        // 退出选择模式
        adapter.setSelectionMode(false)
    }

    /**
     * 更新+号按钮的状态，根据贴纸数量
     */
    internal fun updateAddButton() {
        // Counts only sticker items, not the header, footer or add cells. The non-null assertion
        // throws if the adapter has no item list.
        val size = adapter.getItems()!!.filterIsInstance<OnlineStickerItem>().size
        binding.addBtn.isEnabled = size >= 3

        if (binding.addBtn.isEnabled) {
            binding.addBtn.setCardBackgroundColor(resources.getColor(R.color.colorAccent))
        } else {
            binding.addBtn.setCardBackgroundColor(Color.parseColor("#999999"))
        }
        // The right button follows the same three-sticker threshold as the add button.
        binding.rightBtn.visibility =
            if (size >= 3) View.VISIBLE else View.GONE
    }

    /**
     * Builds a local pack from the bookmark's stickers, downloading any file that is missing.
     * Every error is caught and logged, and the method then returns null, which addStickers turns
     * into a failed dialog.
     */
    internal fun buildPack(
        bookmark: OnlineBookmark,
        stickers: List<OnlineSticker>,
        selectedIds: List<String>,
        packName: String?,
        confirmAdd: Boolean
    ): StickerPack? {
        try {
            // The last sticker's animation flag decides the pack type, and stickers with a
            // different flag are skipped, because a pack here is either all animated or all
            // static.
            val anim = stickers.last().getAnim()
            val subStickerList = ArrayList<Sticker>()
            val httpClient = HttpApiHelper.buildClient().build()
            var trays: String? = null
            // With confirmAdd, only the selected ids take part; otherwise every given sticker
            // does.
            for (sticker in stickers.filter { !confirmAdd || selectedIds.contains(it.id) }) {
                // Caps the pack at 30 stickers; later candidates are ignored.
                if (subStickerList.size >= 30) break
                if (sticker.anim != anim) continue
                // Files are kept under filesDir as id.webp, so a sticker downloaded once is reused
                // by later builds without a network call.
                val file = File(AppContext.getContext().filesDir, "${sticker.id}.webp")
                if (!file.exists()) {
                    val url = sticker.original
                    if (url.isNullOrBlank()) continue
                    // Copies from the image loader's cache when possible and only downloads on a
                    // cache miss.
                    val cache = ImageLoader.getCachedFileByUrl(url)
                    if (cache != null) {
                        cache.copyTo(file, true)
                    } else {
                        // Writing to a .tmp file and renaming it afterwards means a half-written
                        // download never appears under the final name. A failed request, write or
                        // rename deletes the temp file and skips the sticker.
                        val tmp = File(file.path + ".tmp")
                        val res = runCatching {
                            val request = Request.Builder().url(url).get().build()
                            httpClient.newCall(request).execute().use { response ->
                                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                                val source = response.body!!.source()
                                tmp.sink().buffer().use { s -> s.writeAll(source) }
                            }
                            if (!tmp.renameTo(file)) throw IOException("rename failed")
                            true
                        }
                        if (res.isFailure) {
                            tmp.delete()
                            continue
                        }
                    }
                }
                // The first sticker that made it into the pack supplies the tray image.
                if (trays == null) {
                    trays = file.name
                }
                val newSticker = Sticker(file.name, emptyList())
                newSticker.size = file.length()
                subStickerList.add(newSticker)
            }
            // Packs need at least 3 stickers, so short lists are topped up with default stickers
            // chosen by the collection's anim flag. If there are still fewer than 3, the build
            // fails.
            if (subStickerList.size < 3) {
                val name = collectionName
                val animPack = if (name != null) {
                    CollectionManager.instance.findCollectionByName(name)?.anim == 1
                } else {
                    false
                }
                PackBoxHelper.getDefaultStickers(animPack).forEach { s ->
                    subStickerList.add(Sticker(s))
                }
                if (subStickerList.size < 3) {
                    throw RuntimeException("pack stickers size < 3")
                }
            }

            val title = packName ?: bookmark.name
            // The current user's name is used only for a user-confirmed pack; otherwise the
            // bookmark author's name is used, and an empty string if neither exists.
            val publisher =
                UserManager.getInstance().user?.name?.takeIf { confirmAdd } ?: bookmark.authorInfo?.name
                ?: ""
            val pack = StickerPackRepository.createPack(title, publisher, anim == 1)
            pack.stickers = subStickerList
            // If no sticker file was added, trays is still null, and this line throws into the
            // catch, so the method returns null.
            pack.trayImageFile = LocalStickerHelper.saveThumbnailAsPng(trays!!)
            PackFileUris.update(AppContext.getContext(), pack)
            return pack
        } catch (t: Throwable) {
            Logger.e(tag, t)
            return null
        }
    }

    private fun readExtras() {
        // The ids extra replaces selectedIds only when it is present; a missing bookmark id
        // becomes an empty string.
        intent?.let {
            val ids = it.getStringArrayListExtra(EXTRA_IDS)
            collectionName = it.getStringExtra(EXTRA_NAME)
            bookmarkId = it.getStringExtra(EXTRA_BOOKMARK_ID) ?: ""
            if (ids != null) {
                selectedIds.clear()
                selectedIds.addAll(ids)
            }
        }
    }

    private fun initClickListeners() {
        binding.backBtn.setOnClickListener { finish() }
        // The dialog's confirm action runs the edit handler and its cancel action runs the delete
        // handler.
        binding.moreBtn.setOnClickListener { _ ->
            val dialog = ConfirmDialog()
            dialog.confirmCallback = EditClickAction(this, dialog)
            dialog.cancelCallback = DeleteClickAction(this)
            dialog.show(supportFragmentManager, "Bookmark")
            EventTracker.logEvent("${pageName}_More_Click")
        }
        // Must run after readExtras so that collectionName is already set.
        updateTitle()
    }

    private fun setupViews() {
        binding.shareBtn.setOnClickListener {
            if (it.isClickThrottled()) return@setOnClickListener
            share()
        }
        binding.rightBtn.setOnClickListener {
            if (it.isClickThrottled()) return@setOnClickListener
            // In pack mode the right button opens the picker; otherwise it shares, like the share
            // button.
            if (isPackMode()) {
                EventTracker.logEvent("BookmarkDetail_Pack_Click")
                EventTracker.logEvent("BookmarkPicker_Open")
                enterSelectionMode()
            } else {
                share()
            }
        }
        binding.addBtn.setOnClickListener {
            if (it.isClickThrottled()) return@setOnClickListener
            // The add flow is blocked, with a toast, when the helper reports that WhatsApp can
            // download.
            val waEnable = !WhatsAppHelper.canDownloadFromWhatsApp(false)
            Logger.d(tag, "mine bookmark detail waEnable = $waEnable")
            if (!waEnable) {
                ToastUtils.showShort(AppContext.getContext(), "WhatsApp is not installed")
                return@setOnClickListener
            }
            EventTracker.logEvent("BookmarkDetail_Add_Click")
            addStickers()
        }
        // Distance in pixels over which the top mark fades, used in the alpha formula below.
        val distance = dpToPx(20f)
        val alphaFactor = 0.05f
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Reads the first fully visible position of the first column only, and uses it to
                // tell whether the list is at the top.
                val firstVisibleItemPosition =
                    (binding.recyclerView.layoutManager as StaggeredGridLayoutManager).findFirstCompletelyVisibleItemPositions(
                        null
                    )[0]
                // At the top, the first child's top offset is added in, so the fade also tracks
                // how far the header has moved. For example, with distance 60 px, scrolling dy 12
                // below the top adds 0.95 × 12 / 120 = 0.095 to the alpha.
                val alpha = if (firstVisibleItemPosition == 0) {
                    val top: View? = binding.recyclerView.getChildAt(0)
                    var headerHeight = 0
                    if (top != null) {
                        headerHeight = top.top
                    }
                    ((1 - alphaFactor) * dy + headerHeight - 1) / (2 * distance)
                } else {
                    (1 - alphaFactor) * dy / (2 * distance)
                }
                // Alpha builds up across scroll events rather than being set outright, so it can
                // drift; the idle handler below snaps it to 0 or 1.
                binding.ivUserMark.alpha += alpha
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 当滑动停止时，调整透明度为不透明或完全透明
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Snaps to fully transparent within one fade distance of the top, and fully
                    // opaque past it.
                    if (recyclerView.computeVerticalScrollOffset() <= distance) {
                        // 如果在顶部，完全透明
                        binding.ivUserMark.alpha = 0f
                    } else {
                        // 否则，有背景色
                        binding.ivUserMark.alpha = 1f
                    }
                }
            }
        })
        // Tapping a sticker opens its detail page with the URL and large thumbnail passed ahead
        // for preloading.
        adapter = CollectionAdapter(LayoutInflater.from(this),
            object : CollectionAdapter.OnItemClickListener {
                override fun onItemClick(view: View, sticker: OnlineStickerItem) {
                    sticker.sticker ?: return
                    val s = sticker.sticker!!
                    val data = StickerDetailPreLoadData(s.url, s.getThumbWithSize(OnlineSticker.ThumbSize.LARGE))
                    BeldeTro.openStickerDetail(
                        this@MineCollectionDetailActivity,
                        s.id,
                        null,
                        null,
                        false,
                        "BookmarkDetail",
                        data,
                        s.isHD,
                        s.getAnim(),
                        null
                    )
                }
            })
        adapter.setSelectionChangedListener {
            EventTracker.logEvent("BookmarkPicker_Item_Select")
            updateMakePackButton()
        }
        adapter.setAddClickListener {
            // Selection mode is detected from the make button's visibility, which only
            // enterSelectionMode shows.
            val isSelectionMode = binding.makeBtn.visibility == View.VISIBLE
            if (isSelectionMode) {
                EventTracker.logEvent("BookmarkPicker_AddMore_Click")
            } else {
                EventTracker.logEvent("${pageName}_AddMore_Click")
            }
            val name = collectionName
            // The collection's anim flag decides whether the picker offers animated or static
            // stickers; an unknown collection counts as static.
            val animMode = if (name != null) {
                CollectionManager.instance.findCollectionByName(name)?.anim == 1
            } else {
                false
            }
            TalnoVanDialog.showDialog(
                animMode,
                collectionName ?: "",
                if (isSelectionMode) {
                    "BookmarkPicker"
                } else {
                    "BookmarkDetail"
                },
                supportFragmentManager,
                StickerSelectCallback(this),
            ).also {
                // The picker receives the ids already in the collection.
                it.setIds(selectedIds)
            }
        }
        adapter.setListener(object : FeedViewHolder.Listener {
            override fun onFooterAction(type: Int) {
                // Footer type 1 opens the derivative target and logs it, type 3 only logs a show
                // event, and other types are ignored.
                when (type) {
                    1 -> {
                        DerivativeManager.openDerivative(this@MineCollectionDetailActivity, DerivativeManager.source(), true)
                        EventTracker.sendEvent("Footer_GP", EventParams.of("site", "BookmarkDetail"))
                    }
                    3 -> {
                        EventTracker.sendEvent("Footer_GP_Show", EventParams.of("site", "BookmarkDetail"))
                    }
                }
            }

            override fun onLoadMore() = Unit
        })
        // The footer status is set here and again at each loadData; onUIDataLoaded switches it to
        // 5 once items arrive.
        adapter.setFooterStatus(2)
        binding.recyclerView.adapter = adapter
        // A three-column vertical staggered grid; the spacing decoration below is built for the
        // same 3 columns.
        binding.recyclerView.layoutManager = SafeStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration(
                resources.getDimensionPixelSize(R.dimen.common_20),
                3
            )
        )
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadData()
        }
    }

    /**
     * 进入选中模式
     */
    private fun enterSelectionMode() {
        // 更新按钮状态
        updateMakePackButton()

        // 显示选择模式的按钮
        binding.makeBtn.visibility = View.VISIBLE
        binding.addBtn.visibility = View.GONE
        binding.rightBtn.visibility = View.GONE
        binding.backBtn.visibility = View.GONE
        binding.shareBtn.visibility = View.GONE
        binding.moreBtn.visibility = View.GONE
        // Pull-to-refresh is stopped and disabled so a reload cannot replace the items while the
        // user is selecting.
        binding.swipeRefreshLayout.isRefreshing = false
        binding.swipeRefreshLayout.isEnabled = false

        // 更改Title为"Cancel"
        binding.title.text = AppContext.getContext().getString(R.string.cancel)
        (binding.title.layoutParams as LinearLayout.LayoutParams).apply {
            // A wider left margin for the Cancel label; restoreNormalMode puts back 9 dp.
            setMargins(dpToPx(15f), topMargin, rightMargin, bottomMargin)
            binding.title.layoutParams = this
        }
        // In selection mode the title acts as the Cancel button.
        binding.title.setOnClickListener {
            EventTracker.logEvent("BookmarkPicker_Back_Click")
            restoreNormalMode()
        }

        // 进入选择模式
        adapter.setSelectionMode(true)
    }

    /**
     * 更新Make_Pack按钮的背景，根据选择数量
     */
    private fun updateMakePackButton() {
        val selectedCount = adapter.getSelectedIds().size
        binding.makeTv.text =
            String.format(AppContext.getContext().getString(R.string.make_pack), selectedCount.toString())
        // Below 3 selections the button is greyed and its click only records the throttle. At 3 or
        // more it opens the create-pack sheet.
        if (selectedCount < 3) {
            binding.makeBtn.setCardBackgroundColor(Color.parseColor("#CCCCCC"))
            binding.makeBtn.setOnClickListener {
                it.isClickThrottled()
            }
        } else {
            binding.makeBtn.setCardBackgroundColor(resources.getColor(R.color.colorAccent))
            binding.makeBtn.setOnClickListener {
                if (it.isClickThrottled()) return@setOnClickListener
                EventTracker.logEvent("BookmarkPicker_MakePack_Click")
                // The sheet's result calls addStickers with confirmAdd true, so only the selected
                // stickers are used, and it passes through whether to create a pack and the chosen
                // name.
                CreatePackSheetDialogFragment.show(
                    supportFragmentManager,
                    "BookmarkDetail",
                    false,
                    { created, name -> addStickers(true, created, name) }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookmarkMineDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        readExtras()
        // setupViews must come before loadData because loadData uses the adapter, and readExtras
        // must come before both so the name is known.
        setupViews()
        initClickListeners()
        loadData()
        loadAd()
        val sourceMap = mapOf("portal" to "Mine")
        EventTracker.logEventWithParams("${pageName}_Open", sourceMap)
    }

    private fun loadAd() {
        // With an ad config present, the container is hidden and the ad is shown and preloaded
        // through downloadListener; without one, the container is shown.
        val preload = AdConfig.getAdInfo("bdb1")
        if (preload != null) {
            binding.adContainer.setVisible(false)
            AdManager.getInstance().showAd(preload, downloadListener)
            AdManager.getInstance().preload(preload)
        } else {
            binding.adContainer.setVisible(true)
        }
    }

    /**
     * When the ad manager reports the ad as dismissed, the ad unit is rendered into this screen
     * inside the lifecycle scope.
     */
    private val downloadListener: AdLoadCallback = object : AdLoadCallback() {
        override fun onAdDisplayed(ad: AdInfo?, ready: Boolean, e: AdLoadException?) {
        }

        override fun onAdDismissed(ad: AdInfo?, unit: AdWrapper?, skip: Boolean) {
            lifecycleScope.launch {
                AdLoadedRender(unit, this@MineCollectionDetailActivity)
            }
        }
    }

    override fun onDestroy() {
        // Unregisters the listener before the activity is torn down so the ad manager stops
        // calling back into it.
        AdManager.getInstance().removeListener(downloadListener)
        super.onDestroy()
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Shows the refresh spinner and hands an empty list to the loader, which reports back
        // through onUIDataLoaded.
        adapter.setFooterStatus(2)
        binding.swipeRefreshLayout.isRefreshing = true
        val list = arrayListOf<FeedItem<*>>()
        lifecycleScope.launch {
            LoadStickerData(list, this@MineCollectionDetailActivity)
        }
    }

    internal fun onUIDataLoaded(list: List<FeedItem<*>>) {
        // Always switches to Main because the loader may call this from a background thread.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.swipeRefreshLayout.isRefreshing = false
            // The right button is only updated outside selection mode, so an open picker keeps it
            // hidden.
            if (isPackMode()) {
                if (!adapter.isSelectionMode()) {
                    val stickerCount = list.filterIsInstance<OnlineStickerItem>().size
                    binding.rightBtn.visibility = if (stickerCount >= 3) View.VISIBLE else View.GONE
                }
            }
            // A non-empty result replaces all items. An empty result leaves the current items in
            // place and only refreshes the view and the add button.
            if (!list.isEmpty()) {
                adapter.clearItems()
                adapter.appendItems(list)
                adapter.setFooterStatus(5)
                adapter.notifyDataChanged()
                if (isPackMode()) {
                    if (!adapter.isSelectionMode()) {
                        binding.addBtn.visibility = View.VISIBLE
                        updateAddButton()
                        binding.moreBtn.visibility = View.VISIBLE
                        binding.shareBtn.visibility = View.VISIBLE
                    } else {
                        binding.addBtn.visibility = View.GONE
                    }
                } else {
                    binding.addBtn.visibility = View.VISIBLE
                    binding.moreBtn.visibility = View.VISIBLE
                    binding.shareBtn.visibility = View.GONE
                    updateAddButton()
                }
                binding.shareBtnIcon.setImageResource(
                    if (isPackMode()) R.drawable.icon_bookmark_make_pack else R.drawable.share_btn_icon
                )
            } else {
                // An empty load result keeps whatever the grid already shows.
                adapter.notifyDataChanged()
                updateAddButton()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips unnamed collections and grids that have not loaded yet, such as the first resume
        // while loadData is still running.
        val name = collectionName ?: return
        // Compares the stored collection with selectedIds and patches the grid in place instead of
        // reloading it.
        if (adapter.getItems().isNullOrEmpty()) return
        val stickers = CollectionManager.instance
            .findCollectionByName(name)?.stickers ?: emptyList()
        val news = stickers.map { it.id }

        // 如果新列表为空，清空后返回
        if (news.isEmpty()) {
            // An emptied collection removes every sticker item but keeps the other cells, and
            // hides the right button in pack mode.
            selectedIds.clear()
            val removeList =
                adapter.getItems().filterIsInstance<OnlineStickerItem>()
            if (isPackMode()) {
                binding.rightBtn.visibility = View.GONE
            }
            adapter.getItems().removeAll(removeList)
            adapter.notifyDataChanged()
            return
        }
        // For example, old ids [a, b, c] and stored ids [b, c, d] give removes [a] and adds [d],
        // so selectedIds becomes [b, c, d].
        val removes = selectedIds.filter { !news.contains(it) }
        val adds = news.filter { !selectedIds.contains(it) }
        if (removes.isEmpty() && adds.isEmpty()) return
        val retains = selectedIds.filter { !removes.contains(it) }
        // Kept ids stay in their old order, and new ids go at the end.
        selectedIds = ArrayList(retains + adds)
        // 移除旧列表中不在新列表中的项目
        val remove = adapter.getItems().filterIsInstance<OnlineStickerItem>()
            .filter {
                removes.contains(it.id)
            }

        // 获取新增的项目
        val add = stickers
            .filter { adds.contains(it.id) }
            .map {
                // New items carry only the id, thumbnail and anim flag copied from the stored
                // entry.
                OnlineStickerItem(OnlineSticker().apply {
                    id = it.id
                    thumbnail = it.thumbnail
                    anim = it.anim
                })
            }

        // 如果没有变化，不需要刷新UI
        if (remove.isEmpty() && add.isEmpty()) return
        adapter.getItems().removeAll(remove)

        // 添加新增的项目
        adapter.getItems().addAll(add)
        // In pack mode this repeats the updateAddButton logic, but the right button also stays
        // hidden while selecting.
        if (isPackMode()) {
            val stickerCount = adapter.getItems().filterIsInstance<OnlineStickerItem>().size
            val visibility =
                if (stickerCount >= 3 && !adapter.isSelectionMode()) View.VISIBLE else View.GONE
            binding.rightBtn.visibility = visibility
            binding.addBtn.isEnabled =
                adapter.getItems().filterIsInstance<OnlineStickerItem>().size >= 3
            if (binding.addBtn.isEnabled) {
                binding.addBtn.setCardBackgroundColor(resources.getColor(R.color.colorAccent))
            } else {
                binding.addBtn.setCardBackgroundColor(Color.parseColor("#999999"))
            }
        } else {
            updateAddButton()
        }
        adapter.notifyDataChanged()
    }

    // 创建ActivityResultLauncher
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // 处理返回的结果
        if (result.resultCode == RESULT_OK_ADDED && !ActivityUtils.isActivityDead(this)) {
            // Closes this screen when the launched activity returns the custom added code, unless
            // the activity is already finishing or destroyed.
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on so the WhatsApp helper can handle a result from a sticker pack
        // install.
        WhatsAppHelper.handleInstallResult(this, requestCode, resultCode, data)
    }

    /**
     * confirmAdd is not used in this method.
     */
    internal fun applyPack(
        pack: StickerPack,
        dialog: SimulateDownloadDialog,
        confirmAdd: Boolean
    ) {
        // Moves the dialog into its connecting state, then installs the pack; a failure marks the
        // dialog as failed, and success leaves it as the installer left it.
        dialog.onConnect()
        PackInstaller.install(this@MineCollectionDetailActivity, pack) { success ->
            if (!success) {
                dialog.onFail()
            }
        }
    }

    companion object {
        private const val EXTRA_IDS = "ids"
        private const val EXTRA_NAME = "name"
        private const val EXTRA_BOOKMARK_ID = "bookmarkId"

        private const val RESULT_OK_ADDED = 222

        /**
         * The bookmark id extra is not set here.
         */
        fun start(
            context: Context,
            ids: List<String>,
            name: String
        ) {
            val intent = Intent()
            intent.putStringArrayListExtra(EXTRA_IDS, ArrayList(ids))
            intent.putExtra(EXTRA_NAME, name)
            intent.setClass(context, MineCollectionDetailActivity::class.java)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only for an Application context.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
