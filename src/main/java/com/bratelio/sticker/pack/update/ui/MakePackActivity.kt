/*
 * Hosts a sticker-pack creation flow that runs through three stacked sheets: a sticker selection
 * sheet, a create-pack sheet that asks for a name and an install choice, and a simulated download
 * dialog that drives pack generation. The chosen stickers and the animated flag are stored on the
 * view model before generatePack reads them. The generated pack is then either handed to
 * PackInstaller, when a store app is installed, or written out with PackSaver. Each successful
 * path ends by dismissing the dialog and calling finishWithPack. A fragment result under
 * "activityNeedFinish" that carries a "needFinish" entry closes the activity; the create sheet
 * sends it when cancelled.
 */
package com.bratelio.sticker.pack.update.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog
import com.bratelio.sticker.moudle.main.StyleActivity
import com.bratelio.sticker.pojo.StickerPack
import app.createpack.CreatePackSheetDialogFragment
import beldetro.BeldeTro
import app.media.ToastUtils
import app.permission.model.PackDownloadManager
import helper.MineRedDotHelper
import logging.Logger
import installer.PackInstaller
import core.AppContext
import sticker.pack.update.PackSaver
import lannolin.MakePackViewModel
import beldetro.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class MakePackActivity : BaseActivity() {

    /**
     * Kept so that onActivityResult can be forwarded to the selection sheet after it has been
     * created.
     */
    private var stickerSelectDialog: StickerSelectSheet? = null
    /**
     * The current download dialog. It is cleared on dismiss and in onDestroy, and every callback
     * reaches it through ?. so late callbacks do nothing once it is gone.
     */
    private var dialog: SimulateDownloadDialog? = null
    private val viewModel: MakePackViewModel by viewModels()
    /**
     * Read from the launch intent and may be null; calls that need a non-null value pass "" in its
     * place.
     */
    private var portal: String? = null

    companion object {
        fun launch(context: Context, portal: String) {
            context.startActivity(Intent(context, MakePackActivity::class.java).putExtra("portal", portal))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_pack)
        portal = intent.getStringExtra("portal")
        // The listener is tied to this activity's lifecycle, so results are only delivered while
        // it is at least started.
        supportFragmentManager.setFragmentResultListener("activityNeedFinish", this) { key, result ->
            onFragmentResult(key, result)
        }
        // Runs once the user confirms a selection, and stacks the create-pack sheet on top of the
        // selection sheet.
        stickerSelectDialog = StickerSelectSheet.newCreateInstance(portal) { stickers, animated ->
            viewModel.stickers = stickers.toMutableList()
            viewModel.animated = animated
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val f = CreatePackSheetDialogFragment().apply {
                actionLabel = CreatePackSheetDialogFragment.getButtonLabel(false)
                onResult = { install, packName ->
                    startDownload(install, packName)
                }
                // Inside apply, setFragmentResult is called on the create sheet, which was added
                // to supportFragmentManager, so the listener registered above receives it and
                // finishes the activity.
                onCancel = {
                    setFragmentResult("activityNeedFinish", bundleOf("needFinish" to ""))
                }
                portal = this@MakePackActivity.portal
            }
            fragmentTransaction.add(f, "CreatePackSheetDialogFragment")
                .commitNow()
        }
        // Any selection sheet already attached under this tag, for example one restored after
        // recreation, is removed first so that only one instance is shown.
        lifecycleScope.launch {
            val transaction = supportFragmentManager.beginTransaction()
            supportFragmentManager.findFragmentByTag("StickerSelectDialogFragment")?.let { transaction.remove(it) }
            transaction
                .add(stickerSelectDialog!!, "StickerSelectDialogFragment")
                .commitNow()
        }
    }

    private fun onFragmentResult(key: String, result: Bundle) {
        val keys = result.keySet()
        Logger.log("MakePackActivity", "fragment result: $key $keys")
        // Only the presence of the key matters; the value sent is an empty string.
        if (result.get("needFinish") != null) {
            finish()
        }
    }

    /**
     * Each sheet that is found is dismissed, and the activity finishes 300 ms later. When neither
     * sheet is attached, nothing happens and the activity stays open.
     */
    fun dismissDialogs() {
        supportFragmentManager.findFragmentByTag("StickerSelectDialogFragment")?.let {
            lifecycleScope.launch {
                (it as? StickerSelectSheet)?.dismissAllowingStateLoss()
                kotlinx.coroutines.delay(300)
                finish()
            }
        }
        supportFragmentManager.findFragmentByTag("CreatePackSheetDialogFragment")?.let {
            lifecycleScope.launch {
                (it as? CreatePackSheetDialogFragment)?.dismissAllowingStateLoss()
                kotlinx.coroutines.delay(300)
                finish()
            }
        }
    }

    /**
     * When install is true, the method returns right after finish, because the pack was already
     * opened through viewModel.openPack during generation. Otherwise it opens the pack detail
     * screen.
     */
    fun finishWithPack(stickerPack: StickerPack, install: Boolean) {
        finish()
        if (install) return
        BeldeTro.openPackDetail(this, stickerPack, null, portal)
    }

    /**
     * The dialog's active click calls this method again to retry, so an existing dialog with the
     * same tag is removed before a new one is built.
     */
    fun startDownload(install: Boolean, packName: String) {
        val tag = "SimulateDownloadDialog"
        supportFragmentManager.findFragmentByTag(tag)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        dialog = SimulateDownloadDialog.newInstance(SimulateDownloadDialog.ContentType.PACK).apply {
            setOnActiveClick {
                startDownload(install, packName)
            }
            setOnDismissClick {
                this@MakePackActivity.dialog = null
                this@MakePackActivity.finish()
            }
        }
        // Captured by the cancel handler. It stays null until generation emits a pack, so a cancel
        // before that point does nothing.
        var pack: StickerPack? = null
        dialog?.setOnCancelClick {
            pack?.let {
                MineRedDotHelper.setNavMineRedDot()
                if (!install) {
                    BeldeTro.openStickerPack(this@MakePackActivity, it, portal ?: "")
                } else {
                    val intent = Intent(this@MakePackActivity, StyleActivity::class.java)
                    // CLEAR_TOP returns to an existing StyleActivity in the task and drops the
                    // activities above it.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }
            }
        }
        // Generation starts only after the dialog is shown, so onPrepare, onConnect and onFail
        // always act on a visible dialog.
        dialog?.setOnShown {
            dialog?.onPrepare()
            lifecycleScope.launch {
                // A thrown error and a null emission both end in onFail, which leaves the dialog
                // open for a retry.
                viewModel.generatePack(packName).catch {
                    Logger.log("MakePackActivity", "onCreate: catch $it")
                    dialog?.onFail()
                }.collect {
                    Logger.log("MakePackActivity", "onCreate: ${it?.toString()}")
                    if (it == null) {
                        dialog?.onFail()
                        return@collect
                    }
                    pack = it

                    dialog?.onConnect()
                    MineRedDotHelper.setNavMineRedDot()
                    if (install) {
                        viewModel.openPack(this@MakePackActivity, it, portal ?: "")
                    }
                    // Waits a random 1000 to 3000 ms, for example 2400 ms, before the install or
                    // save step begins.
                    delay((1000L..3000L).random())
                    Logger.log("MakePackActivity", "onCreate: begin installPack")
                    // This check picks the path: install through a store app, or save the files
                    // locally.
                    if (CreatePackSheetDialogFragment.isAnyStoreAppInstalled()) {
                        PackInstaller.install(this@MakePackActivity, it, object :
                            PackDownloadManager.Callback {
                            override fun onStart() {
                            }

                            override fun onProgress(progress: Long, max: Long) {
                            }

                            // Success, cancel and failure all behave the same way: dismiss the
                            // dialog and finish. onStart, onProgress and onComplete are ignored.
                            override fun onSuccess() {
                                lifecycleScope.launch {
                                    Logger.log("MakePackActivity", "onSuccess: ")
                                    dialog?.dismissAllowingStateLoss()
                                    finishWithPack(it, install)
                                }
                            }

                            override fun onCancel() {
                                lifecycleScope.launch {
                                    Logger.log("MakePackActivity", "onCancel: ")
                                    dialog?.dismissAllowingStateLoss()
                                    finishWithPack(it, install)
                                }
                            }

                            override fun onFailed(code: Int, msg: String) {
                                lifecycleScope.launch {
                                    Logger.log("MakePackActivity", "onFailed: ")
                                    dialog?.dismissAllowingStateLoss()
                                    finishWithPack(it, install)
                                }
                            }

                            override fun onComplete() {

                            }
                        })
                        // This is logged as soon as install returns, which can be before any
                        // callback has fired.
                        Logger.log("MakePackActivity", "onCreate: finshied installPack")
                    } else {
                        val saver = PackSaver(it)
                        // On success, the code waits a further 2000 to 3000 ms, shows a toast and
                        // finishes. On failure, it shows a toast and marks the dialog failed
                        // without finishing.
                        saver.saveFiles { success, paths ->
                            if (success) {
                                Logger.log("MakePackActivity", "onCreate: save paths $paths")
                                lifecycleScope.launch {
                                    delay((2000L..3000L).random())
                                    ToastUtils.showShortRes(AppContext.get(), R.string.download_succ)
                                    dialog?.dismissAllowingStateLoss()
                                    finishWithPack(it, install)
                                }
                            } else {
                                ToastUtils.showShortRes(
                                    AppContext.get(),
                                    R.string.download_failed_short
                                )
                                dialog?.onFail()
                            }
                        }
                        Logger.log("MakePackActivity", "onCreate: finshied savePack")
                    }
                }
            }
        }
        // commitNow attaches the dialog synchronously, and its setOnShown handler then starts
        // generation.
        dialog?.let {
            supportFragmentManager.beginTransaction()
                .add(it, tag)
                .commitNow()
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Drops the dialog reference so that pending callbacks see null and skip their dialog
        // calls.
        this.dialog = null
    }

    override fun finish() {
        super.finish()
        // Called after every finish, including the ones above, so the activity always closes
        // without an exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded because the selection sheet may start activities for a result
        // through this activity.
        stickerSelectDialog?.onActivityResult(requestCode, resultCode, data)
    }
}
