/*
 * Shows a dialog that lists target apps and function buttons for sending or sharing a sticker,
 * with a popup ad area above them. newInstance packs the arguments into a Bundle, and
 * onViewCreated reads them back to choose event names, build the function items from the stored
 * callbacks and give the target adapter a ShareData. loadSticker runs on an IO coroutine started
 * in onCreateView and may later replace the link inside that ShareData on the main thread. The ad
 * listener is registered in onStart and removed in onStop; when it fires, showAd renders the ad
 * and slides the bottom sheet back up from below. Callbacks, source Uri and output file must be
 * set before the view is created, because that is when onViewCreated and the adapter read them.
 */
package sticker.send

import android.animation.Animator
import android.animation.ValueAnimator
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ad.AdInfo
import app.ad.AdWrapper
import app.ads.callback.AdLoadCallback
import app.analytics.EventTracker
import app.binding.DialogSendStickerBinding
import app.config.RemoteConfigManager
import app.media.ViewUtils
import app.extensions.lifeSafeLaunch
import app.media.ImageLoader
import com.calrolin.common.utils.DensityUtils
import com.lokiai.facetoon.R
import beldetro.BaseDialogFragment
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import core.AppContext
import sharelist.ShareTargets
import sharedata.ShareData
import share.ImageShareData
import ad.manager.AdManager
import adconfig.AdConfig
import adconfig.AdPopupRenderer
import uv.ShareAdapter
import uv.StickerAdapter
import sharefunction.ShareFunctions
import app.link.DynamicLinkUtils
import java.io.File
import java.lang.ref.WeakReference

class SendShareDialog : BaseDialogFragment() {

    /**
     * Every value goes into the Bundle under a string key that onCreateView, onViewCreated or
     * loadSticker reads back, so a key renamed here must be renamed there too.
     */
    companion object Factory {
        fun newInstance(
            listType: ShareTargets.Scene,
            functionType: ShareFunctions.FunctionType,
            stickerId: String,
            shortId: String?,
            shareLink: String?,
            adId: String,
        ): SendShareDialog {
            return SendShareDialog().apply {
                val bundle = Bundle().apply {
                    putSerializable("listType", listType)
                    putSerializable("functionType", functionType)

                    // The dialog type is always SHARE here, so onViewCreated always uses share
                    // targets and marks the image data as not a send.
                    putSerializable("dialogType", SendShareDialog.DialogType.SHARE)
                    // The default link is read from remote config when the dialog is created, not
                    // when it is shown.
                    putString(
                        "defaultShareLink",
                        RemoteConfigManager.getInstance().getShareLink()
                    )
                    putString("shareLink", shareLink)
                    putString("stickerId", stickerId)

                    // A null shortId is stored as an empty string, which loadSticker's
                    // isNullOrBlank check treats the same as a missing id.
                    putString("shortId", shortId ?: "")

                    putString("adId", adId)
                }
                arguments = bundle
            }
        }
    }

    /**
     * SEND selects send targets and sets the send flag on the image data; SHARE selects share
     * targets.
     */
    enum class DialogType {
        SEND, SHARE
    }

    private var binding: DialogSendStickerBinding? = null

    /**
     * These are read only once, in onViewCreated, when the function items are built, so a setter
     * called after that has no effect on the adapter.
     */
    private var onShareCallback: (() -> Unit)? = null
    private var onCopyCallback: (() -> Unit)? = null
    private var onSendCallback: (() -> Unit)? = null
    private var onMoreCallback: (() -> Unit)? = null
    /**
     * This class has no setters for delete, open, retry, cancel or report, so those are passed to
     * ShareFunctions.build as null.
     */
    private var onDeleteCallback: (() -> Unit)? = null
    private var onOpenCallback: (() -> Unit)? = null
    private var onRetryCallback: (() -> Unit)? = null
    private var onCancelCallback: (() -> Unit)? = null
    private var onReportCallback: (() -> Unit)? = null
    private var onDismissCallback: (() -> Unit)? = null

    /**
     * Holds the link computed by loadSticker. onViewCreated falls back to it when no "shareLink"
     * argument was given.
     */
    private var shareLink: String? = null

    /**
     * Set from outside through setOutputFile, or filled from the image cache by the sendAdapter
     * callback below.
     */
    private var outputFile: File? = null
    private var sourceUri: Uri? = null // Sticker Uri

    private val sendAdapter by lazy {
        StickerAdapter().apply {
            // The cache lookup runs only while outputFile is null. If it finds nothing,
            // shareImgFile is set to null and the next call tries again; once a file is found,
            // later calls just return the share data.
            setInitFileCallback {
                // Resolve the share file from the cached source once, then hand it to the share data
                if (outputFile == null) {
                    getSourceFile()?.let {
                        outputFile = it
                    }

                    getShareData()?.getShareImageData()?.shareImgFile = outputFile
                }

                getShareData()
            }
        }
    }

    /**
     * Passed to ShareFunctions.build in onViewCreated. It is public and mutable, so callers may
     * fill it before the dialog is shown.
     */
    var selectedKeys: HashSet<String> = HashSet()
    private val shareAdapter by lazy {
        ShareAdapter().apply {
            // dismissAllowingStateLoss closes the dialog even if its state has already been saved,
            // where dismiss would throw.
            setDismissAction {
                dismissAllowingStateLoss()
            }
        }
    }

    private var adId: String = ""

    private var screenName: String = ""
    private var actionName: String = ""

    private val screenWidth: Float by lazy {
        DensityUtils.getScreenWidth(context).toFloat()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Started before the view exists. loadSticker reads only the arguments and moves its
        // result to the main thread itself.
        lifecycleScope.launch(Dispatchers.IO) {
            loadSticker()
        }

        // A missing adId becomes an empty string. That string is still used as the key for
        // AdConfig.getAdInfo.
        adId = arguments?.getString("adId") ?: ""
        Logger.debug("SendCalteTo", "SendOrShare adid = ${adId}")
        binding = DialogSendStickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Loading with the listener here, and removing it in onStop, keeps ad callbacks from reaching
     * a stopped dialog.
     */
    override fun onStart() {
        super.onStart()
        //加载popup广告
        AdManager.getInstance().loadAd(AdConfig.getAdInfo(adId), adListener)
    }

    override fun onStop() {
        super.onStop()
        //取消广告监听
        AdManager.getInstance().removeListener(adListener)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listType: ShareTargets.Scene? =
            arguments?.getSerializable("listType") as? ShareTargets.Scene
        // Each known scene sets a screen and action name pair. For example, SD_SEND gives
        // "StickerDetail" and "Send", so the event logged below is "StickerDetail_SendDlg_Show".
        // Any other scene, or a null one, leaves both empty, which logs "_Dlg_Show".
        listType?.let { type ->
            when (type) {
                ShareTargets.Scene.SD_SHARE -> {
                    screenName = "StickerDetail"
                    actionName = "Share"
                }

                ShareTargets.Scene.SD_SEND -> {
                    screenName = "StickerDetail"
                    actionName = "Send"
                }

                ShareTargets.Scene.PD_SHARE -> {
                    screenName = "PackDetail"
                    actionName = "Share"
                }
                ShareTargets.Scene.SP_SEND -> {
                    screenName = "StickerPreview"
                    actionName = "Send"
                }
                else -> {}
            }
        }
        sendAdapter.setScreenName(screenName)
        sendAdapter.setActionName(actionName)
        shareAdapter.setScreenName(screenName)
        shareAdapter.setActionName(actionName)


        EventTracker.logEvent("${screenName}_${actionName}Dlg_Show")
        val functionType: ShareFunctions.FunctionType? =
            arguments?.getSerializable("functionType") as? ShareFunctions.FunctionType
        val dialogType: DialogType? = arguments?.getSerializable("dialogType") as? DialogType

        // 构建功能项
        functionType?.let { type ->
            shareAdapter.setFunctions(
                ShareFunctions.build(
                    type,
                    selectedKeys,
                    onShareCallback,
                    onCopyCallback,
                    onSendCallback,
                    onMoreCallback,
                    onDeleteCallback,
                    onOpenCallback,
                    onRetryCallback,
                    onCancelCallback,
                    onReportCallback,
                    onDismissCallback
                )
            )
        }

        // 构建目标应用项
        listType?.let { type ->
            sendAdapter.setTargets(
                if (dialogType == DialogType.SHARE) {
                    // SHARE picks share targets; any other value, including a null dialog type,
                    // falls through to send targets.
                    ShareTargets().getShareTargets(type)
                } else {
                    ShareTargets().getSendTargets(type)
                }
            )
        }

        val targetAppLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val functionsLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val isSend = dialogType == DialogType.SEND
        // outputFile may still be null at this point. The adapter's init-file callback fills
        // shareImgFile later from the cache.
        val shareImageData = ImageShareData(
            isSend,
            shareImgFile = outputFile
        )

        val defaultShareLink = arguments?.getString("defaultShareLink")
        // An explicit "shareLink" argument wins. Otherwise the field is used, which is set only if
        // loadSticker's main-thread step has already run.
        val resolvedShareLink = arguments?.getString("shareLink") ?: shareLink
        val shortId = arguments?.getString("shortId")

        // ShareData holds the activity only weakly. requireActivity throws if the fragment is not
        // attached.
        val weakRefActivity = WeakReference(requireActivity())

        val shareDataNew = ShareData(
            shareImageData,
            resolvedShareLink,
            defaultShareLink,
            shortId,
            weakRefActivity
        )

        sendAdapter.setShareData(shareDataNew)

        binding?.apply {
            this.recyclerView.layoutManager = targetAppLayoutManager
            this.recyclerView.adapter = sendAdapter

            this.functionRecyclerView.layoutManager = functionsLayoutManager
            this.functionRecyclerView.adapter = shareAdapter

            // FunctionType NONE hides the function row but still sets up its adapter.
            this.functionRecyclerView.isVisible =
                functionType != ShareFunctions.FunctionType.NONE

            this.closeButton.setOnClickListener { dismissAllowingStateLoss() }
        }

        lifecycleScope.launch(Dispatchers.Main) {
        }

    }


    /// Start: 绘制弹窗广告

    private val adListener = object : AdLoadCallback() {
        // A successful load triggers requestAd for the same ad info; the ad is actually drawn
        // later, from onAdDismissed through showAd.
        override fun onAdLoaded(adWrapper: AdWrapper) {
            AdManager.getInstance().requestAd(AdConfig.getAdInfo(adId))
        }

        override fun onAdDismissed(adInfo: AdInfo, wrapper: AdWrapper, preLoad: Boolean) {
            showAd(wrapper)
        }
    }

    private fun showAd(wrapper: AdWrapper?) {
        lifeSafeLaunch(context = Dispatchers.Main) {
            binding?.let {
                val adView = LayoutInflater.from(context)
                    .inflate(R.layout.ads_popup_native_view1, null)
                //进入动画取消
                val animatorTag = it.adRoot.tag
                // The tag holds the running entry animator, set in onAnimationStart. Cancelling it
                // makes Android call onAnimationEnd, which clears the tag and resets translationY
                // before this step sets a new offset.
                if (animatorTag is Animator) {
                    animatorTag.cancel()
                }
                it.adRoot.removeAllViews()
                AdPopupRenderer.render(
                    context,
                    it.adRoot,
                    adView,
                    wrapper,
                    adId
                )
                // The offset is half the screen width plus dpToPx(130f). For example, a 1080 px
                // wide screen where dpToPx returns 390 gives 540 + 390 = 930 px.
                val height = DensityUtils.getScreenWidth(AppContext.getContext()) / 2f + ViewUtils.dpToPx(130f)
                val bottomSheetFrameLayout =
                    dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
                // Pushing the sheet down before the next frame keeps it from showing at its final
                // place before it slides in.
                bottomSheetFrameLayout?.translationY = height
                // 先显示广告，等待一帧后再执行动画
                // 在下一个绘制帧前执行代码，确保布局已经完成
                it.adRoot.post {
                    // Posting waits until layout has run, so adRoot.height is measured when
                    // animateSheetIn reads it.
                    animateSheetIn(binding)
                }
                //直接显示广告,控制父布局可见
                it.adLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun animateSheetIn(binding: DialogSendStickerBinding?) {
        binding?.let { aBinding ->
            //设置进入动画
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            // The slide starts from adRoot's measured height, not from the offset set in showAd,
            // so the two may differ on the first frame.
            val height = aBinding.adRoot.height
            //获取底层控件
            val bottomSheetFrameLayout =
                dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
            valueAnimator.addUpdateListener { animation: ValueAnimator ->
                updateSheetOffset(bottomSheetFrameLayout, height, animation)
            }
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    aBinding.adRoot.tag = animation
                }

                // Ending at exactly 0 clears any rounding left by the last animation frame.
                override fun onAnimationEnd(animation: Animator) {
                    aBinding.adRoot.tag = null
                    bottomSheetFrameLayout?.translationY = 0f
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            // The slide lasts 600 ms with the default interpolator.
            valueAnimator.duration = 600
            valueAnimator.start()
        }
    }

    private fun updateSheetOffset(
        bottomSheetFrameLayout: View?,
        height: Int,
        animation: ValueAnimator
    ) {
        val value = animation.animatedValue as Float
        // The offset moves from height down to 0 as the value goes from 0 to 1. For example, with
        // height 800 and value 0.25, the offset is 800 − 200 = 600.
        bottomSheetFrameLayout?.translationY = height - height * value
    }

    /// End: 绘制弹窗广告


    private fun loadSticker() {
        val stickerId = arguments?.getString("stickerId")
        val shortId = arguments?.getString("shortId")

        stickerId?.let {
            if (it.isNotBlank()) {
                // A blank or empty shortId, including the empty string stored for null, skips
                // building a link.
                if (!shortId.isNullOrBlank()) {
                    // Only the second element of the returned pair is used as the link.
                    val link = DynamicLinkUtils.createShareLink(
                        DynamicLinkUtils.LinkType.STICKER,
                        it,
                        shortId
                    ).second

                    // The field and the adapter are updated on the main thread, not on the IO
                    // thread this method runs on.
                    lifecycleScope.launch(Dispatchers.Main) {
                        shareLink = link
                        // An explicit "shareLink" argument takes precedence, so the computed link
                        // replaces the ShareData link only when that argument is absent.
                        if (arguments?.getString("shareLink") == null) {
                            sendAdapter.getShareData()?.setShareLink(link)
                        }
                    }
                }
            }
        }
    }

    fun setOnCopyCallback(onCopyCallback: (() -> Unit)?) {
        this.onCopyCallback = onCopyCallback
    }

    fun setOnShareCallback(onShareCallback: (() -> Unit)?) {
        this.onShareCallback = onShareCallback
    }

    fun setOnSendCallback(onSendCallback: (() -> Unit)?) {
        this.onSendCallback = onSendCallback
    }

    fun setOnMoreCallback(onMoreCallback: (() -> Unit)?) {
        this.onMoreCallback = onMoreCallback
    }

    fun setOnDismissCallback(onDismissCallback: (() -> Unit)?) {
        this.onDismissCallback = onDismissCallback
    }

    /**
     * A null sourceUri passes null to the cache lookup.
     */
    private fun getSourceFile(): File? {
        return ImageLoader.getCachedFileByUrl(sourceUri?.toString())
    }

    fun setSourceUri(sourceUri: Uri?) {
        this.sourceUri = sourceUri
    }

    fun getOutputFile():File?{
        return outputFile
    }

    /**
     * Setting a file before the adapter callback runs skips the cache lookup entirely.
     */
    fun setOutputFile(file: File?){
        this.outputFile = file
    }
}
