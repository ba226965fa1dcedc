/*
 * Shows a topic sticker pack as one scrolling page: a header, a list of up to eight packs that
 * share the topic's tags, and a related-pack list, all joined in a ConcatAdapter. The pack arrives
 * through AppContext, and onCreate needs initPackContent to store it before loadTopicPacks and the
 * view model read it. A banner ad is loaded in onCreate and onResume and released in onPause and
 * whenever the download dialog appears. A share sheet can copy a link or short id, report the
 * pack, and finish the page when it is dismissed.
 */
package com.bratelio.sticker.moudle.detail.topic

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.addpack.AddPackHelper
import ads.callback.AdLoadException
import adconfig.AdConfig
import adconfig.AdPopupRenderer
import app.ads.callback.AdLoadCallback
import ad.manager.AdManager
import app.ad.AdInfo
import app.ad.AdWrapper
import adview.AdViewCleaner
import app.analytics.EventTracker
import app.sticker.api.OnlinePackApi
import core.AppContext
import beldetro.BaseActivity
import callback.Callback
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.calrolin.uikit.widget.loading.LoadingWithTitleFragment
import com.calrolin.uikit.widget.loading.LoadingWithTitleStyle
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.detail.PackDetailViewModel
import com.bratelio.sticker.moudle.detail.PacksState
import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog
import com.bratelio.sticker.moudle.report.ReportPageActivity
import com.bratelio.sticker.pojo.OnlineStickerPack
import app.media.AppConfig
import app.binding.PackTopicDetailBinding
import config.AppBuildConfig
import helper.ShareHelper
import helper.StickerPackRepository
import helper.WhatsAppHelper
import imaging.Signatures
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import org.json.JSONArray
import packdetail.PackDetailTopicEntity
import packdetail.PdTopicRelatedEntity
import app.session.Prefs
import sticker.report.ReportDialog
import sticker.send.SendShareDialog
import sharefunction.ShareFunctions
import sharelist.ShareTargets
import app.systembar.PackLoader
import app.topic.HeaderAdapter
import app.topic.TopicPackAdapter
import app.topic.TopicRelatedAdapter
import app.media.CollectionUtils
import app.media.ImageLoader
import app.media.ToastUtils
import app.media.ViewUtils

class PackDetailTopicActivity : BaseActivity() {
    private val viewModel: PackDetailViewModel by viewModels()

    /**
     * Any caller that leaves out the extra is logged under the "Other" portal when a pack is
     * added.
     */
    private val portal by lazy { intent?.getStringExtra("trans_pack_portal") ?: "Other" }
    private val relatedAdapter by lazy { TopicRelatedAdapter() }
    /**
     * Lazy, so it is first built at the ConcatAdapter line in initPackContent, after pack has been
     * read; creating it earlier would pass a null pack. Clicking a row adds that pack to WhatsApp
     * through three callbacks: the first runs after the add, the second scrolls, and the third
     * receives the download dialog.
     */
    val packAdapter by lazy {
        TopicPackAdapter(pack).apply {
            setOnPackClick { item ->
                AddPackHelper.addPackToWa(this@PackDetailTopicActivity, item, portal, { addedPack: OnlineStickerPack? ->
                    StickerPackRepository.checkWhiteList({ packs: List<OnlineStickerPack> ->
                        Logger.debug("PDTopic", "checkWhiteList result")
                        // The whitelist check gets only the added pack, so at most one row is
                        // refreshed, and only when the returned identifier matches it.
                        packs.forEach {
                            if (it.identifier == addedPack?.identifier) {
                                refreshPackByIdentifier(binding.recyclerView, it.identifier)
                            }
                        }
                    }, listOfNotNull(addedPack))
                }, {
                    // Scrolls to the last row, posted so it runs after the current layout pass; an
                    // empty list gives pos -1, getOrNull returns null and nothing scrolls.
                    val pos = itemCount - 1
                    if (items.getOrNull(pos) != null) {
                        binding.recyclerView.post {
                            binding.recyclerView.smoothScrollToPosition(pos)
                        }
                    }
                }, {
                    // Keeps the dialog for onResume and onActivityResult, and drops the banner
                    // while the dialog covers the page.
                    fragment = it
                    releaseBannerAd()
                })
            }
        }
    }
    private var headerAdapter: HeaderAdapter? = null
    private var pack: OnlineStickerPack? = null
    /**
     * The wrapper last shown in the banner, released in onDestroy; it stays null if no banner was
     * ever shown.
     */
    private var adWrapper: AdWrapper? = null
    val binding by lazy {
        PackTopicDetailBinding.inflate(layoutInflater)
    }

    /**
     * Adds the first row of the related section, with no pack and type 1, where every pack row
     * uses type 2; observeViewModel calls it after clearing, so this row always comes first.
     */
    private fun addHeaderItem() {
        relatedAdapter.items.add(
            PdTopicRelatedEntity(
                null,
                1
            )
        )
    }

    private fun initPackContent() {
        // The pack is handed over through AppContext rather than the intent, so pack is null when
        // nothing was stored under that key.
        pack = AppContext.get("trans_pack_topic") as? OnlineStickerPack
        headerAdapter = HeaderAdapter(pack, {
            // Shares the pack of the first row in packAdapter rather than the page's own pack;
            // nothing happens while that list is empty or its first row holds no pack.
            val pdEntity = packAdapter.items.firstOrNull() as PackDetailTopicEntity?
            pdEntity?.let {
                it.stickerPack?.let { pack ->
                    EventTracker.logEventWithParams("TopicDetail_Share_Click")
                    ShareHelper.recordShareForPack(pack.identifier)
                    showShareDialog(pack)
                }
            }
        }, {
            finish()
        })
        EventTracker.logEventWithParams("TopicDetail_Open")
        viewModel.setOnlinePack(pack)
        // The order of adapters sets the page order: header, then topic packs, then related packs.
        binding.recyclerView.adapter = ConcatAdapter(headerAdapter, packAdapter, relatedAdapter)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Moves the background by the same amount as the content, so it scrolls away with
                // the list; scrolling down 30 px lowers translationY by 30, and the value adds up
                // over each scroll.
                binding.bg.translationY -= dy
            }
        })
        val bgPath = pack?.topicBg
        val bgColor = pack?.topicBgColor
        // With no image path, neither the image nor the background color is applied, even if a
        // color is set.
        if (!bgPath.isNullOrEmpty()) {
            loadBgImg(bgPath, bgColor)
        }
    }

    private var fragment: SimulateDownloadDialog? = null

    /**
     * Drives the banner after loadBannerAd registers it: a later failure triggers another load, a
     * loaded ad triggers a preload of the next one, and a dismissed ad is placed into the banner
     * view.
     */
    private val mBannerAdListener: AdLoadCallback = object : AdLoadCallback() {
        override fun onAdDisplayed(adInfo: AdInfo, isFirstLoad: Boolean, e: AdLoadException) {
            // The first failed load is not retried here; only later failures ask AdManager to load
            // again.
            if (isFirstLoad) {
                return
            }
            Logger.debug("PDTopic", "onAdLoadFailed: ${adInfo.pid}")
            AdManager.getInstance().loadAd(
                adInfo,
                2000L,
                AdConfig.getLoadTimeout()
            )
        }

        override fun onAdLoaded(adWrapper: AdWrapper) {
            preloadAd()
        }

        override fun onAdDismissed(adInfo: AdInfo, adWrapper: AdWrapper, isAgain: Boolean) {
            lifecycleScope.launch {
                showBannerAd(adWrapper)
            }
        }
    }

    /**
     * The ad must be registered and given the listener before loadAd, or the listener would miss
     * the result.
     */
    private fun loadBannerAd() {
        val adInfo = AdConfig.getAdInfo("pdb1")
        AdManager.getInstance().register(adInfo)
        AdManager.getInstance().setListener(adInfo, mBannerAdListener)
        AdManager.getInstance().loadAd(
            adInfo, AdConfig.getLoadTimeout(),
            AdConfig.getLoadTimeout()
        )
    }

    /**
     * Releasing also removes the listener, so no further results reach the banner until
     * loadBannerAd runs again.
     */
    private fun releaseBannerAd() {
        AdManager.getInstance().removeListener(mBannerAdListener)
        AdManager.getInstance().removeAd(AdConfig.getAdInfo("pdb1"))
    }

    fun preloadAd() {
        AdManager.getInstance().preload(AdConfig.getAdInfo("pdb1"))
    }

    fun showBannerAd(adWrapper: AdWrapper) {
        // A disabled ad view leaves the banner as it is and the wrapper unstored.
        if (!binding.adView.isEnabled) {
            return
        }
        this.adWrapper = adWrapper
        // Clears any earlier ad content, then shows the ad view in place of the placeholder and
        // loading views.
        AdViewCleaner.clean(binding.adView)
        binding.adView.isVisible = true
        binding.adPlaceholder.isVisible = false
        binding.adLoading.isVisible = false
        val content = View.inflate(this, R.layout.ads_banner_content, null)
        AdPopupRenderer.render(this, binding.adView, content, adWrapper, "pdb1")
    }

    override fun onResume() {
        super.onResume()
        // While the download dialog is on screen the banner stays released, matching the release
        // done when the dialog was handed over.
        if (fragment?.dialog?.isShowing == true) {
            return
        }
        loadBannerAd()
    }


    private fun loadBgImg(bgPath: String?, bgColor: String?) {
        Logger.debug("PDTopic", "bgPath = $bgPath bgColor = $bgColor")
        // The same transformation is applied to plain images and to animated WebP, so both kinds
        // of background get it.
        val transformation = Signatures.get()
        Glide.with(this).load(bgPath)
            .optionalTransform(transformation)
            .placeholder(R.color.sticker_bg)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The drawable is set here as well as by into(), since returning false still
                    // lets Glide set it on the target.
                    Logger.debug("PDTopic", "onResourceReady")
                    // setImageDrawable and the background color run on Main. If setImageDrawable
                    // throws, the image is loaded
                    // again through ImageLoader.
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            withContext(Dispatchers.Main) {
                                Logger.debug("PDTopic", "set image bitmap")
                                binding.bg.setImageDrawable(resource)
                            }
                        } catch (e: Throwable) {
                            Logger.error("PDTopic", "load img error $e")
                            ImageLoader.loadUrlPlain(binding.bg, bgPath)
                        }
                        try {
                            // A value such as "#FF0000" becomes the page background; an empty or
                            // missing color leaves the root background untouched.
                            if (!bgColor.isNullOrEmpty()) {
                                withContext(Dispatchers.Main) { binding.root.setBackgroundColor(Color.parseColor(bgColor)) }
                            }
                        } catch (e: Throwable) {
                            // an unparsable color leaves the background unchanged
                        }
                    }
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves the failure to Glide's own handling of the target;
                    // the placeholder color is shown while the load is in progress.
                    return false
                }
            })
            .into(binding.bg)
    }

    private fun loadTopicPacks() {
        pack?.let {
            val tags = it.topicTags
            // a debug setting may replace the pack's topic tags
            var cacheTag: String? =
                AppBuildConfig.getString("debug_pack_topic_array")
            if (cacheTag != null && !TextUtils.isEmpty(cacheTag)) {
                // Clears the pack's own tag list in place, so the debug tags replace the topic
                // tags on the shared pack object too.
                tags.clear()
                // The setting must be a JSON array of strings; a malformed value makes JSONArray
                // throw here.
                val cacheTagArray = JSONArray(cacheTag)
                val size = cacheTagArray.length()
                for (i in 0 until size) {
                    tags.add(cacheTagArray.getString(i))
                }
            }
            if (!CollectionUtils.isEmpty(tags)) {
                // Each tag is encoded and added as a repeated query parameter: tags "cute cat" and
                // "dog" give "/r/p/tabs/topic/multiTag?tags=cute%20cat&tags=dog".
                var fullUrl = "/r/p/tabs/topic/multiTag"
                val encodedTags = tags.map {
                    Uri.encode(it)
                }.toMutableList()
                if (encodedTags.isNotEmpty()) {
                    fullUrl = "$fullUrl?${encodedTags.joinToString(separator = "&") { "tags=$it" }}"
                }
                Logger.debug("PDTopic", "fullUrl = ${fullUrl}")
                OnlinePackApi.loadOnlinePackList(
                    hashCode().toString(),
                    "FirstIn",
                    true,
                    false,
                    fullUrl,
                    "",
                    "",
                    0,
                    false,
                    object : Callback<OnlineStickerPack?>() {
                        override fun onSuccess(
                            hasMore: Boolean,
                            isFirstRequest: Boolean,
                            onlineStickerPacks: MutableList<OnlineStickerPack?>?
                        ) {
                            super.onSuccess(hasMore, isFirstRequest, onlineStickerPacks)
                            // A null or empty reply leaves the pack list unchanged.
                            if (onlineStickerPacks.isNullOrEmpty()) {
                                return
                            }
                            Logger.debug("PDTopic", "request succ size = ${onlineStickerPacks.size}")
                            // The whitelist check fills in each pack's isWhitelisted flag, which
                            // sets the third field of each row.
                            StickerPackRepository.checkWhiteList({ packs ->
                                packs.removeIf { onlineStickerPack ->
                                    onlineStickerPack.identifier == pack?.identifier
                                }
                                // The current pack is removed from the results first, so the page
                                // never lists itself, and at most eight of the remaining packs are
                                // kept, in reply order.
                                packAdapter.items.clear()
                                packAdapter.items.addAll(
                                    packs.toList().take(8).map {
                                        PackDetailTopicEntity(
                                            it,
                                            2,
                                            !it.isWhitelisted
                                        )
                                    })
                                // The adapter adds its header row after the pack rows are filled
                                // in.
                                packAdapter.addHeaderItem()
                                // Posted so the adapter is notified only after the RecyclerView's
                                // current layout pass.
                                binding.recyclerView.post {
                                    packAdapter.scheduleNotify(binding.recyclerView)
                                }
                            }, onlineStickerPacks.filterNotNull())
                        }

                        override fun onFailure(
                            onlineStickerPacks: MutableList<OnlineStickerPack?>?,
                            errorMessage: String?
                        ) {
                            super.onFailure(onlineStickerPacks, errorMessage)
                            // A failed request only logs, so the pack list stays as it was.
                            Logger.debug("PDTopic", "request fail msg = $errorMessage")
                        }
                    }
                )
            }
        }
    }

    private fun observeViewModel() {
        val onlineStickerPacksLiveData = viewModel.getRelatedPacks()
        // Only OnlinePacksState rebuilds the related list; any other state leaves the list as it
        // is.
        onlineStickerPacksLiveData.observe(this, Observer { packsState: PacksState ->
            if (packsState is PacksState.OnlinePacksState) {
                Logger.debug("PDTopic", "load related succ ")
                relatedAdapter.items.clear()
                addHeaderItem()
                // Every related pack becomes a type 2 row placed after the header row, and
                // refreshLater leaves the redraw to the adapter.
                relatedAdapter.items.addAll(packsState.packs.map {
                    PdTopicRelatedEntity(
                        it,
                        2
                    )
                })
                relatedAdapter.refreshLater()
            }
        })
        // Starts the related-pack load for the pack set in initPackContent, so this call must come
        // after initPackContent.
        viewModel.loadPackRelatedLiveData {
            EventTracker.logEventWithParams("TopicDetail_Load_Related")
        }
    }

    /**
     * Handed to the share sheet as its selected keys.
     */
    private val tagSet = HashSet<String>().apply {
        add("BLOCK")
        add("REP")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.getRoot())
        PackLoader(this).setStatusBarColor(R.color.transparent)
        // Preloads the ad id that the share sheet is given in showShareDialog.
        AdManager.getInstance().preload(AdConfig.getAdInfo("psd1"))
        initPackContent()
        loadTopicPacks()
        observeViewModel()

        loadBannerAd()
    }

    private fun showShareDialog(pack: OnlineStickerPack?) {
        lifecycleScope.launch() {
            // A cached link is used when one exists; otherwise a loading view is shown while the
            // link is generated.
            var shareUrl: String? = viewModel.getShareLink()
            if (shareUrl.isNullOrBlank()) {
                LoadingWithTitleFragment.newInstance(LoadingWithTitleStyle.STYLE_WHILE)
                    .showLoading(supportFragmentManager)
                shareUrl = viewModel.getOrGenerateShareLink(pack)
            }
            pack?.let {
                // A failure to record the share operation is swallowed and does not stop the share
                // sheet.
                runCatching {
                    OnlinePackApi.operatePack(
                        it.identifier,
                        OnlinePackApi.OperationType.SHARE
                    )
                }
            }
            // A child coroutine, so the loading view is still dismissed after 500 ms even when the
            // blank-link return below ends the outer block early; dismissing also runs when no
            // loading view was shown.
            launch {
                delay(500)
                LoadingWithTitleFragment.dismissLoading(
                    this@PackDetailTopicActivity.supportFragmentManager
                )
            }
            if (shareUrl.isNullOrBlank()) {
                return@launch
            }
            val sendFragment =
                SendShareDialog.newInstance(
                    ShareTargets.Scene.PD_SHARE,
                    ShareFunctions.FunctionType.PD_FUNCTION, "",
                    pack?.shortId ?: "", shareUrl, "psd1"
                )
            sendFragment.selectedKeys = tagSet
            // Copies the share link to the clipboard, reading it again from the view model; a
            // blank link copies nothing.
            sendFragment.setOnShareCallback {
                val link = viewModel.getShareLink()
                if (link.isNullOrBlank()) {
                    return@setOnShareCallback
                }
                val clipboard =
                    AppContext.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("link", viewModel.getShareLink())
                clipboard.setPrimaryClip(clip)
                ToastUtils.showShortRes(AppContext.getContext(), R.string.copied)

            }
            // Copies the pack's short id, or an empty string when there is none.
            sendFragment.setOnCopyCallback {
                val clipboard =
                    AppContext.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("shortId", pack?.shortId ?: "")
                clipboard.setPrimaryClip(clip)
                ToastUtils.showShortRes(AppContext.getContext(), R.string.copied)
            }
            sendFragment.setOnSendCallback {
                reportPack()
            }

            // Every dismissal stores the pack id under "report_pack_ids" and finishes the page if
            // its activity is still alive.
            sendFragment.setOnDismissCallback {
                sendFragment.viewLifecycleOwner.lifecycleScope.launch {
                    val identifier = pack?.identifier
                    if (!identifier.isNullOrEmpty()) {
                        Prefs.get().put("report_pack_ids", identifier)
                    }
                    if (!ViewUtils.isActivityDead(sendFragment.activity)) {
                        finish()
                    }
                }
            }

            sendFragment.setSourceUri(viewModel.getTrayImageUri())
            val url = viewModel.getTrayImageUri()
            // The output file is the cached file for the tray image URL, looked up with an empty
            // string when the URI is null.
            val outFile = ImageLoader.getCachedFileByUrl(url?.toString() ?: "")
            sendFragment.setOutputFile(outFile)
            sendFragment.show(supportFragmentManager, "")
        }
    }

    /**
     * Registered as a field so it exists before the activity starts; a result code of 222 from the
     * report page closes this page.
     */
    private val reportLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == 222) {
                finish()
            }
        }

    private fun reportPack() {
        val onlineStickerPack = pack ?: return
        Logger.debug("PDTopic", "reportPack: $onlineStickerPack")
        // The report page or dialog reads the pack from AppContext, so it is stored before either
        // is opened.
        AppContext.put("report_online_pack", onlineStickerPack)
        // Users who are neither logged in nor premium get the full report page; anyone else gets
        // the in-page dialog, which closes this page after a successful report.
        if (!AppConfig.accountState.isLoggedIn && !AppConfig.accountState.isPremium) {
            reportLauncher.launch(ReportPageActivity.createStickerPackIntent(this, onlineStickerPack))
        } else {
            ReportDialog.show(supportFragmentManager) { succ: Boolean ->
                if (succ && !ViewUtils.isActivityDead(this)) {
                    finish()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.debug("PDTopic", "onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to WhatsAppHelper first; request code 200 is then forwarded to the
        // download dialog, and other result codes for it are ignored.
        WhatsAppHelper.handleInstallResult(this, requestCode, resultCode, data)
        if (requestCode == 200) {
            when (resultCode) {
                Activity.RESULT_OK -> fragment?.onSuccess(false)
                Activity.RESULT_CANCELED -> fragment?.onAddCancelled()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the last wrapper given to showBannerAd.
        AdPopupRenderer.release(adWrapper)
    }

    override fun onPause() {
        super.onPause()
        // Releasing on each pause is paired with loading again in onResume.
        releaseBannerAd()
    }
}
