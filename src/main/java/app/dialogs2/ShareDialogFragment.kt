/*
 * Shows a bottom sheet for sharing a sticker. It reads a share link, a short code and a preview
 * URL from its arguments, then loads the preview with Fresco. Once the image is final, it finds a
 * local file for it and writes a watermarked copy, which the Instagram, story and Facebook buttons
 * send. WhatsApp, More and the copy actions use the argument link, falling back to the link read
 * from RemoteConfigManager during setup. While started, the fragment loads an ad for its
 * placement; when a wrapper is handed over, the ad is rendered into adRoot and the sheet slides
 * back up, with the running animator kept in adRoot's tag so teardown can cancel it.
 */
package app.dialogs2

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import com.calrolin.common.utils.DensityUtils

import com.lokiai.facetoon.R

import app.ad.AdInfo
import app.ad.AdWrapper
import app.analytics.EventTracker
import app.binding.StickerDetailShareBinding
import app.media.BitmapUtils
import app.media.ImageLoader
import app.media.ToastUtils
import app.media.UriUtils
import app.media.UuidUtils
import app.ads.callback.AdLoadCallback
import app.config.RemoteConfigManager
import app.media.ViewUtils
import app.extensions.lifeSafeLaunch
import ad.manager.AdManager
import helper.ShareHelper
import helper.WhatsAppHelper
import kotlinx.coroutines.Dispatchers
import core.AppContext
import logging.Logger
import adconfig.AdConfig
import adconfig.AdPopupRenderer
import utils.ObjectUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

class ShareDialogFragment : BottomSheetDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; later callbacks copy it into a local
     * and return when it is null.
     */
    private var binding: StickerDetailShareBinding? = null
    private var shortId: String? = null
    private var shareLink: String? = null
    private var previewUrl: String? = null
    private var secondBtnText: String? = null
    /**
     * The file the image share buttons send. It stays null until resolveImageFile finds a source,
     * so those three buttons do nothing before then. generateWatermark first sets it to the source
     * file, then to the watermarked temp file.
     */
    private var imageFile: File? = null

    private var adFlags: Pair<Boolean, Int>? = null

    /**
     * Assigned in onCreate; reading it before then throws because it is lateinit.
     */
    private lateinit var adPlacement: String
    /**
     * The wrapper handed over by the ad callback; it is released and cleared in onStop, or
     * released when a different wrapper replaces it.
     */
    private var adWrapper: AdWrapper? = null

    /**
     * Set in setupView only when the dialog window holds the design_bottom_sheet FrameLayout;
     * otherwise it stays null and the expand calls do nothing.
     */
    private var behavior: BottomSheetBehavior<*>? = null

    private var actionListener: ((String) -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(shareLink: String, shortId: String?, preview: String?): ShareDialogFragment {
            val fragment = ShareDialogFragment()
            val args = Bundle()
            if (!shortId.isNullOrBlank()) {
                args.putString("short_id", shortId)
            }
            args.putString("share_link", shareLink)
            preview?.let {
                args.putString("preview", it)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Same as newInstance but also stores secondBtnStr, which replaces the label prefix; when
         * it is null the prefix falls back to "Sticker code".
         */
        fun createWithSecondButton(
            shareLink: String,
            shortId: String?,
            preview: String?,
            secondBtn: String?
        ): ShareDialogFragment {
            val fragment = ShareDialogFragment()
            val args = Bundle()
            if (!shortId.isNullOrBlank()) {
                args.putString("short_id", shortId)
            }
            args.putString("share_link", shareLink)
            args.putString("secondBtnStr", secondBtn)
            preview?.let {
                args.putString("preview", it)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adFlags = AdConfig.getAdFlags()
        adPlacement = "sdd1"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StickerDetailShareBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the callback so a settling sheet no longer redirects state through this
        // fragment once its view is gone.
        behavior?.removeBottomSheetCallback(sheetCallback)
        try {
            binding?.let {
                // showAd and animateSheet keep the running animator in adRoot's tag; cancelling it
                // stops further translation updates on the sheet. Any exception is ignored so
                // teardown still reaches the binding reset.
                val tag = it.adRoot.tag
                if (tag is Animator) {
                    tag.cancel()
                }
            }
        } catch (e: Throwable) {
        }
        // Clearing binding makes pending showAd and animateSheet work return early.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Expands each time the fragment resumes; this does nothing while behavior is still null.
        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onStart() {
        super.onStart()
        // Preloads, then loads with adListener; onStop removes that listener, so ad callbacks
        // arrive only between start and stop.
        val placementConfig = AdConfig.getAdInfo(adPlacement)
        AdManager.getInstance().preload(placementConfig)
        AdManager.getInstance().load(placementConfig, adListener)
    }

    override fun onStop() {
        super.onStop()
        AdManager.getInstance().removeListener(adListener)
        // Releases the wrapper kept by onAdDismissed; a new one can only come from the next
        // onStart load.
        ObjectUtils.release(adWrapper)
        adWrapper = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventTracker.logEvent("StickerDetail_ShareDlg_Show")
        // Arguments are read before setupView, which needs shortId, secondBtnText and previewUrl
        // already set.
        arguments?.let { args ->
            shortId = args.getString("short_id")
            shareLink = args.getString("share_link")
            previewUrl = args.getString("preview")
            secondBtnText = args.getString("secondBtnStr")
        }
        setupView()
    }

    private fun setupView() {
        val bottomSheet = dialog?.window?.decorView?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        if (bottomSheet != null) {
            val behaviorInstance = BottomSheetBehavior.from(bottomSheet)
            behaviorInstance.addBottomSheetCallback(sheetCallback)
            behavior = behaviorInstance
        }
        val currentBinding = binding ?: return
        // Example: shortId "AB12" with no second-button text gives "Sticker code: AB12"; a blank
        // or missing shortId shows "Making..." whatever the text.
        currentBinding.shortIdText.text = when {
            shortId.isNullOrBlank() -> "Making..."
            else -> "${secondBtnText ?: "Sticker code"}: ${shortId.orEmpty()}"
        }
        // Read once here and captured by the click listeners as the fallback link for WhatsApp,
        // story, Facebook and More.
        val finalShareLink = RemoteConfigManager.getInstance().shareLink
        previewUrl?.let { url ->
            if (!url.isBlank()) {
                val imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtils.parse(url)).build()
                // The listener fires once the final image is set, and that is the only place the
                // share-file work starts.
                val controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(currentBinding.preview.controller)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                        override fun onFinalImageSet(id: String?, info: ImageInfo?, anim: Animatable?) {
                            resolveImageFile(imageRequest)
                        }
                    })
                    .setImageRequest(imageRequest)
                    .build()
                currentBinding.preview.controller = controller
            }
        }
        currentBinding.whatsappButton.setOnClickListener { onWhatsAppClick(finalShareLink, it) }
        currentBinding.instagramButton.setOnClickListener { onInstagramClick(it) }
        currentBinding.instagramStoryButton.setOnClickListener { onInsStoryClick(finalShareLink, it) }
        currentBinding.facebookButton.setOnClickListener { onFacebookClick(finalShareLink, it) }
        currentBinding.moreButton.setOnClickListener { onMoreClick(finalShareLink, it) }
        currentBinding.copyLinkButton.setOnClickListener { onCopyLinkClick(it) }
        currentBinding.shortIdButton.setOnClickListener { onCopyCodeClick(it) }
        val displayMetrics = AppContext.get().resources.displayMetrics
        // Example: 1920x1080 gives about 1.78, below 1.8, so the tighter margins apply; 2400x1080
        // gives about 2.22 and keeps the layout defaults.
        val ratio = displayMetrics.heightPixels.toFloat() / displayMetrics.widthPixels
        // Tighten the spacing on short screens
        if (ratio < 1.8) {
            (currentBinding.shortIdButton.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.bottomMargin = ViewUtils.dp2px(5f)
                currentBinding.shortIdButton.layoutParams = it
            }
            (currentBinding.shareArea.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.topMargin = ViewUtils.dp2px(10f)
                currentBinding.shareArea.layoutParams = it
            }
            // topContainer's height is set whatever its parent layout is, while the other views
            // change only when their params are LinearLayout params.
            val topContainer = currentBinding.topContainer
            val topParams = topContainer.layoutParams
            topParams.height = ViewUtils.dp2px(10f)
            topContainer.layoutParams = topParams
            (currentBinding.copyLinkButton.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.topMargin = ViewUtils.dp2px(10f)
                currentBinding.copyLinkButton.layoutParams = it
            }
        }
    }

    // Keeps the sheet expanded instead of letting it collapse
    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(sheetView: View, newState: Int) {
            // Only the collapsed state is redirected; hidden, dragging and settling states pass
            // through unchanged.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }

        override fun onSlide(stateView: View, slideOffset: Float) {
        }
    }

    private fun onCopyCodeClick(view: View) {
        // Clicks that ViewUtils.isFastClick flags are dropped; every click handler starts with
        // this check.
        if (ViewUtils.isFastClick(view)) return
        val id = shortId
        // Without a short code nothing is tracked, reported or copied.
        if (id.isNullOrBlank()) return
        EventTracker.logEventWithParams("StickerDetail_ShareDlg_Feature_Click", mapOf("portal" to "CopyCode"))
        actionListener?.invoke("shortId")
        val clipboard = AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("shortId", id))
        ToastUtils.showShortRes(AppContext.get(), R.string.copied_send_friend_hint)
    }

    private fun onWhatsAppClick(shareLinkFallback: String?, view: View) {
        if (ViewUtils.isFastClick(view)) return
        EventTracker.logEventWithParams("StickerDetail_ShareDlg_Item_Click", mapOf("portal" to "WA"))
        actionListener?.invoke("wa")
        val link = shareLink
        val id = shortId
        // The argument link together with the short code, sent as a "sticker" pair, is preferred;
        // the remote-config link is used when either is blank, and with neither available nothing
        // is sent.
        if (!link.isNullOrBlank() && !id.isNullOrBlank()) {
            WhatsAppHelper.sendWhatsAppLink(AppContext.get(), link, android.util.Pair("sticker", id))
            return
        }
        if (!shareLinkFallback.isNullOrBlank()) {
            WhatsAppHelper.shareWhatsAppLink(AppContext.get(), shareLinkFallback)
            return
        }
    }

    private fun onInstagramClick(view: View) {
        if (ViewUtils.isFastClick(view)) return
        // Returns before tracking until an image file has been resolved.
        val file = imageFile ?: return
        EventTracker.logEventWithParams("StickerDetail_ShareDlg_Item_Click", mapOf("portal" to "Ins"))
        actionListener?.invoke("ins")
        ShareHelper.sendIns(AppContext.get(), file)
    }

    private fun onInsStoryClick(shareLinkFallback: String?, view: View) {
        if (ViewUtils.isFastClick(view)) return
        val file = imageFile ?: return
        EventTracker.logEventWithParams("StickerDetail_ShareDlg_Item_Click", mapOf("portal" to "InsStory"))
        actionListener?.invoke("insStory")
        val link = shareLink
        // Prefers the argument link, else the remote-config link; if both are blank, the event is
        // still tracked but nothing is sent.
        if (!link.isNullOrBlank()) {
            ShareHelper.sendInsStory(AppContext.get(), file, link)
            return
        }
        if (!shareLinkFallback.isNullOrBlank()) {
            ShareHelper.sendInsStory(AppContext.get(), file, shareLinkFallback)
            return
        }
    }

    private fun onFacebookClick(shareLinkFallback: String?, view: View) {
        if (ViewUtils.isFastClick(view)) return
        val file = imageFile ?: return
        EventTracker.logEventWithParams("StickerDetail_ShareDlg_Item_Click", mapOf("portal" to "FB"))
        actionListener?.invoke("fb")
        val link = shareLink
        if (!link.isNullOrBlank()) {
            ShareHelper.sendStickerFb(activity, file, link)
        } else if (!shareLinkFallback.isNullOrBlank()) {
            ShareHelper.sendStickerFb(activity, file, shareLinkFallback)
        }
    }

    private fun onMoreClick(shareLinkFallback: String?, view: View) {
        if (ViewUtils.isFastClick(view)) return
        val link = shareLink
        // Picks the argument link, else the remote-config link captured in setupView.
        val shareUrl = if (link.isNullOrBlank()) shareLinkFallback else link
        EventTracker.logEventWithParams("StickerDetail_ShareDlg_Item_Click", mapOf("portal" to "More"))
        actionListener?.invoke("more")
        // Any failure, such as no app handling ACTION_SEND, is swallowed, so the click then has no
        // visible effect.
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, AppContext.get().getString(R.string.app_name))
                putExtra(Intent.EXTRA_TEXT, "Tap to download sticker\n$shareUrl")
            }
            activity?.startActivity(intent)
        } catch (e: Throwable) {}
    }

    private fun onCopyLinkClick(view: View) {
        if (ViewUtils.isFastClick(view)) return
        val link = shareLink
        // Copy link uses only the argument link, with no remote-config fallback.
        if (link.isNullOrBlank()) return
        EventTracker.logEventWithParams("StickerDetail_ShareDlg_Feature_Click", mapOf("portal" to "CopyLink"))
        actionListener?.invoke("copyLink")
        val clipboard = AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link))
        ToastUtils.showShortRes(AppContext.get(), R.string.copied_send_friend_hint)
    }

    private fun resolveImageFile(imageRequest: ImageRequest) {
        var file: File? = null
        // Prefers the file ImageLoader reports as cached for the same request Fresco just
        // displayed.
        file = ImageLoader.getCachedFile(imageRequest)
        if (file == null) {
            // Fall back to the preview itself when it points to a local file
            val url = previewUrl ?: return
            // Any URL starting with "file" is parsed as a URI; a null path makes the !! throw,
            // which is caught here. A failed parse or a missing file leaves file null, and then no
            // share file is produced.
            if (url.startsWith("file")) {
                try {
                    val uri = UriUtils.parse(url)
                    val localFile = File(uri.path!!)
                    if (localFile.exists()) {
                        file = localFile
                    }
                } catch (e: Throwable) {}
            }
        }
        file?.let { generateWatermark(it) }
    }

    private fun generateWatermark(sourceFile: File) {
        lifeSafeLaunch(Dispatchers.IO) {
            try {
                // Setting imageFile first gives the share buttons the plain source file while this
                // runs, and it stays that way if any later step throws.
                imageFile = sourceFile
                // The watermark's top-left corner lands 10 px right and 20 px down from the
                // image's top-left; the output keeps the source size, so any part of the watermark
                // past the edge is clipped.
                val width = 10
                val height = 20

                val watermarkBitmap = AppContext.get()
                    .assets
                    .open("share_watermark.png")
                    .use { BitmapFactory.decodeStream(it) }

                val originalBitmap = sourceFile.inputStream().use { BitmapFactory.decodeStream(it) }
                // The source is drawn onto a blank ARGB_8888 bitmap of the same size, then the
                // watermark is drawn over it.
                val resultBitmap = Bitmap.createBitmap(originalBitmap.width, originalBitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(resultBitmap)
                val paint = Paint()
                canvas.drawBitmap(originalBitmap, 0f, 0f, paint)
                canvas.drawBitmap(watermarkBitmap, width.toFloat(), height.toFloat(), paint)

                // File.createTempFile places the file in the default temporary directory, with the
                // random id as prefix and .webp as suffix.
                val tempFile = File.createTempFile(
                    UuidUtils.randomUuidNoDash(),
                    ".webp"
                )
                FileOutputStream(tempFile).use { output ->
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    byteArrayOutputStream.use {
                        // Compressed into memory at quality 100, then written to the temp file in
                        // one call; use closes both streams.
                        BitmapUtils.compress(resultBitmap, byteArrayOutputStream, 100.0f)
                        output.write(byteArrayOutputStream.toByteArray())
                    }
                }
                // Reached only when every step succeeded; on any exception the error is logged and
                // imageFile keeps the source file.
                imageFile = tempFile
            } catch (e: Throwable) {
                Logger.error("StickerDetailShareDialogFragment", e)
            }
        }
    }

    private val adListener = object : AdLoadCallback() {
        override fun onAdLoaded(adWrapper: AdWrapper) {
            // Each load result triggers a reload for the same placement; the loaded wrapper itself
            // is not shown here.
            AdManager.getInstance().reload(AdConfig.getAdInfo(adPlacement))
        }

        override fun onAdDismissed(triggeredPlacement: AdInfo, wrapper: AdWrapper, gotEcpm: Boolean) {
            // Kept so onStop can release it. The wrapper it replaces is released here.
            val previous = adWrapper
            adWrapper = wrapper
            if (previous !== wrapper) ObjectUtils.release(previous)
            // Shown on every dismissal callback, including when the same wrapper arrives again.
            showAd(wrapper)
        }
    }

    private fun showAd(adWrapper: AdWrapper) {
        lifeSafeLaunch(Dispatchers.Main) {
            // Returns when the view was destroyed before this block ran.
            val currentBinding = this@ShareDialogFragment.binding ?: return@lifeSafeLaunch
            val inflater = LayoutInflater.from(context)
            val nativeAdView = inflater.inflate(R.layout.ads_popup_native_view1, null)
            // Cancels any sheet animation still running from an earlier ad and empties adRoot
            // before the new native view is rendered into it.
            var existingAnimator = currentBinding.adRoot.tag
            if (existingAnimator is Animator) {
                existingAnimator.cancel()
            }
            currentBinding.adRoot.removeAllViews()
            AdPopupRenderer.render(context, currentBinding.adRoot, nativeAdView, adWrapper, adPlacement)
            val screenHeight = DensityUtils.getScreenHeight(AppContext.get()).toFloat()
            // Example: a 2400 px tall screen gives 1200 px plus 130dp converted to pixels as the
            // starting offset.
            val translationOffset = (screenHeight / 2f) + ViewUtils.dp2px(130f)
            // Push the sheet down, then slide it back in once the ad is laid out
            val bottomContainer = dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
            bottomContainer?.translationY = translationOffset
            // Posting waits until adRoot has been laid out, so animateSheet reads its real height
            // instead of 0.
            currentBinding.adRoot.post {
                animateSheet(bottomContainer)
            }
            currentBinding.adLayout.visibility = View.VISIBLE
        }
    }

    private fun animateSheet(targetView: View?) {
        // Animates the sheet's translationY from adRoot's height down to 0 over 600 ms; with a 400
        // px ad, progress 0.5 gives 200 px. The height is read once, when the animator is built.
        val currentBinding = binding ?: return
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            val height = currentBinding.adRoot.height
            addUpdateListener { anim ->
                val progress = anim.animatedValue as Float
                targetView?.translationY = height - progress * height
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The tag holds the animator only while it runs, for showAd and onDestroyView
                    // to cancel.
                    currentBinding.adRoot.tag = animation
                }

                // Android also calls onAnimationEnd after a cancel, so in both cases the tag is
                // cleared and the sheet snaps to 0.
                override fun onAnimationEnd(animation: Animator) {
                    currentBinding.adRoot.tag = null
                    targetView?.translationY = 0f
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            duration = 600L
        }
        animator.start()
    }
}
