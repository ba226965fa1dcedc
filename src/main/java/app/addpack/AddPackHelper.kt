/*
 * Runs the flow that downloads an online sticker pack and adds it to WhatsApp, driving a
 * SimulateDownloadDialog through its stages. addPackToWa builds and shows the dialog, then calls
 * downloadPack. downloadPack collects the status Flow from startDownload and maps each status to a
 * dialog call. On UI success it either marks the dialog successful or hands off to addPack, which
 * sends the locally stored pack to WhatsApp. Success is held back twice: startDownload pads a fast
 * download to the remote-configured minimum time, and the UI adds a random delay of one to two
 * seconds.
 */
package app.addpack

import androidx.fragment.app.FragmentActivity
import app.config.RemoteConfigManager
import core.AppContext
import app.extensions.launchInLifecycle
import helper.DldHelper
import helper.WhatsAppHelper
import helper.WhatsAppPackageCheck
import logging.Logger
import app.permission.model.AppSession
import app.permission.model.PackDownloadManager
import app.session.Prefs
import com.bratelio.sticker.moudle.detail.SaveState
import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.bratelio.sticker.pojo.PojoUtils
import com.bratelio.sticker.pojo.StickerPack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext
import sticker.detail.OperateConfig
import zenletor.StickerWrapper

object AddPackHelper {

    /**
     * Blocks the calling thread until packSimulateTime milliseconds have passed since startTime,
     * so a fast download still seems to take that long.
     */
    private fun waitRemainTime(startTime: Long) {
        val expectTime = RemoteConfigManager.instance.packSimulateTime
        // Example: with expectTime 3000 and 1200 ms elapsed, remainTime is 1800. With 3500 ms
        // elapsed it is -500, so there is no sleep.
        val remainTime = expectTime - (System.currentTimeMillis() - startTime)
        Logger.log("AddPackHelper", "waitRemainTime: $remainTime; expectTime:$expectTime")
        // The upper bound skips the sleep when the elapsed time is negative, as happens if the
        // wall clock moved backwards.
        if (remainTime > 0 && remainTime <= expectTime) {
            try {
                Thread.sleep(remainTime)
            } catch (t: Throwable) {
            }
        }
    }

    /**
     * Final step when the dialog is in ADD_WA mode: checks that a WhatsApp variant is installed,
     * then asks WhatsApp to add the pack stored on the device.
     */
    private fun addPack(
        simulateDownloadDialog: SimulateDownloadDialog?,
        context: FragmentActivity,
        onlineStickerPack: OnlineStickerPack?
    ) {
        context.launchInLifecycle {
            val packageManager = context.packageManager
            // The package checks run on the IO dispatcher. Any one of the three installed variants
            // is enough.
            val isWpInstall = withContext(Dispatchers.IO) {
                WhatsAppPackageCheck.isWhatsAppInstalled(packageManager) ||
                    WhatsAppPackageCheck.isWaBusinessInstalled(packageManager) ||
                    WhatsAppPackageCheck.isGbWhatsAppInstalledLegacy(packageManager)
            }
            // With no WhatsApp variant installed, the dialog shows its oops state and nothing is
            // sent.
            if (!isWpInstall) {
                simulateDownloadDialog?.showOops()
                return@launchInLifecycle
            }
            if (onlineStickerPack == null) {
                simulateDownloadDialog?.onFail()
                return@launchInLifecycle
            }
            // Looks up the pack already saved on the device by the online pack's identifier. That
            // saved pack, not the online object, is what gets passed to WhatsApp.
            val stickerPack =
                PackFileUris.findPack(AppContext.context, onlineStickerPack.identifier)
            // AddResultFragment is attached without a view under the tag "AddPackHelper".
            // commitNow attaches it at once, before WhatsApp is launched.
            val fragment = AddResultFragment()
            context.supportFragmentManager.beginTransaction().apply {
                add(fragment, "AddPackHelper")
                commitNow()
            }
            WhatsAppHelper.addStickerPack(context, stickerPack, "TopicDetail")
        }
    }

    /**
     * Chooses between an in-app download and adding straight to WhatsApp, starts the download, and
     * turns each status into a dialog update. Returns at once when context is null.
     */
    private fun downloadPack(
        simulateDownloadDialog: SimulateDownloadDialog?,
        context: FragmentActivity?,
        onlineStickerPack: OnlineStickerPack?,
        source: String?
    ) {
        context ?: return
        context.launchInLifecycle {
            // Called with false here, while addPackToWa passes true when it sets the dialog's
            // type. The two results decide different things.
            val useInternalDownload =
                WhatsAppHelper.canDownloadFromWhatsApp(false)
            val packageManager = AppContext.context.packageManager
            if (useInternalDownload) {
                if (!WhatsAppPackageCheck.isWhatsAppInstalled(packageManager) &&
                    !WhatsAppPackageCheck.isWaBusinessInstalled(packageManager) &&
                    !WhatsAppPackageCheck.isGbWhatsAppInstalledLegacy(packageManager)
                ) { // no supported WhatsApp app is installed
                    // In the in-app download path, the dialog's helper is released at once when no
                    // supported WhatsApp app is found.
                    simulateDownloadDialog?.releaseHelper()
                }
            }
            // The source is stored in the pack's extras only when it is non-null, so a null source
            // leaves any existing value in place.
            if (source != null) {
                onlineStickerPack?.extras?.putExtra("source", source)
            }

            // keepLocal is always false here, so a successful DOWNLOAD saves through the branch
            // that does not unlock.
            val config =
                if (useInternalDownload) {
                    OperateConfig(DldHelper.OperateType.DOWNLOAD, false)
                } else {
                    OperateConfig(DldHelper.OperateType.ADD_WA, false)
                }
            // Errors from the flow are swallowed, so a failure that ends the flow early leaves the
            // dialog in its last state.
            startDownload(context, onlineStickerPack, config)
                .catch { }
                .collect {
                    // PROGRESS and any other status reach the empty else branch, so the dialog
                    // gets no progress updates from here.
                    when (it.status) {
                        SaveState.SaveStatus.UI_SUCCESS -> {
                            // UI success runs in its own coroutine, so the one-to-two-second delay
                            // does not hold up collection of later statuses.
                            context.launchInLifecycle {
                                Logger.log("AddPackHelper", "receive ui succ")
                                simulateDownloadDialog?.onConnect()

                                // 模拟下载一段时间之后才显示成功
                                withContext(Dispatchers.IO) {
                                    delay((1000L..2000L).random())
                                }
                                // In internal mode the dialog just reports success. Otherwise
                                // addPack hands the pack to WhatsApp.
                                if (useInternalDownload) {
                                    Logger.log("AddPackHelper", "simulateDownloadDialog?.success")
                                    simulateDownloadDialog?.onSuccess(true)
                                } else {
                                    Logger.log("AddPackHelper", "add pack")
                                    addPack(
                                        simulateDownloadDialog,
                                        context,
                                        onlineStickerPack
                                    )
                                }
                            }
                        }
                        SaveState.SaveStatus.START -> {
                            Logger.log("AddPackHelper", "receive START")
                            simulateDownloadDialog?.onPrepare()
                        }
                        SaveState.SaveStatus.CONNECT -> {
                            Logger.log("AddPackHelper", "receive CONNECT")
                            simulateDownloadDialog?.onConnect()
                        }
                        // SAVE_SUCCESS releases the dialog's helper without marking success.
                        // UI_SUCCESS is what finishes the dialog.
                        SaveState.SaveStatus.SAVE_SUCCESS -> {
                            Logger.log("AddPackHelper", "receive SAVE_SUCCESS")
                            simulateDownloadDialog?.releaseHelper()
                        }
                        SaveState.SaveStatus.FAIL -> {
                            Logger.log("AddPackHelper", "receive FAIL")
                            simulateDownloadDialog?.onFail()
                        }
                        else -> {
                        }
                    }
                }
        }
    }

    /**
     * Public entry point. Shows a fresh dialog for the pack and starts its download. Retry calls
     * this method again, so each attempt gets a new dialog and a new download flow.
     */
    fun addPackToWa(
        activity: FragmentActivity,
        pack: OnlineStickerPack?,
        source: String?,
        onDismiss: ((OnlineStickerPack?) -> Unit)?,
        onCancel: (() -> Unit)?,
        onShown: ((SimulateDownloadDialog) -> Unit)?
    ) {
        activity.launchInLifecycle {
            val dialog = SimulateDownloadDialog.newInstance(SimulateDownloadDialog.ContentType.PACK)
            // The active button only closes the dialog. dismissAllowingStateLoss lets this happen
            // even after the activity has saved its state.
            dialog.setOnActiveClick {
                dialog.dismissAllowingStateLoss()
            }
            dialog.setOnCancelClick {
                onCancel?.invoke()
            }
            // Retry closes the current dialog before the recursive call makes and shows a new one.
            dialog.setOnRetryClick {
                dialog.dismiss()
                addPackToWa(activity, pack, source, onDismiss, onCancel, onShown)
            }
            dialog.setOnDismissClick {
                onDismiss?.invoke(pack)
            }
            // onShown gets the dialog before it is shown and before its download type is set.
            onShown?.invoke(dialog)
            // Called with true here, while downloadPack makes its own call with false.
            dialog.setDownloadType(
                if (WhatsAppHelper.canDownloadFromWhatsApp(true)) {
                    DldHelper.OperateType.DOWNLOAD
                } else {
                    DldHelper.OperateType.ADD_WA
                }
            )
            // Errors from showing the dialog are swallowed, and the download on the next step
            // still starts.
            try {
                dialog.showNow(activity.supportFragmentManager, "sticker_add_wa")
            } catch (e: Exception) {

            }
            downloadPack(dialog, activity, pack, source)
        }
    }

    /**
     * Turns the store's download callbacks for this pack into a Flow of save statuses. Each
     * failure and the success path close the channel, which ends the flow.
     */
    private fun startDownload(
        context: FragmentActivity,
        onlineStickerPack: OnlineStickerPack?,
        operateConfig: OperateConfig?
    ): Flow<SaveState.StatusState> {
        return callbackFlow {
            // Captured when the flow is collected. waitRemainTime measures the minimum display
            // time from this point.
            val startTime = System.currentTimeMillis()
            // The store may call this listener for other packs too. isTargetPack limits it to the
            // requested one.
            val listener = object : PackDownloadManager.DownloadCallback<OnlineStickerPack> {
                override fun onSuccess(data: OnlineStickerPack?, stickerPack: StickerPack?) {
                    Logger.log("AddPackHelper", "startDownload onSuccess: ")
                    // Blocks whatever thread the store uses to call onSuccess until the minimum
                    // time has passed, before any success status is sent.
                    waitRemainTime(startTime) // 下载太快也要等
                    // SAVE_SUCCESS is sent only when no OperateConfig was given. downloadPack
                    // always passes one, so on that path only UI_SUCCESS follows.
                    if (WhatsAppHelper.canDownloadFromWhatsApp(false) && operateConfig == null) {
                        trySend(SaveState.StatusState(SaveState.SaveStatus.SAVE_SUCCESS))
                    }
                    trySend(SaveState.StatusState(SaveState.SaveStatus.UI_SUCCESS))
                    // Only DOWNLOAD-type operations with non-null data set the pack_activated_once
                    // flag and save the pack. ADD_WA relies on the pack being found by identifier
                    // later.
                    if(operateConfig != null && operateConfig.type == DldHelper.OperateType.DOWNLOAD && data != null) {
                        Prefs.instance.put("pack_activated_once", true)
                        // 下载成功，需要把贴纸给保存一下
                        if (operateConfig.keepLocal) {
                            Logger.log("AddPackHelper", "save pack")
                            // The keepLocal path unlocks the wrapped pack before saving it. The
                            // result of the save callback is ignored.
                            StickerWrapper.wrapWithUnlock(data)
                                    .unlock()
                                    .save { success, files ->

                                    }
                        } else {
                            Logger.log("AddPackHelper", "save pack")
                            // Saves with the extra true flag and no unlock call. The result of the
                            // save callback is ignored here as well.
                            StickerWrapper.wrapWithUnlock(data, true)
                                    .save { success, files ->

                                    }
                        }
                    }
                    // Closing here runs the awaitClose block, which removes the listener.
                    channel.close()
                }

                override fun onDownloadFailed(data: OnlineStickerPack?) {
                    Logger.log("AddPackHelper", "startDownload onDownloadFailed: ")
                    trySend(SaveState.StatusState(SaveState.SaveStatus.FAIL))
                    channel.close()
                }

                // Filters callbacks so only events for the requested pack are handled, using
                // PojoUtils.isEquals against it.
                override fun isTargetPack(data: OnlineStickerPack?): Boolean {
                    Logger.log("AddPackHelper", "startDownload isAccess: ")
                    return PojoUtils.isEquals(onlineStickerPack, data)
                }

                override fun onFailed(data: OnlineStickerPack?, e: Throwable?) {
                    Logger.log("AddPackHelper", "startDownload onFailed: ")
                    trySend(SaveState.StatusState(SaveState.SaveStatus.FAIL))
                    channel.close()
                }

                // Forwards cur and max unchanged as a PROGRESS status.
                override fun onProgress(data: OnlineStickerPack?, cur: Long, max: Long) {
                    trySend(
                        SaveState.StatusState(
                            SaveState.SaveStatus.PROGRESS,
                            cur,
                            max
                        )
                    )
                }

                override fun onRequestPermissionFailed(data: OnlineStickerPack?) {
                    Logger.log("AddPackHelper", "startDownload onRequestPermissionFailed: ")
                    trySend(SaveState.StatusState(SaveState.SaveStatus.FAIL))
                    channel.close()
                }

                override fun onStart(data: OnlineStickerPack?) {
                    Logger.log("AddPackHelper", "startDownload start: ")
                    trySend(SaveState.StatusState(SaveState.SaveStatus.START))
                }
            }
            // The listener is registered before download starts, so the first callbacks are not
            // missed.
            AppSession.getInstance().store.addListener(listener)
            AppSession.getInstance().store.download(
                context,
                onlineStickerPack
            )
            // Runs when the channel is closed or the collector is cancelled, so the listener is
            // removed either way.
            awaitClose {
                AppSession.getInstance().store.removeListener(listener)
            }
        }
    }
}
