/*
 * Shows a two-column staggered grid of stickers for one tag source, with pull-to-refresh, a
 * per-sticker report menu and a banner ad. start() packs the launch extras. onCreate checks them
 * and finishes early if any required one is missing. It then seeds the view model with preloaded
 * stickers, builds the adapter and starts collecting the paging flow that matches the data source.
 * The banner listener is registered at the end of onCreate and removed in onDestroy, and each
 * onAdDismissed callback renders the banner.
 */
package com.bratelio.sticker.moudle.tag.ui.sticker

import app.ads.callback.AdLoadCallback
import adconfig.AdConfig
import adconfig.AdPopupRenderer
import ad.manager.AdManager
import app.ad.AdInfo
import app.ad.AdWrapper
import app.analytics.EventParams
import app.analytics.EventTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import core.AppContext
import beldetro.BaseActivity
import beldetro.BeldeTro
import com.calrolin.common.data.JsonModels
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.widgets.SafeStaggeredGridLayoutManager
import app.config.RemoteConfigManager
import app.binding.ActivityTagStickerNewBinding
import dialog.ReportDialog
import app.extensions.applyWindowInsets
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import app.tag.TagTabType
import helper.LocalStickerHelper
import multitag.MultiTagStickerViewModel
import multitag.TagFooterAdapter
import multitag.TagStickerAdapter
import app.media.GridSpacingDecoration2
import app.media.ViewUtils

/**
 * 标签贴纸页：使用 AndroidX Paging 进行分页加载。
 */
class TagStickerNewActivity : BaseActivity() {

    /**
     * Inflated on first access in setContentView; every later use shares this instance.
     */
    private val binding by lazy {
        ActivityTagStickerNewBinding.inflate(layoutInflater)
    }

    private val viewModel: MultiTagStickerViewModel by viewModels()

    /**
     * Overwritten from the "portal" extra in onCreate, and a null value there finishes the
     * activity, so later click handlers can use portal!!.
     */
    private var portal: String? = ""

    /**
     * Kept as a field so onDestroy removes the same instance that registerAdListener passed to
     * requestAd.
     */
    private val mBannerAdListener: AdLoadCallback = object : AdLoadCallback() {
        override fun onAdDismissed(adInfo: AdInfo, adWrapper: AdWrapper, isAutoImpression: Boolean) {
            lifecycleScope.launch {
                showBannerAd(adWrapper)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, so system bar spacing is applied by hand
        // in the insets callback below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.root.applyWindowInsets { view, windowInsetsCompat ->
            val statusBarHeight = windowInsetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
            view.updatePadding(top = statusBarHeight)

            // 更新 recyclerView 的底部 padding 以避免被底部导航栏挡住
            binding.recyclerView.updatePadding(
                bottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
            )
        }

        val dataSource = intent.getSerializableExtra("data_source") as? TagTabType
        val tag = intent.getStringExtra("tag")
        val tags = intent.getStringArrayListExtra("child_tags") ?: arrayListOf()
        Logger.debug("TagStickerNewActi", "onCreate: dataSource $dataSource")
        Logger.debug("TagStickerNewActi", "onCreate: tag $tag")
        portal = intent.getStringExtra("portal")
        val titleText = intent.getStringExtra("title_text") ?: ""

        // A missing portal or data source finishes the activity. Every type except MULTI_AI_TAG
        // needs "tag", and MULTI_AI_TAG needs a non-empty "child_tags". For example, TAGS_TAB with
        // no tag finishes, and MULTI_AI_TAG with empty child_tags finishes even when a tag is
        // present.
        if (portal == null || dataSource == null || (dataSource != TagTabType.MULTI_AI_TAG && tag == null) || (dataSource == TagTabType.MULTI_AI_TAG && tags.isEmpty())) {
            finish()
            return
        }

        EventTracker.logEventWithParams("STag_Open", EventParams.ofPortal(portal))

        // 获取预加载的stickers数据
        val stickers = intent.getStringArrayListExtra("pre_stickers")?.map {
            // Each JSON string written by start() is parsed back into an OnlineSticker; when the
            // extra is absent an empty list is passed on.
            JsonModels.createModel(it, OnlineSticker::class.java)
        } ?: arrayListOf()
        viewModel.setPreStickers(stickers)

        // 使用 Paging3
        val tagStickerAdapter = TagStickerAdapter().apply {
            setOnStickerClickListener { sticker, view ->
                EventTracker.logEventWithParams(
                    "STag_Sticker_Item_Menu_Click",
                    EventParams.of("lang", RemoteConfigManager.getInstance().getLanguage().toString())
                )
                // createPopupMenu may return null, in which case no listener is set. Any item
                // click is consumed, but only action_report does anything.
                ViewUtils.createPopupMenu(
                    this@TagStickerNewActivity,
                    view,
                    R.menu.sticker_detail
                )?.setOnMenuItemClickListener { item ->
                    if (item.itemId == R.id.action_report) {
                        // On confirm the dialog reports through LocalStickerHelper first, then
                        // runs this lambda to tell the view model.
                        showReportDialog(sticker) {
                            viewModel.reportSticker(sticker)
                        }
                    }
                    true
                }
            }

            setOnStickerSelectedListener {
                // Inside this listener the receiver is the selected sticker, so id, isHD and anim
                // come from it. A portal of "Other" is sent as "online"; any other portal is
                // passed through unchanged.
                val source = if (TextUtils.equals("Other", this@TagStickerNewActivity.portal)) "online" else this@TagStickerNewActivity.portal!!
                BeldeTro.openStickerDetail(
                    AppContext.get(), this.id, null, null, false, source, null, this.isHD, this.anim, null
                )
                EventTracker.logEventWithParams("STag_List_Item_Click", EventParams.ofPortal(this@TagStickerNewActivity.portal))
            }

            addLoadStateListener {
                // The spinner shows only while refresh is Loading, so it clears on both NotLoading
                // and Error.
                binding.swipeRefreshLayout.isRefreshing = it.refresh is LoadState.Loading
            }
        }

        setupRecyclerView(binding, tagStickerAdapter)
        setupTitleBar(binding, titleText) { finish() }

        ViewUtils.setColorScheme(binding.swipeRefreshLayout)
        binding.swipeRefreshLayout.setOnRefreshListener {
            // adapter.refresh() makes Paging reload from the start, and the load-state listener
            // above stops the spinner.
            refreshStickers(tagStickerAdapter)
        }

        // Runs in its own coroutine because collectLatest suspends until the lifecycle scope is
        // cancelled, which would otherwise block the code below.
        lifecycleScope.launch {
            loadStickers(dataSource, tag, tags, tagStickerAdapter)
        }

        lifecycleScope.launch {
            // The block is cancelled when the activity leaves RESUMED and runs again on each
            // resume, so refreshBlocked is called once per resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.refreshBlocked()
            }
        }

        // 添加 banner 广告位
        registerAdListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops the ad manager from calling back into a destroyed activity.
        AdManager.getInstance().removeAdListener(mBannerAdListener)
    }

    private fun showBannerAd(adWrapper: AdWrapper) {
        binding.run {
            // Does nothing when the ad area is disabled or the activity is already dead. Otherwise
            // old content is cleared and the placeholder and loader are hidden.
            if (!adArea.isEnabled || ViewUtils.isActivityDead(this@TagStickerNewActivity)) {
                return
            }
            adArea.removeAllViews()
            adArea.isVisible = true
            adPlaceholder.isVisible = false
            adLoading.isVisible = false

            val adContentView = View.inflate(this@TagStickerNewActivity, R.layout.ads_banner_content, null)
            // Uses the same "stb1" placement key as the request in registerAdListener.
            AdPopupRenderer.render(this@TagStickerNewActivity, adArea, adContentView, adWrapper, "stb1")
        }
    }

    // 设置 RecyclerView
    private fun setupRecyclerView(binding: ActivityTagStickerNewBinding, adapter: TagStickerAdapter) {
        binding.recyclerView.run {
            layoutManager =
                SafeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(GridSpacingDecoration2(8, 8, 16, 20, 2))
            // withLoadStateFooter adds TagFooterAdapter after the sticker items so append loading
            // and errors show at the end of the list.
            this.adapter = adapter.withLoadStateFooter(TagFooterAdapter())
        }
    }

    // 设置标题栏
    private fun setupTitleBar(binding: ActivityTagStickerNewBinding, titleText: String, backClick: () -> Unit) {
        binding.run {
            back.setOnClickListener { backClick() }
            this.titleText.text = titleText
        }
    }

    // 广告位监听
    private fun registerAdListener() {
        AdManager.getInstance().requestAd(AdConfig.create("stb1"), mBannerAdListener)
    }

    // 刷新贴纸列表
    private fun refreshStickers(tagStickerAdapter: TagStickerAdapter) {
        tagStickerAdapter.refresh()
    }

    // 展示举报弹窗
    private fun showReportDialog(sticker: OnlineSticker, onReport: () -> Unit) {
        EventTracker.logEvent("STag_Sticker_Report_Show")
        val defaultDialog = ReportDialog(this@TagStickerNewActivity).apply {
            setTitleText(getString(R.string.warning_tip))
            setMessageText(getString(R.string.report_pack_tip))
            // With cancelable off, only the cancel and confirm listeners close the dialog.
            setCancelable(false)
            setCancelListener {
                dismiss()
                EventTracker.logEvent("STag_Sticker_Report_Cancel")
            }

            setConfirmListener { //submit it
                dismiss()
                // Steps run in order: dismiss, local report, the caller's callback, then the
                // submit event.
                LocalStickerHelper.reportSticker(sticker.id)
                onReport()
                EventTracker.logEvent("STag_Sticker_Report_Submit")
            }
        }
        defaultDialog.show()
    }

    // 加载贴纸数据
    private suspend fun loadStickers(
        dataSource: TagTabType,
        tag: String?,
        tags: ArrayList<String>,
        tagStickerAdapter: TagStickerAdapter
    ) {
        // tag!! is safe here: the check in onCreate requires a tag for every type but
        // MULTI_AI_TAG. MY_TAG_STICKER ignores the tag but still passes that check only when one
        // is present.
        val flow = when (dataSource) {
            TagTabType.AI_TAG_SEARCH -> viewModel.getAiTagSearchPagingData(tag!!)
            TagTabType.MY_TAG_STICKER -> viewModel.getMyTagStickerPagingData()
            TagTabType.TABS_STICKERS -> viewModel.getTabsStickerPagingData(tag!!)
            TagTabType.MULTI_AI_TAG -> viewModel.getMultiTagPagingData(tags)
            TagTabType.TAGS_TAB -> viewModel.getTagsTabPagingData(tag!!)
        }

        // collectLatest cancels a pending submitData when a newer PagingData arrives, so only the
        // latest generation reaches the adapter.
        flow.collectLatest { pagingData ->
            binding.recyclerView.visibility = View.VISIBLE
            tagStickerAdapter.submitData(pagingData)
        }
    }

    companion object {

        /**
         * The "pre_stickers" extra is added only when stickers is non-null. FLAG_ACTIVITY_NEW_TASK
         * is set for non-Activity contexts, which Android requires when starting an activity from
         * outside an activity. Any exception during launch is logged and not rethrown.
         */
        fun start(
            context: Context,
            portal: String,
            titleText: String,
            tag: String,
            dataSource: TagTabType,
            stickers: List<OnlineSticker>? = null
        ) {
            try {
                val intent = Intent(context, TagStickerNewActivity::class.java).apply {
                    putExtra("portal", portal)
                    putExtra("tag", tag)
                    putExtra("title_text", titleText)
                    // Stored as a Serializable enum and read back in onCreate with
                    // getSerializableExtra and a safe cast.
                    putExtra("data_source", dataSource)
                    stickers?.let {
                        val jsonList = stickers.map { sticker ->
                            JsonModels.model2Json(sticker)
                        }
                        putStringArrayListExtra("pre_stickers", ArrayList(jsonList))
                    }
                    if (context !is Activity) {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                }
                ContextCompat.startActivity(context, intent, Bundle())
            } catch (e: Exception) {
                Logger.error("TagStickerNewActi", e.message)
            }
        }
    }
}
