/*
 * Keeps the state of a simulated download and forwards each state change to a
 * `SimulateDownloadDialog`. `bindDialog` (or `startDownload`) creates the dialog and wires its
 * buttons to the `on…Action` lambdas. The `on…` event methods record the new state and update the
 * dialog. Every dialog call is null-safe, so calls made before binding or after the dialog is
 * dismissed do nothing. The state is still recorded, though, and `refresh` can replay it onto a
 * dialog.
 */
package helper

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.cache.ContentType
import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog as StickerListType
import logging.Logger
import java.io.File

class DldHelper {
    enum class DldState {
        PREPARE,
        CONNECT,
        SUCCESS,
        FAIL,
        CANCEL,
        OOPS,
    }

    enum class OperateType {
        ADD_WA, DOWNLOAD, NO_WATER
    }

    var onFirstAction: (() -> Unit)? = null
    var onSecondAction: (() -> Unit)? = null
    var onThirdAction: (() -> Unit)? = null
    var onFourthAction: (() -> Unit)? = null
    var onProgress: ((String) -> Unit)? = null
    var sourceText: String? = null
        set(value) {
            field = value
            // A null value is shown as an empty string.
            dialog?.setPortal(value ?: "")
        }
    private var url: String? = null
    private var dialog: StickerListType? = null
        set(value) {
            field = value
        }
    /**
     * Changed only by the `on…` event methods, which keep it in step with what the dialog was last
     * told.
     */
    var state: DldState = DldState.PREPARE
        private set
    /**
     * Remembers the `needAd` flag from `onSuccess`, so `refresh` can show success the same way
     * again.
     */
    private var activated = false

    /** The sticker's short id, and its id, which also names the file the dialog saves. */
    var shortId: String? = null
    var stickerId: String? = null
        set(value) {
            field = value
            dialog?.setStickerName(value)
        }

    fun onSuccess(needAd: Boolean) {
        Logger.info("DldHelper", "success")
        state = DldState.SUCCESS
        activated = needAd
        dialog?.onSuccess(needAd)
    }

    fun onCancel() {
        Logger.info("DldHelper", "cancel")
        state = DldState.CANCEL
        dialog?.onAddCancelled()
    }

    fun onConnect() {
        Logger.info("DldHelper", "connect")
        state = DldState.CONNECT
        dialog?.onConnect()
    }

    fun onFail() {
        Logger.info("DldHelper", "fail")
        state = DldState.FAIL
        dialog?.onFail()
    }

    fun onOops() {
        Logger.info("DldHelper", "oops")
        state = DldState.OOPS
        dialog?.showOops()
    }

    fun onPrepare() {
        Logger.info("DldHelper", "prepare")
        state = DldState.PREPARE
        dialog?.onPrepare()
    }

    /**
     * Replaces any earlier dialog. The buttons map as follows: active to first, retry to second,
     * dismiss to third, cancel to fourth, and submitted text to `onProgress`.
     */
    fun bindDialog(type: StickerListType.ContentType) {
        dialog = StickerListType.newInstance(type).apply {
            setOnActiveClick {
                onFirstAction?.invoke()
            }
            setOnRetryClick {
                onSecondAction?.invoke()
            }
            setOnDismissClick {
                // Clearing the reference on dismiss makes later calls no-ops until `bindDialog`
                // runs again.
                this@DldHelper.dialog = null
                onThirdAction?.invoke()
            }
            setOnSubmit {
                onProgress?.invoke(it)
            }
            setOnCancelClick {
                onFourthAction?.invoke()
            }
            setLink(url)
        }
    }

    fun startDownload(
        activity: FragmentActivity,
        type: ContentType,
        simulateType: StickerListType.ContentType
    ) {
        bindDialog(simulateType)
    }

    fun setHint(hint: String?) {
        dialog?.setFileName(hint)
    }

    fun setTip(tip: String?) {
        // Sets the same dialog field as the `stickerId` setter, but does not store the value.
        dialog?.setStickerName(tip)
    }

    fun show(fragmentManager: FragmentManager) {
        dialog?.show(fragmentManager, "simulate_dlg")
    }

    fun dismiss() {
        dialog?.dismissAllowingStateLoss()
    }

    fun isShowing(): Boolean {
        // Returns false when no dialog is bound, or when the fragment has not created its inner
        // `Dialog` yet.
        return dialog?.dialog?.isShowing ?: false
    }

    fun getCurrentOperate(): OperateType? {
        return dialog?.getDownloadType()
    }

    fun reset() {
        // Asks the bound dialog to save the sticker locally. Nothing happens if no dialog is
        // bound.
        dialog?.saveStickerToLocal()
    }

    fun sendFile(file: File?) {
        dialog?.setSavedFile(file)
    }

    /** Shows the current state again, e.g. after the page came back while the dialog was up. */
    fun refresh() {
        when (state) {
            DldState.PREPARE -> dialog?.onPrepare()
            DldState.CONNECT -> dialog?.onConnect()
            DldState.SUCCESS -> dialog?.onSuccess(activated)
            DldState.FAIL -> dialog?.onFail()
            DldState.CANCEL -> dialog?.onAddCancelled()
            DldState.OOPS -> dialog?.showOops()
        }
    }

    fun setOperate(oprate: OperateType) {
        dialog?.setDownloadType(oprate)
    }
}
