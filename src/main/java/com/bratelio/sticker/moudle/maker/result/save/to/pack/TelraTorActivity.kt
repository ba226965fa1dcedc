/*
 * Lets the user pick or create a sticker pack for image file names passed in the intent, then
 * finishes and hands the selected pack to a static callback. onCreate loads local packs through
 * the view model and, based on the returned Boolean, shows either the picker bottom sheet or a
 * create-pack sheet. The create path builds the pack on the IO dispatcher, records its identifier
 * in prefs when asked, selects it and calls telraTor. The picker's dismiss callback and both
 * create-sheet outcomes end in dismissSheets, which closes the sheets and calls finish. Callers
 * launch through start or createIntent, which store callbacks in the companion first.
 */
package com.bratelio.sticker.moudle.maker.result.save.to.pack

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.binding.TelraTorBinding
import app.config.RemoteConfigManager
import app.createpack.CreatePackSheetDialogFragment
import app.localdata.MineDataSource
import app.media.ToastUtils
import app.session.Prefs
import com.lokiai.facetoon.R
import com.bratelio.sticker.pack.CreatedPackSet
import com.bratelio.sticker.pojo.StickerPack
import helper.StickerPackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import telrator.TelraTorBottomSheetViewModel

class TelraTorActivity : AppCompatActivity() {

    private val viewModel: TelraTorBottomSheetViewModel by viewModels()
    private lateinit var binding: TelraTorBinding
    /**
     * Built lazily, so one fragment with its dismiss callback exists per activity instance,
     * created only on the picker path.
     */
    private val bottomSheet by lazy {
        TelraTorBottomSheetDialogFragment().apply {
            setOnDismissCallback {
                dismissSheets()
            }
        }
    }

    /**
     * The callback runs after super.finish(), so it receives whatever pack is selected at that
     * moment, or null if none was chosen. Both callbacks are then cleared.
     */
    override fun finish() {
        super.finish()
        finishedCallback?.invoke(viewModel.selectedPack.value)
        finishedCallback = null
        activityGetter = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TelraTorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This is null when the intent lacks the "stickers" extra. It is set before
        // viewModel.hasImageFile is consulted below.
        viewModel.imageFileNames =
            intent?.getStringArrayListExtra("stickers")
        // A picker sheet restored after recreation has no dismiss callback, so it is removed
        // before it shows; the launch below adds a new one.
        supportFragmentManager.findFragmentByTag("TelraTorBottomSheetDialogFragment")
            ?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        // Runs in lifecycleScope, so loading and showing a sheet are cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            if (viewModel.getLocalPacks()) {
                supportFragmentManager
                    .beginTransaction()
                    .add(
                        bottomSheet.apply {
                            // A missing "portal" extra becomes "unknown", the same default the
                            // create path uses.
                            this.arguments = Bundle().apply {
                                putString(
                                    "portal",
                                    this@TelraTorActivity.intent?.getStringExtra("portal")
                                        ?: "unknown"
                                )
                            }
                        }, "TelraTorBottomSheetDialogFragment"
                    )
                    .commitNow()
            } else {
                // The first lambda gets the show-tag flag and the entered input and creates the
                // pack. The second only sets a cancelled result when the remote flag is on, then
                // closes.
                CreatePackSheetDialogFragment.show(supportFragmentManager,
                    this@TelraTorActivity.intent?.getStringExtra("portal") ?: "unknown",
                    true, { isShowTag, input ->
                        lifecycleScope.launch {
                            // Pack creation and the prefs writes run on Dispatchers.IO. The rest
                            // of the block resumes on lifecycleScope's main dispatcher.
                            val pack = withContext(Dispatchers.IO) {
                                StickerPackRepository.createPack(
                                    input,
                                    "TAP VIEW MORE ⬇\uFE0F",
                                    viewModel.hasImageFile()
                                ).also {
                                    //新建的包
                                    if (isShowTag) {
                                        // Identifiers of packs created here are kept as a set
                                        // under this key. With [a] stored and new id b, the stored
                                        // array becomes [a, b]; adding a again leaves it
                                        // unchanged. Each branch calls CreatedPackSet.reload after
                                        // writing.
                                        val array = Prefs.instance.getArray("key_created_new_pack_set")
                                        if (array.isEmpty()) {
                                            Prefs.instance.putArray(
                                                "key_created_new_pack_set",
                                                setOf(it.identifier).toTypedArray()
                                            )
                                            CreatedPackSet.reload()
                                        } else {
                                            val mutableSetOf =
                                                Prefs.instance.getArray("key_created_new_pack_set")
                                                    .toMutableSet().apply { add(it.identifier) }
                                            Prefs.instance.putArray(
                                                "key_created_new_pack_set",
                                                mutableSetOf.toTypedArray()
                                            )
                                            CreatedPackSet.reload()
                                        }
                                    }
                                }
                            }
                            viewModel.selectPack(pack)
                            // The caller's getter supplies the activity when one was stored;
                            // otherwise this activity is used.
                            viewModel.telraTor(activityGetter?.invoke() ?: this@TelraTorActivity)
                            ToastUtils.showShort(
                                this@TelraTorActivity,
                                getString(R.string.save_success)
                            )

                            // Reloads local packs after creation. The returned Boolean is ignored
                            // here.
                            viewModel.getLocalPacks()
                            MineDataSource.Marked.CreatePack.markChange()

                            // Without the remote flag, no result is set and the default result
                            // stays in place.
                            if (RemoteConfigManager.getInstance().isOpenTelraTorInDiy()) {
                                setResult(RESULT_OK)
                            }
                            // dismissSheets ends in finish, so finishedCallback receives the pack
                            // selected above.
                            dismissSheets()
                        }
                    }, {
                        if (RemoteConfigManager.getInstance().isOpenTelraTorInDiy()) {
                            setResult(Activity.RESULT_CANCELED)
                        }
                        dismissSheets()
                    })
            }
        }
    }

    /**
     * Each sheet is found by tag and safe-cast, so a missing or differently typed fragment is
     * skipped. dismissAllowingStateLoss lets this run after state has been saved. finish runs in
     * every case, so the screen still closes when neither sheet is shown.
     */
    fun dismissSheets() {
        supportFragmentManager.findFragmentByTag("TelraTorBottomSheetDialogFragment")
            ?.let { fragment ->
                (fragment as? TelraTorBottomSheetDialogFragment)?.dismissAllowingStateLoss()
            }
        supportFragmentManager.findFragmentByTag("CreatePackSheetDialogFragment")?.let { fragment ->
            (fragment as? CreatePackSheetDialogFragment)?.dismissAllowingStateLoss()
        }
        finish()
    }


    companion object {

        /**
         * These live in the companion, so they outlive any one activity and stay set until the
         * screen finishes.
         */
        var finishedCallback: ((StickerPack?) -> Unit)? = null
        /**
         * Both start and createIntent set this, and it is read only when calling telraTor.
         */
        var activityGetter: (() -> FragmentActivity)? = null

        fun createIntent(
            context: Context,
            stickers: ArrayList<String>,
            portal: String,
            activityGetter: () -> FragmentActivity,
        ): Intent {
            // createIntent leaves finishedCallback as it is; one set by start() is cleared when its
            // screen finishes.
            Companion.activityGetter = activityGetter
            // These extras use the keys onCreate reads back.
            return Intent(context, TelraTorActivity::class.java).apply {
                putStringArrayListExtra("stickers", stickers)
                putExtra("portal", portal)
            }
        }

        fun start(
            context: Context,
            stickers: ArrayList<String>,
            portal: String,
            activityGetter: () -> FragmentActivity,
            finished: (StickerPack?) -> Unit
        ) {
            // Both statics are set before launching, so they are in place when onCreate and finish
            // run.
            Companion.activityGetter = activityGetter
            finishedCallback = finished
            // This uses plain startActivity, so any setResult value does not reach this caller;
            // the pack comes back only through finishedCallback.
            context.startActivity(
                Intent(context, TelraTorActivity::class.java).apply {
                    putStringArrayListExtra("stickers", stickers)
                    putExtra("portal", portal)
                }
            )
        }
    }
}
