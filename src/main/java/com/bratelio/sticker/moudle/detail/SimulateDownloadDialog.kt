/*
 * Shows a bottom sheet that tracks adding or downloading stickers through the steps prepare,
 * connect, success, fail, cancel and oops. Each step method sets the state field, switches the
 * areas of the view binding and writes a step number into the close button tag, which
 * updateSuccessArea and onCloseButtonClick read back. A host builds the sheet with newInstance,
 * passes callbacks and options through the setters, shows it, then drives it by calling the step
 * methods. A coroutine cycles hint text under the prepare title; its Job is stored in the subtitle
 * tag so the next loop can cancel it. Every onStart requests an ad, the callback renders it and
 * slides the sheet up, and onStop releases it.
 */
package com.bratelio.sticker.moudle.detail

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrolin.common.utils.DensityUtils
import com.lokiai.facetoon.R
import app.ads.callback.AdLoadCallback
import app.ad.AdInfo
import app.ad.AdType
import app.ad.AdWrapper
import app.analytics.EventTracker
import app.binding.SimulateDownloadBinding
import app.diversion.DerivativeManager
import app.media.ViewUtils
import app.extensions.lifeSafeLaunch
import app.find.dialog.FindDownloadDialogFragment
import app.media.GuideDialog
import app.media.ToastUtils
import app.permission.model.CloudStorageManager
import app.session.Prefs
import ad.manager.AdManager
import ad.renderer.NativeAdRenderer
import dialog.ReportDialog
import helper.DldHelper
import helper.TelegramHelper
import helper.WhatsAppHelper
import logging.Logger
import core.AppContext
import adconfig.AdConfig
import adconfig.AdPopupRenderer
import utils.ObjectUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

class SimulateDownloadDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Stores the enum value under the "type" key, which onCreate reads back through fromInt.
         * Fragment arguments survive recreation; the fields set through the setters do not.
         */
        fun newInstance(
            type: ContentType,
        ): SimulateDownloadDialog {
            val dialog = SimulateDownloadDialog()
            val bundle = Bundle()
            bundle.putInt("type", type.getValue())
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Read once in setupViews, so it must be set before the view is created.
     */
    private var activeBtnVisible: Boolean = true
    private var onShown: (() -> Unit)? = null

    private var onSubmit: ((String) -> Unit)? = null
    private var onCancelClick: (() -> Unit)? = null
    private var onRetryClick: (() -> Unit)? = null
    private var onDismissClick: (() -> Unit)? = null
    private var onSecondaryClick: (() -> Unit)? = null
    private var onActiveClick: (() -> Unit)? = null
    private var downloadType: DldHelper.OperateType? = null
    /**
     * Mirrors the last value passed to setCancelable and is only logged.
     */
    private var cancelable = false
    private var portal = ""
    /**
     * When this is non-empty and Telegram is installed, onSuccess shows the activeTg button, which
     * passes this value to TelegramHelper.
     */
    private var link: String? = ""

    enum class DialogState {
        PREPARE,
        CONNECT,
        SUCCESS,
        FAIL,
        CANCEL,
        OOPS,
    }

    /**
     * onViewCreated checks for OOPS, so a showOops call made before the view exists is replayed
     * instead of onPrepare.
     */
    private var state = DialogState.PREPARE
    private var type: ContentType? = null

    enum class ContentType(private val value: Int) {
        PACK(0),
        STICKER(1),
        STYLE(2),
        PREVIEW(3),
        EDITOR(4),
        BOOKMARK(5);

        fun getValue(): Int {
            return value
        }

        companion object {
            /**
             * A null or unknown value maps to PACK. For example, Bundle.getInt returns 0 for a
             * missing "type" key, which gives PACK.
             */
            fun fromInt(value: Int?): ContentType {
                return when (value) {
                    1 -> STICKER
                    2 -> STYLE
                    3 -> PREVIEW
                    4 -> EDITOR
                    5 -> BOOKMARK
                    else -> PACK
                }
            }
        }
    }

    private var source: String? = null

    /**
     * onConnect sets this to true, and onPrepare and onSuccess set it to false. The two hint loops
     * test it with opposite polarity, so whichever loop is running exits at its next check once
     * the other step begins.
     */
    private var connecting: Boolean = false
    private var behavior: BottomSheetBehavior<*>? = null
    private var binding: SimulateDownloadBinding? = null
    private var activated = false
    private var adWrapper: AdWrapper? = null
    /**
     * onStop sets this and clears the window animations on API 28+. restoreWindowAnimations puts
     * the style back only while this and resumed are both true.
     */
    private var windowAnimPending = false
    private var resumed = false
    private var payload: Any? = null
    private var stickerName: String? = null
    private var fileName: String? = null
    private var savedFile: File? = null
    private var helper: PackDetailViewModel? = null

    /**
     * The event prefix is DownloadDlg in download mode and AddDlg otherwise. The second argument
     * to FindDownloadDialogFragment.show is false only for STICKER.
     */
    private val onHowToFindClick: (View) -> Unit = {
        EventTracker.logEventWithParams(
            (if (isDownload()) "DownloadDlg" else "AddDlg") + "_Howfind_Click",
            mapOf(
                "portal" to getPortal()
            )
        )
        FindDownloadDialogFragment.show(
            childFragmentManager,
            type != ContentType.STICKER,
            getPortal()
        )
    }

    /**
     * Unlike onHowToFindClick, the portal parameter here is the fixed value "Add_succDLG" rather
     * than getPortal().
     */
    private val onHowToUseClick: (View) -> Unit = {
        EventTracker.logEventWithParams(
            (if (isDownload()) "DownloadDlg" else "AddDlg") + "_Howuse_Click",
            mapOf("portal" to "Add_succDLG")
        )
        GuideDialog.show3(childFragmentManager)
    }

    // closeBtn tag holds the current step: 0 prepare, 1 connect, 2 success, 3 fail, 4 cancel, 5 oops
    private fun updateSuccessArea(activated: Boolean) {
        val b = binding

        val currentState = b?.closeBtn?.tag

        // Unless the tag marks prepare, connect, fail or cancel, the success area is shown only in
        // the success step. The activated argument does not affect this.
        if (currentState != 3 && currentState != 0 && currentState != 1 && currentState != 4 && b != null) {
            ViewUtils.setVisible(b.successArea, currentState == 2)
        }

    }

    /**
     * Cancels any earlier hint Job found in the subtitle tag, then starts a loop on the view
     * lifecycle scope. Every 2000 ms the loop writes the next hint while the subtitle is visible
     * and connecting is true. With three hints the index runs 0, 1, 2, 0 and so on.
     */
    private fun startConnectingHintAnim() {
        val b = binding
        if (b != null) {
            try {
                val job = b.prepareSubtitle.tag
                if (job is Job) {
                    job.cancel()
                }
            } catch (e: Throwable) {

            }
            val job = viewLifecycleOwner.lifecycleScope.launch {
                // PACK and STYLE use the pack arrays and every other type uses the sticker arrays;
                // the _download variants are picked when isDownload() is true.
                val hintArray = AppContext.get().resources.getStringArray(
                    if (type == ContentType.PACK || type == ContentType.STYLE) if (isDownload()) R.array.pack_connecting_hint_download else R.array.pack_connecting_hint else if (isDownload()) R.array.sticker_connecting_hint_download else R.array.sticker_connecting_hint
                )
                var index = 0
                // The condition is tested before each write. The loop also ends when the Job is
                // cancelled by the next start call or when the view lifecycle is destroyed.
                while (b.prepareSubtitle.visibility == View.VISIBLE && connecting) {
                    Logger.debug("DownloadDialog", "cur text = ${hintArray[index]}")
                    b.prepareSubtitle.text = hintArray[index]
                    delay(2000L)
                    index++
                    if (index >= hintArray.size) {
                        index = 0
                    }

                }
            }
            // Keeping the Job in the tag is what lets either start method cancel the other's loop.
            b.prepareSubtitle.tag = job
        }
    }

    /**
     * Same as startConnectingHintAnim, with the same hint arrays, but the loop runs only while
     * connecting is false.
     */
    private fun startPreparingHintAnim() {
        val b = binding
        if (b != null) {
            try {
                val job = b.prepareSubtitle.tag
                if (job is Job) {
                    job.cancel()
                }
            } catch (e: Throwable) {

            }
            val job = viewLifecycleOwner.lifecycleScope.launch {
                val hintArray = AppContext.get().resources.getStringArray(
                    if (type == ContentType.PACK || type == ContentType.STYLE) if (isDownload()) R.array.pack_connecting_hint_download else R.array.pack_connecting_hint else if (isDownload()) R.array.sticker_connecting_hint_download else R.array.sticker_connecting_hint
                )
                var index = 0
                while (b.prepareSubtitle.visibility == View.VISIBLE && !connecting) {
                    b.prepareSubtitle.text = hintArray[index]
                    delay(2000L)
                    index++
                    if (index >= hintArray.size) {
                        index = 0
                    }

                }
            }
            b.prepareSubtitle.tag = job
        }
    }

    /**
     * Must run after onCreateView, because requireBinding throws while binding is null.
     * onViewCreated calls it before the first step method.
     */
    private fun setupViews() {
        // Listener and button names differ: retryBtn runs onActiveClick, activeBtn runs
        // onCancelClick and then dismisses, and cancelActiveBtn runs onRetryClick.
        requireBinding().retryBtn.setOnClickListener(::onActiveButtonClick)
        requireBinding().activeBtn.visibility = if (activeBtnVisible.not()) View.GONE else View.VISIBLE
        requireBinding().activeBtn.setOnClickListener(::onCancelButtonClick)
        requireBinding().activeMakeMore.setOnClickListener(::onSecondaryButtonClick)
        requireBinding().closeBtn.setOnClickListener(::onCloseButtonClick)
        requireBinding().cancelActiveBtn.setOnClickListener(::onRetryButtonClick)
        requireBinding().prepareTitle.setText(getString(if (isDownload()) R.string.downloading else R.string.simulate_dialog_connect_title))
        requireBinding().addFailText.setText(if (isDownload()) R.string.download_failed_short else R.string.add_fail)
        // PACK and STYLE get the pack warning; every other type, including null, gets the sticker
        // warning. The same text fills both the prepare and cancel warning views.
        val text = when (type) {
            ContentType.PACK, ContentType.STYLE -> {
                R.string.simulate_dlg_pack_warining
            }
            else -> {
                R.string.simulate_dlg_sticker_warining
            }
        }.let { getString(it) }
        requireBinding().warningText.setText(text)
        requireBinding().cancelWarningText.setText(text)
        requireBinding().successTitle.setText(
            getString(
                if (isDownload()) R.string.download_succ else R.string.added_successfully
            )
        )
        requireBinding().oopsActiveBtn.setOnClickListener(::onWhatsAppClick)

        // Sets the dialog's dismiss listener. onDialogDismissed forwards to super.onDismiss so the
        // fragment's own dismiss handling still runs after onDismissClick.
        dialog?.setOnDismissListener(::onDialogDismissed)

        // design_bottom_sheet is the Material bottom sheet container. The behavior and the
        // expand-forcing callback are attached only when that view is a FrameLayout.
        val contentLayout =
            dialog?.window?.decorView?.findViewById<View>(R.id.design_bottom_sheet)
        if (contentLayout is FrameLayout) {
            behavior = BottomSheetBehavior.from(contentLayout)
            behavior?.addBottomSheetCallback(behaviorCallback)
        }
    }

    private fun onActiveButtonClick(view: View) {
        if (onActiveClick != null) {
            onActiveClick?.invoke()
        }
    }

    /**
     * If onDismissClick throws, super.onDismiss is skipped and the error is only printed.
     */
    private fun onDialogDismissed(it: DialogInterface) {

        try {
            onDismissClick?.invoke()
            super.onDismiss(it)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * A fast repeat click is ignored. The callback runs before the sheet is dismissed.
     */
    private fun onCancelButtonClick(view: View) {
        if (ViewUtils.isFastClick(view)) return
        onCancelClick?.invoke()
        dismissAllowingStateLoss()
    }

    private fun onSecondaryButtonClick(view: View) {
        if (ViewUtils.isFastClick(view)) return
        onSecondaryClick?.invoke()
        dismissAllowingStateLoss()
    }

    private fun onCloseButtonClick(view: View) {
        // A tag that is not an Int gives null, which the event logs as -1.
        val closeStatus = requireBinding().closeBtn.tag.let {
            when (it) {
                is Int -> it
                else -> null
            }
        }

        EventTracker.logEventWithParams(
            "AddDialog_Close",
            mapOf(
                "status" to (closeStatus ?: -1).toString()
            )
        )
        val act = activity
        // During prepare (0) or connect (1), a warning dialog is shown at most three times across
        // launches. With a stored count of 0, 1 or 2 the count is raised and the warning shown; at
        // 3 the sheet closes directly. The count is raised before show(), so a failed show still
        // uses up one of the three.
        if (closeStatus == 0 || closeStatus == 1) {

            if (act != null) {
                if (Prefs.getInstance()
                        .getInt("downloading_warning_tip_show_count") >= 3
                ) {
                    onDismissClick?.invoke()
                    dismissAllowingStateLoss()
                    return
                }
                Prefs.getInstance()
                    .increase("downloading_warning_tip_show_count")
                val dialog = ReportDialog(act)
                dialog.setTitleText(getString(R.string.warning_tip))
                dialog.setMessage(getString(R.string.download_sheet_close_tip))
                dialog.initButtons()
                // Confirming closes the warning and the sheet, and runs onDismissClick.
                dialog.setConfirmListener { onCloseConfirmClick(dialog, it) }
                try {
                    // If the warning cannot be shown, the sheet closes as usual.
                    dialog.show()
                    return
                } catch (e: Exception) {
                }
            }

        }
        // Reached for every other step, when there is no activity, or when the warning failed to
        // show.
        onDismissClick?.invoke()
        dismissAllowingStateLoss()
    }

    private fun onCloseConfirmClick(defaultDialog: ReportDialog, view: View) {
        defaultDialog.dismiss()
        onDismissClick?.invoke()
        dismissAllowingStateLoss()
    }

    private fun onRetryButtonClick(view: View) {
        if (ViewUtils.isFastClick(view)) return
        onRetryClick?.invoke()
    }

    /**
     * Opens the fixed store listing URL through DerivativeManager.openUrl, with a fast-click
     * guard.
     */
    private fun onWhatsAppClick(view: View) {
        if (ViewUtils.isFastClick(view)) return
        DerivativeManager.openUrl(
            requireActivity(),
            "https://play.google.com/store/apps/details?id=com.whatsapp",
            true
        )
    }

    /**
     * Holds only the delayed restoreWindowAnimations posts; onDestroyView clears them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val behaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }

        // Any move to the collapsed state is pushed straight back to expanded, so the sheet stays
        // fully open.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                behavior?.setState(
                    BottomSheetBehavior.STATE_EXPANDED
                )
            }
        }
    }

    /**
     * Runs 500 ms after onResume. It does nothing if onStop has cleared resumed in the meantime,
     * or if no animation was removed.
     */
    private fun restoreWindowAnimations() {
        if (windowAnimPending && resumed) {
            dialog?.window?.setWindowAnimations(R.style.BottomSheetSelfStyle)
            windowAnimPending = false
        }
    }

    /**
     * setCancelable controls closing by back press or outside touch. Prepare and connect pass
     * false, and the finished steps pass true.
     */
    private fun setCancelableState(cancelableState: Boolean) {
        cancelable = cancelableState
        setCancelable(cancelableState)
        Logger.debug("DownloadDialog", "dlg dlgCancelable = $cancelable")
    }

    /**
     * Download mode binds both the label and the icon to "how to find"; otherwise both open the
     * usage guide.
     */
    private fun bindHowToButtons() {
        if (isDownload()) {
            requireBinding().tipsHow.setText(resources.getString(R.string.how_to_find))
            requireBinding().tipsHow.setOnClickListener { onHowToFindClick(it) }
            requireBinding().icHow.setOnClickListener { onHowToFindClick(it) }
        } else {
            requireBinding().tipsHow.setText(resources.getString(R.string.how_to_use))
            requireBinding().tipsHow.setOnClickListener { onHowToUseClick(it) }
            requireBinding().icHow.setOnClickListener { onHowToUseClick(it) }
        }
    }

    /**
     * The view work is dispatched to the main thread on the fragment's lifecycle scope. If binding
     * is null by then, only the fields change, and setCancelableState and the how-to buttons are
     * skipped because they sit inside the let block.
     */
    fun onSuccess(activated: Boolean) {
        Logger.debug("DownloadDialog", "success $activated ${this.hashCode()}")
        state = DialogState.SUCCESS
        connecting = false
        this.activated = activated
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.let {
                with(it) {
                    failArea.visibility = View.GONE
                    preparingArea.visibility = View.INVISIBLE
                    cancelArea.visibility = View.GONE
                    oopsArea.visibility = View.GONE
                    closeBtn.visibility = View.VISIBLE
                    // Tag 2 is what makes updateSuccessArea show the success area.
                    closeBtn.tag = 2

                    updateSuccessArea(activated)

                    // For EDITOR the active button and warning are hidden and activeMakeMore is
                    // shown instead.
                    if (type == ContentType.EDITOR) {
                        activeBtn.visibility = View.GONE
                        warningText.visibility = View.GONE
                        activeMakeMore.visibility = View.VISIBLE
                    }

                    if (!link.isNullOrEmpty() && TelegramHelper.isTelegramInstalled()) {
                        activeTg.visibility = View.VISIBLE
                        activeTg.setOnClickListener {
                            EventTracker.logEvent("PackDetail_Added_TgItem_Click")
                            TelegramHelper.addStickersToTelegram(activity, link, null)
                        }
                    } else {
                        activeTg.visibility = View.GONE
                    }
                    setCancelableState(true)
                    tipsHow.visibility = View.VISIBLE
                    icHow.visibility = View.VISIBLE
                    bindHowToButtons()
                }
            }
        }
    }

    /**
     * Runs directly rather than posted, so it must be called on the main thread because it changes
     * view visibility.
     */
    fun activeButton(activated: Boolean) {
        Logger.debug("DownloadDialog", "activeButton: $activated")
        this.activated = activated
        updateSuccessArea(activated)
    }

    /**
     * Unlike the other step methods, this updates views synchronously, and setCancelableState runs
     * even when binding is null.
     */
    fun onAddCancelled() {
        Logger.debug("DownloadDialog", "addCancel ${this.hashCode()}")
        state = DialogState.CANCEL
        binding?.let {
            with(it) {
                successArea.visibility = View.GONE
                Logger.debug("DownloadDialog", "add cancel")
                failArea.visibility = View.GONE
                preparingArea.visibility = View.INVISIBLE
                successArea.visibility = View.GONE
                cancelArea.visibility = View.VISIBLE
                oopsArea.visibility = View.GONE
                preparingArea.visibility = View.GONE
                tipsHow.visibility = View.GONE
                icHow.visibility = View.GONE
                closeBtn.visibility = View.VISIBLE
                closeBtn.tag = 4
            }
        }
        setCancelableState(true)
    }

    /**
     * connecting is set before anything else, so a running prepare loop stops at its next check.
     * setCancelableState and startConnectingHintAnim run in this call, while the view changes are
     * dispatched to the main thread afterwards.
     */
    fun onConnect() {
        Logger.debug("DownloadDialog", "connect ${this.hashCode()}")
        state = DialogState.CONNECT
        connecting = true
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.let {
                with(it) {
                    successArea.visibility = View.GONE
                    oopsArea.visibility = View.GONE
                    failArea.visibility = View.GONE
                    cancelArea.visibility = View.GONE
                    prepareTitle.text =
                        getString(if (isDownload()) R.string.downloading else R.string.simulate_dialog_connect_title)
                    prepareSubtitle.text = getString(R.string.simulate_dialog_connect_subtitle)
                    preparingArea.visibility = View.VISIBLE
                    closeBtn.visibility = View.VISIBLE
                    // Tag 1 makes onCloseButtonClick show the close warning.
                    closeBtn.tag = 1
                }
            }
        }

        setCancelableState(false)
        startConnectingHintAnim()
    }

    /**
     * launchWhenStarted holds the view update until the fragment is at least STARTED. The
     * connecting flag is left unchanged here.
     */
    fun onFail() {
        Logger.debug("DownloadDialog", "fail ${this.hashCode()}")
        state = DialogState.FAIL

        lifecycleScope.launchWhenStarted {
            binding?.let {
                with(it) {
                    successArea.visibility = View.GONE
                    failArea.visibility = View.VISIBLE
                    cancelArea.visibility = View.GONE
                    preparingArea.visibility = View.INVISIBLE
                    oopsArea.visibility = View.GONE
                    closeBtn.visibility = View.VISIBLE
                    closeBtn.tag = 3
                }
            }
        }

        setCancelableState(true)
    }

    /**
     * onViewCreated calls this unless the state is OOPS. The title depends on type: preparing_pack
     * for PACK and STYLE, preparing_sticker otherwise.
     */
    fun onPrepare() {
        Logger.debug("DownloadDialog", "prepare ${this.hashCode()}")
        state = DialogState.PREPARE
        connecting = false

        lifecycleScope.launch(Dispatchers.Main) {
            binding?.let {
                with(it) {
                    successArea.visibility = View.GONE
                    failArea.visibility = View.GONE
                    cancelArea.visibility = View.GONE
                    oopsArea.visibility = View.GONE
                    prepareTitle.text =
                        getString(if (type == ContentType.PACK || type == ContentType.STYLE) R.string.preparing_pack else R.string.preparing_sticker)
                    prepareSubtitle.text = getString(R.string.simulate_dialog_prepare_subtitle)
                    preparingArea.visibility = View.VISIBLE
                    closeBtn.visibility = View.VISIBLE
                    closeBtn.tag = 0
                }
            }
        }
        // The sheet cannot be dismissed by back press or outside touch while preparing; only the
        // close button works.
        setCancelableState(false)
        startPreparingHintAnim()
    }

    /**
     * Restores type from the arguments and picks the ad source key: "pdd1" for PACK and STYLE,
     * "edd1" for EDITOR, and "sdd1" for every other value, including a null type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = ContentType.fromInt(it.getInt("type"))
        }

        source = when (type) {
            ContentType.PACK, ContentType.STYLE -> {
                "pdd1"
            }
            ContentType.EDITOR -> {
                "edd1"
            }
            else -> {
                "sdd1"
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = SimulateDownloadBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Drops pending restore posts, detaches the sheet callback and cancels a running ad slide
     * stored in the adRoot tag. Nulling binding makes later step calls skip their view work.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacksAndMessages(null)
        behavior?.removeBottomSheetCallback(behaviorCallback)
        try {
            val tag = binding?.adRoot?.tag
            if (tag is Animator) {
                tag.cancel()
            }
        } catch (e: Throwable) {

        }
        binding = null
    }

    /**
     * resumed is set before the restore is posted, so the check 500 ms later passes unless onStop
     * intervenes.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        mainHandler.postDelayed(::restoreWindowAnimations, 500)
        behavior?.setState(
            3
        )
    }

    /**
     * Each start requests an ad for the current source. onStop removes the listener and releases
     * the wrapper, so every start/stop cycle pairs up.
     */
    override fun onStart() {
        super.onStart()
        val config = AdConfig.getAdInfo(source)
        AdManager.getInstance().loadAd(config, adListener)
    }

    override fun onStop() {
        super.onStop()
        AdManager.getInstance().removeAdListener(adListener)
        ObjectUtils.release(adWrapper)
        adWrapper = null
        resumed = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowAnimPending = true
            dialog?.window?.setWindowAnimations(-1)
        }
    }

    /**
     * Wiring comes first, then the initial step, then onShown, so the host's callback sees a
     * populated view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        if (state == DialogState.OOPS) {
            showOops()
        } else {
            onPrepare()
        }
        onShown?.invoke()
    }


    /**
     * The transaction is committed allowing state loss, so showing after the host's state is saved
     * does not throw.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Always throws and is swallowed; the dialog is added below with commitAllowingStateLoss
            super.show((null as FragmentManager?)!!, tag)
        } catch (e: Exception) {
        }
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * Every dismiss goes through dismissAllowingStateLoss, so closing after state save does not
     * throw.
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }


    /**
     * If this is called before the view exists, the OOPS state makes onViewCreated call it again.
     * setCancelableState runs only when binding is present.
     */
    fun showOops() {
        Logger.debug("DownloadDialog", "oops ${this.hashCode()}")
        state = DialogState.OOPS
        lifecycleScope.launchWhenStarted {
            binding?.let {
                with(it) {
                    successArea.visibility = View.GONE
                    failArea.visibility = View.GONE
                    preparingArea.visibility = View.INVISIBLE
                    cancelArea.visibility = View.GONE
                    oopsArea.visibility = View.VISIBLE
                    closeBtn.visibility = View.VISIBLE
                    closeBtn.tag = 5
                }
                setCancelableState(true)
            }
        }
    }

    /**
     * Cancels any running slide, clears adRoot, renders the new ad into it and shows adBadge only
     * for BANNER ads. The sheet is first pushed down by half the screen height plus 130 dp; for
     * example, a 2000 px screen at density 3 gives 1000 + 390 = 1390 px.
     */
    private fun showAd(wrapper: AdWrapper?) {
        lifeSafeLaunch(Dispatchers.Main) {
            val b = binding ?: return@lifeSafeLaunch
            val adView =
                LayoutInflater.from(context)
                    .inflate(R.layout.ads_popup_native_view1, null)
            val animator = b.adRoot.tag

            if (animator is Animator) {
                animator.cancel()
            }

            b.adRoot.removeAllViews()

            AdPopupRenderer.render(
                context,
                b.adRoot,
                adView,
                wrapper,
                source,
            )
            b.adBadge.visibility =
                if (wrapper?.adInfo?.type == AdType.BANNER) View.VISIBLE else View.GONE

            val dy =
                DensityUtils.getScreenHeight(AppContext.get()) / 2f + ViewUtils.dp2px(130f)
            val bottomSheet =
                dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.translationY = dy

            // Posting waits for layout, so animateAdIn reads the measured adRoot height.
            b.adRoot.post {
                animateAdIn(wrapper)
            }

            b.adLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Animates the sheet's translationY from the adRoot height to 0 over 600 ms; for a 600 px ad,
     * a value of 0.25 gives 450 px. The running animator sits in the adRoot tag so showAd and
     * onDestroyView can cancel it.
     */
    private fun animateAdIn(wrapper: AdWrapper?) {
        val b = binding ?: return
        val adView = b.adRoot
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        val height = adView.height


        val bottomSheet =
            dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)


        valueAnimator.addUpdateListener {
            val startProcess = it.animatedValue as Float
            val dy = (height.toFloat() - startProcess * height.toFloat())
            bottomSheet?.translationY = dy
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

                adView.tag = animation
            }

            // Animator.cancel also calls onAnimationEnd, so a cancelled slide still resets the
            // sheet's translation and resumes the native ad.
            override fun onAnimationEnd(animation: Animator) {
                adView.tag = null

                bottomSheet?.translationY = 0f

                NativeAdRenderer.resumeNativeAd(
                    wrapper
                )
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        valueAnimator.duration = 600
        valueAnimator.start()
    }

    /**
     * onAdDismissed keeps the wrapper for release in onStop and shows it whatever loadFail says.
     * onAdLoaded preloads the next ad for the same source.
     */
    private val adListener = object : AdLoadCallback() {
        override fun onAdDismissed(adInfo: AdInfo, adWrapper: AdWrapper, loadFail: Boolean) {
            this@SimulateDownloadDialog.adWrapper = adWrapper
            showAd(adWrapper)
        }

        override fun onAdLoaded(adWrapper: AdWrapper) {
            AdManager.getInstance().preloadAd(AdConfig.getAdInfo(source))
        }
    }

    /**
     * Throws NullPointerException outside the window between onCreateView and onDestroyView.
     */
    private fun requireBinding(): SimulateDownloadBinding {
        return binding!!
    }

    /**
     * Saves to the gallery on the IO dispatcher and toasts the saved path on success. Any
     * exception is swallowed, and a null result shows nothing.
     */
    fun saveStickerToLocal() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val image: File? =
                    CloudStorageManager.saveToGallery(savedFile, stickerName)
                if (image != null) {
                    ToastUtils.showLong(
                        context,
                        "Saved: ${image.path}"
                    )
                }
            } catch (e: Exception) {

            }
        }
    }

    fun releaseHelper() {
        helper?.showSavedSharePath()
    }

    fun getDownloadType(): DldHelper.OperateType? {
        return downloadType
    }

    /**
     * A null argument keeps the previous file. setPayload, setFileName and setStickerName follow
     * the same rule, while setLink accepts null.
     */
    fun setSavedFile(file: File?) {
        file ?: return
        this.savedFile = file
    }

    fun setPayload(payload: Any?) {
        payload ?: return
        this.payload = payload
    }

    fun setOnRetryClick(listener: (() -> Unit)?) {
        this.onRetryClick = listener
    }

    fun setOnDismissClick(listener: (() -> Unit)?) {
        this.onDismissClick = listener
    }

    fun setOnSecondaryClick(listener: (() -> Unit)?) {
        this.onSecondaryClick = listener
    }

    fun setOnActiveClick(listener: (() -> Unit)?) {
        this.onActiveClick = listener
    }

    fun setOnCancelClick(listener: (() -> Unit)?) {
        this.onCancelClick = listener
    }

    fun setOnSubmit(listener: ((code: String) -> Unit)?) {
        this.onSubmit = listener
    }

    fun setOnShown(listener: (() -> Unit)?) {
        this.onShown = listener
    }

    fun setActiveBtnVisible(visible: Boolean) {
        this.activeBtnVisible = visible
    }

    fun setDownloadType(type: DldHelper.OperateType?) {
        this.downloadType = type
    }

    fun setPortal(portal: String) {
        this.portal = portal
    }

    fun getPortal(): String {
        return portal
    }

    fun setFileName(name: String?) {
        name ?: return
        this.fileName = name
    }

    fun setStickerName(name: String?) {
        name ?: return
        this.stickerName = name
    }

    fun setLink(link: String?) {
        this.link = link
    }

    fun getLink(): String? {
        return link
    }

    /**
     * isDownload treats a true result from WhatsAppHelper.canDownloadFromWhatsApp(false) as
     * download mode.
     */
    private fun isAdFree(): Boolean {
        return WhatsAppHelper.canDownloadFromWhatsApp(false)
    }

    /**
     * True for the DOWNLOAD and NO_WATER operate types or when isAdFree() holds. It is evaluated
     * on every call, so setDownloadType must come before the view is created for setupViews to
     * pick the right wording.
     */
    private fun isDownload(): Boolean {
        return (downloadType == DldHelper.OperateType.DOWNLOAD || downloadType == DldHelper.OperateType.NO_WATER || isAdFree())
    }

}
