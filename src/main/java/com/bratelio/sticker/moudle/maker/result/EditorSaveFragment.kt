/*
 * Shows the stickers a maker flow produced and lets the user save them locally, add them as a
 * pack, share them or publish them, with a download dialog tracking progress. newInstance packs
 * the inputs into arguments, and onCreate copies them into the fragment's lists and fields.
 * setupViews picks a single, double or grid preview from the sticker count, wires the buttons and
 * builds the send view from remote config. A save goes trySave, which asks for login when the
 * public switch is on, then showCalteTo, which shows the dialog, then saveSticker, which inserts
 * the stickers and builds packs on IO before saving files or installing the pack. The
 * publishAllowed flag is shared by the send view's publish callback and saveSticker, so whichever
 * runs first clears it and the other then skips publishing.
 */
package com.bratelio.sticker.moudle.maker.result

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.binding.EditorSaveBinding
import app.binding.TagItemBinding
import app.config.RemoteConfigManager
import app.dialogs2.SendPlatformsView
import app.media.BitmapUtils
import app.media.BlockingWaiter
import app.media.StringUtils
import app.media.UriUtils
import app.extensions.isDead
import app.extensions.setImageUri
import app.extensions.isClickThrottled
import app.extensions.setGone
import app.permission.model.PackDownloadManager
import app.permission.model.StickerHelper
import app.saver.CachedStickerFile
import app.session.Prefs
import com.calrolin.common.utils.DensityUtils
import com.calrolin.common.utils.RandomUtils
import com.calrolin.usercenter.UserManager
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import com.bratelio.sticker.moudle.maker.anim.crop.FreeHandCroppingActivity
import com.bratelio.sticker.moudle.maker.result.save.to.pack.TelraTorActivity
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.StickerPack
import beldetro.LoginResultCallback
import gallery.GalleryContentFragment
import helper.DldHelper
import helper.LocalStickerHelper
import helper.MineRedDotHelper
import helper.PackBoxHelper
import helper.WhatsAppHelper
import helper.WhatsAppPackageCheck
import logging.Logger
import installer.PackInstaller
import core.AppContext
import sharedata.ShareData
import lannolin.PackHasUpdatedDialog
import share.ImageShareData
import sticker.save.SaveViewModel
import sticker.save.StickerSaveAdapter
import zenletor.StickerWrapper
import ad.manager.AdManager
import adconfig.AdConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.min

private const val TAG = "EditorSaveFragment"

/**
 * Result screen for the sticker maker; its state comes from arguments and from the activity-scoped
 * SaveViewModel that holds the tag list.
 */
class EditorSaveFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window, so callbacks that may run later check _binding instead.
     */
    private var _binding: EditorSaveBinding? = null
    private val binding get() = _binding!!
    private var tagAdapter: StickerSaveAdapter? = null
    /**
     * Sticker file names resolved against filesDir; an entry that contains "/" is logged and
     * skipped by both save paths.
     */
    private var stickerPaths = arrayListOf<String>()
    /**
     * Matched to stickerPaths by index through getOrNull, so a shorter list gives a null template
     * id for the later stickers.
     */
    private var templateIds = arrayListOf<String>()
    private var tags = arrayListOf<String>()
    private var bgPath: String? = null
    /**
     * Left empty by the caller is fine: uploadSticker fills it on first use and keeps the value
     * for later uploads.
     */
    private var bgId: String? = null
    private var styleTid: String? = null
    private var portal = ""
    private var classification = ""
    /**
     * Passed to the send view; "DOWNLOAD" is added when
     * WhatsAppHelper.canDownloadFromWhatsApp(true) holds, the same case in which the save button
     * is relabelled.
     */
    private val functionBanList = hashSetOf<String>()
    /**
     * The dialog currently shown by showCalteTo, or null; it stops a second dialog from opening
     * and is cleared when the dialog is dismissed or fails to show.
     */
    private var calteTo: SimulateDownloadDialog? = null
    // Cleared once the stickers have been submitted for publishing
    private var publishAllowed: Boolean = true
    private var process: ToolsMakerProcess = ToolsMakerProcess.create()

    /**
     * Activity-scoped, so the tag editor opened through EditorSaveActivity and this fragment read
     * and write the same tag list.
     */
    private val viewModel: SaveViewModel by activityViewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty list argument leaves the matching field at its empty default rather
        // than clearing it.
        arguments?.let { args ->
            args.getStringArrayList("data")?.let { datas ->
                if (datas.isNotEmpty()) {
                    stickerPaths.addAll(datas)
                    Logger.d(TAG, " datas : $stickerPaths")
                    // Logs the size of the first sticker's file, looked up under filesDir the same
                    // way the share data does.
                    Logger.d(
                        TAG,
                        " datas : ${BitmapUtils.getFileSize(File(AppContext.get().filesDir, stickerPaths.first()))}"
                    )
                }
            }

            portal = args.getString("portal", "")
            classification = args.getString("classification", "")
            // newInstance may store a null process; a fresh ToolsMakerProcess is used in that
            // case.
            process = args.getParcelable("process") ?: ToolsMakerProcess.create()
            bgId = args.getString("bg_id")
            bgPath = args.getString("bg_path")
            styleTid = args.getString("style_tid")
            args.getStringArrayList("templateIds")?.let { list ->
                if (list.isNotEmpty()) {
                    templateIds.clear()
                    templateIds.addAll(list)
                }
            }
            args.getStringArrayList("tags")?.let { list ->
                if (list.isNotEmpty()) {
                    tags.clear()
                    tags.addAll(list)
                }
            }
        }
        // Preloads an ad for the placement key while the screen is being built.
        AdManager.getInstance().preload(AdConfig.of("edd1"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = EditorSaveBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop it holding
        // destroyed views.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume so the layout listener is only attached while the fragment is in the
        // foreground.
        unregisterLayoutListener()
    }


    override fun onResume() {
        super.onResume()
        // Each resume adds the same listener instance that onPause removes, so the listener is
        // never stacked.
        registerLayoutListener()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeTags()
    }

    /**
     * Tag chips exist only for a single sticker; each emission clears the container and inflates
     * one chip per tag, and an empty list hides the container and shows the add-tag text instead.
     */
    private fun observeTags() {
        viewModel.items.observe(viewLifecycleOwner) { items ->
            if (stickerPaths.size == 1) {
                binding.tagContainer.removeAllViews()
                binding.tagContainer.setGone(items.isEmpty())
                binding.addTagText.setGone(items.isNotEmpty())
                items.forEach { tag ->
                    val tagItemBinding = TagItemBinding.inflate(
                        layoutInflater,
                        binding.tagContainer,
                        false
                    )
                    tagItemBinding.tagTv.text = tag
                    binding.tagContainer.addView(tagItemBinding.root)
                }
            }
        }
        // Seeds the shared list from the arguments; it is skipped when no tags were passed, so
        // tags already held by the activity's view model are not overwritten.
        if (tags.isNotEmpty()) {
            viewModel.updateItems(tags)
        }
    }


    /**
     * The preview layout depends on the sticker count: exactly one or two use fixed image slots,
     * and any other count, zero included, uses the grid.
     */
    private fun setupViews() {
        binding.backButton.setOnClickListener { v -> onBackClick(v) }
        if (WhatsAppHelper.canDownloadFromWhatsApp(true)) {
            binding.saveBtnText.text = getString(R.string.add_to_download)
            functionBanList.add("DOWNLOAD")
        }
        // The switch itself is read at save and publish time; this listener only logs the change.
        binding.publicSwitch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onPublicSwitchChanged(
                buttonView,
                isChecked
            )
        }

        val paths = stickerPaths
        when (paths.size) {
            1 -> {
                binding.doubleContainer.setGone(true)
                binding.multiContainer.setGone(true)
                binding.singleContainer.setGone(false)
                // Only the single layout gets the tag editor, matching observeTags, which draws
                // chips only for one sticker.
                binding.singlePreview.setImageUri(getImageUri(paths[0]))
                binding.addTagContainer.setOnClickListener { v -> onEditClick(paths, v) }
            }

            2 -> {
                binding.doubleContainer.setGone(false)
                binding.multiContainer.setGone(true)
                binding.singleContainer.setGone(true)
                binding.doublePreview1.setImageUri(getImageUri(paths[0]))
                binding.doublePreview2.setImageUri(getImageUri(paths[1]))
            }

            else -> {
                binding.multiContainer.setGone(false)
                binding.doubleContainer.setGone(true)
                binding.singleContainer.setGone(true)
                // More than three stickers take two thirds of the screen height, otherwise one
                // third; on a 1920px screen that is 1280px for five stickers and 640px for three.
                val itemHeight =
                    if (paths.size > 3) (DensityUtils.getScreenHeight(requireContext()) / 3.0f * 2).toInt() else (DensityUtils.getScreenHeight(
                        requireContext()
                    ) / 3.0f).toInt()
                binding.multiContainer.layoutParams =
                    binding.multiContainer.layoutParams.apply { height = itemHeight }

                tagAdapter = StickerSaveAdapter()
                binding.multiRv.apply {
                    // Up to five stickers use a vertical grid of three columns; six or more use
                    // two horizontal rows that scroll sideways.
                    layoutManager = if (paths.size < 6) {
                        GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)
                    } else {
                        GridLayoutManager(requireContext(), 2, RecyclerView.HORIZONTAL, false)
                    }
                    adapter = tagAdapter
                }
                tagAdapter?.setItems(paths)
            }
        }
        binding.saveBtn.setOnClickListener { v -> onSaveClick(v) }

        binding.telraTor.setOnClickListener { v -> onTelraTorClick(v) }
        // Runs last, once the buttons it toggles and clicks are wired.
        setSendViewByClassification(classification)
    }


    /**
     * Only works when hosted by EditorSaveActivity; it passes the first sticker's URI and the
     * current tags, or an empty list when the view model has none.
     */
    private fun onEditClick(paths: ArrayList<String>, v: View) {
        val activity = activity
        if (activity is EditorSaveActivity) {
            val imageUrl = getImageUri(paths.first()).toString()
            activity.showTagEditor(imageUrl, viewModel.items.value ?: arrayListOf())
        }
    }

    private fun onSaveClick(v: View) {
        // Rapid repeat taps are dropped before any save or dialog work starts.
        if (v.isClickThrottled()) return
        trySave(false)
    }

    private fun onTelraTorClick(v: View) {
        EventTracker.logEventWithParams("EditorSave_SavePack_Click", mapOf("portal" to portal))
        // Opens the pack screen with all sticker paths; the callback gets a result that, when
        // non-null, is shown in PackHasUpdatedDialog.
        TelraTorActivity.start(
            requireContext(),
            stickerPaths,
            "EditorSave",
            { requireActivity() }
        ) {
            if (it != null) {
                PackHasUpdatedDialog.show(requireContext(), it, parentFragmentManager, "EditorSave") {

                }
            }
        }
    }

    private fun onBackClick(v: View) {
        EventTracker.logEventWithParams("EditorSave_Back_Click")
        requireActivity().finish()
    }

    private fun onPublicSwitchChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        EventTracker.logEventWithParams("EditorSave_Public_Switch", mapOf("portal" to if (isChecked) "On" else "Off"))
    }

    private fun registerLayoutListener() {
        binding.bottomContent.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

    }


    private fun unregisterLayoutListener() {
        binding.bottomContent.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Built when the fragment is constructed, and the same instance is required for
     * removeOnGlobalLayoutListener to find it.
     */
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            adjustBottomMargin()
        }


    /**
     * Used by the send view's publish action: uploads every path without "/", each with the
     * template id at its index.
     */
    private fun saveStickers(isAuto: Boolean) {
        stickerPaths.forEachIndexed { i, s ->
            if (s.contains("/")) {
                Logger.d(
                    TAG,
                    "saveSticker: error:$s"
                )
            } else {
                toPublish(templateIds.getOrNull(i), s, isAuto)
            }
        }
    }

    /**
     * The bottom margin is a third of the space left above the action row, capped at 65dp; with a
     * 600px container and a 300px row that gives 99px, and with a 900px gap at density 3 the
     * result is capped at 195px.
     */
    private fun adjustBottomMargin() {
        val top = binding.bottomContent.height
        val topHeight = binding.llBottomAction.height

        val marginDp = min(((top - topHeight) * 0.33f).toInt(), DensityUtils.dp2px(65.0f))
        // Setting the same margin again would ask for another layout pass, and so on every frame.
        if ((binding.llBottomAction.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin == marginDp) return
        // Only ConstraintLayout params get the margin; any other params type is assigned back
        // unchanged.
        binding.llBottomAction.layoutParams =
            binding.llBottomAction.layoutParams.apply {
                (this as? ConstraintLayout.LayoutParams)?.setMargins(0, 0, 0, marginDp)
            }
    }

    /**
     * An empty remote send queue for the classification leaves only the telraTor button; otherwise
     * that button is hidden and a SendPlatformsView is built in its place.
     */
    private fun setSendViewByClassification(classification: String) {
        if (TextUtils.isEmpty(
                RemoteConfigManager.getInstance().getMakerResultSendQueue(classification)
            )
        ) {
            binding.telraTor.visibility = View.VISIBLE
            binding.sendParent.visibility = View.GONE
            return
        } else {
            binding.telraTor.visibility = View.GONE
        }
        binding.sendParent.visibility = View.VISIBLE
        val send = SendPlatformsView(context ?: return)

        // The flag is cleared before the upload starts, so a second publish tap cannot upload the
        // same stickers twice; nothing happens while the public switch is off.
        send.publish = performPublish@{
            val isAutoPublish = binding.publicSwitch.isChecked
            if (isAutoPublish && publishAllowed) {
                publishAllowed = false
                saveStickers(isAutoPublish)
            }
        }


        send.fragmentManager = childFragmentManager
        send.portal = portal
        send.classification = classification
        // Choosing personal use only turns off the public switch, so later saves skip the login
        // check and publishing.
        send.personalUse = { binding.publicSwitch.isChecked = false }
        // A download from the send view goes through trySave like the save button, passing true so
        // the dialog uses the download type.
        send.download = { trySave(true) }
        // Forwards to the button so the pack flow and its tracking event run exactly as on a
        // direct tap.
        send.telraTorFunc = {
            binding.telraTor.performClick()
        }
        send.functionBanList = functionBanList
        // Builds the share data from the first sticker on IO; any failure, such as an empty path
        // list making first() throw, is caught and gives null.
        send.generateShareData = {
            lifecycleScope.async(Dispatchers.IO) {
                kotlin.runCatching {
                    val imgUri = getImageUri(stickerPaths.first())
                    val imageFile = File(AppContext.get().filesDir, stickerPaths.first())
                    val image = ImageShareData(true, shareImgFile = imageFile, shareImgUrl = imgUri.toString())
                    ShareData(image, activityRef = WeakReference(requireActivity()))
                }
            }.await().getOrNull()
        }
        send.publishState = {
            binding.publicSwitch.isChecked
        }
        send.bindFunctions()
        // Clears an earlier send view so a repeated call does not stack views in the container.
        binding.sendParent.removeAllViews()
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).also {
            it.gravity = Gravity.CENTER
        }
        binding.sendParent.addView(send, lp)
        // The container is shown only if the bound view ended up with at least one function.
        if (send.functionCount() <= 0) {
            binding.sendParent.visibility = View.GONE
        } else {
            binding.sendParent.visibility = View.VISIBLE
        }
    }


    /**
     * Returns at once while a dialog exists, so a second save request neither opens a dialog nor
     * starts another save.
     */
    private fun showCalteTo(downLdWa: Boolean) {
        if (calteTo != null) return
        val dialog = SimulateDownloadDialog.newInstance(SimulateDownloadDialog.ContentType.EDITOR)
        // The dialog's main button resets it with onPrepare and runs the save again with the same
        // download choice.
        dialog.setOnActiveClick {
            calteTo?.onPrepare()
            saveSticker(WhatsAppHelper.canDownloadFromWhatsApp(true) || downLdWa)
            EventTracker.logEventWithParams("StickerEditor_Dlg_Retry_Download")
        }
        dialog.setOnRetryClick {
            saveSticker(WhatsAppHelper.canDownloadFromWhatsApp(true) || downLdWa)
        }
        dialog.setOnDismissClick { calteTo = null }
        dialog.setOnCancelClick {
            EventTracker.logEventWithParams("StickerEditor_Dlg_SeeMore_Click")
        }
        // The make-more action dismisses the dialog, opens the maker that matches the
        // case-sensitive portal and then finishes the host activity unless needFinish is cleared.
        dialog.setOnSecondaryClick {
            EventTracker.logEventWithParams("EditorSave_MakeMore_Click")
            dialog.dismissAllowingStateLoss()
            var needFinish = true
            when (portal) {
                "Emotion" -> {
                    dialog.context?.let { context ->
                        ToolsMakerProcess.create().openEmotion(context, "MakeMore")
                    }
                }

                "Anitext" -> {
                    // This branch passes the dialog's activity, where the other maker branches
                    // pass its context.
                    dialog.activity?.let { context ->
                        ToolsMakerProcess.create().openAniText(context, "MakeMore")
                    }
                }

                "Mask" -> {
                    dialog.context?.let { context ->
                        ToolsMakerProcess.create().openMask(context, "MakeMore")
                    }

                }

                "Meme" -> {
                    dialog.context?.let { context ->
                        ToolsMakerProcess.create().openMeme(context, "MakeMore")
                    }
                }

                "Text" -> {
                    dialog.context?.let { context ->
                        ToolsMakerProcess.create().openText(context, null, "MakeMore")
                    }
                }

                "Camera" -> {
                    // No maker is opened for this portal; the activity is finished after the
                    // optional flag check.
                    if (process.hasFlag(256)) {
                        FreeHandCroppingActivity.setFinishOnResume(true)
                    }

                }

                "NGallery" -> {

                    if (process.hasFlag(256)) {
                        FreeHandCroppingActivity.setFinishOnResume(true)
                    }



                    // When flag 2 is set nothing is opened and the activity is still finished
                    // below.
                    if (process.hasFlag(2)) {

                    } else if (process.hasFlag(4)) {
                        GalleryContentFragment.reopen()
                    } else {
                        // The only branch that keeps the activity open, since it starts a new
                        // gallery flow from that activity with flag 8 added.
                        needFinish = false
                        ToolsMakerProcess
                            .create()
                            .addFlag(8)
                            .openNGalleryFromActivity(dialog.activity, "MakeMore")

                    }


                }
            }
            if (needFinish) {
                dialog.activity?.let { activity ->
                    if (!activity.isDead()) {
                        activity.finish()
                    }
                }

            }
        }
        calteTo = dialog
        // True from either WhatsAppHelper.canDownloadFromWhatsApp(true) or the caller selects
        // DOWNLOAD, otherwise ADD_WA; saveSticker is called with the same expression.
        dialog.setDownloadType(
            if (WhatsAppHelper.canDownloadFromWhatsApp(true) || downLdWa)
                DldHelper.OperateType.DOWNLOAD else DldHelper.OperateType.ADD_WA
        )
        // showNow can throw once the fragment state is saved. The exception is swallowed so the
        // save below still runs; the field is cleared so a later save can show the dialog again.
        try {
            calteTo?.showNow(childFragmentManager, "sticker_add_wa")
        } catch (e: Exception) {
            calteTo = null
        }
        // The save starts right after the show attempt, whether or not the dialog appeared.
        saveSticker(WhatsAppHelper.canDownloadFromWhatsApp(true) || downLdWa)
        EventTracker.logEventWithParams("StickerEditor_Dlg_Show_Download")
    }

    private fun trySave(downLdWa: Boolean) {
        // A public save needs a logged-in user. Every retry from the login dialog keeps a download
        // requested from the send view.
        if (binding.publicSwitch.isChecked && UserManager.getInstance().loginType == UserManager.LoginType.NOT_LOGIN) {
            EventTracker.logEventWithParams("EditorSave_LoginDlg_Show")
            UserManager.showLoginDialog(
                parentFragmentManager, 2, "EditorSave",
                object : LoginResultCallback() {
                    // Action 2 retries the save once the view is free, if the view still exists;
                    // action 3 switches to private use and retries at once, which now passes the
                    // login check.
                    override fun onAction(actionType: Int) {
                        when (actionType) {
                            2 -> {
                                _binding?.let {
                                    it.saveBtn.post {
                                        trySave(downLdWa)
                                    }
                                }
                            }

                            3 -> {
                                EventTracker.logEventWithParams("EditorSave_PrivateUse_Click")
                                // Turning the switch off first is what lets the immediate retry
                                // reach the else branch instead of reopening the login dialog.
                                binding.publicSwitch.isChecked = false
                                trySave(downLdWa)
                            }

                            else -> {}
                        }
                    }

                    override fun onLoginType(type: String) {
                    }

                    override fun onLoginResult(success: Boolean) {
                        if (success) {
                            // Going through the button reuses its click throttle before trySave
                            // runs; a download from the send view is retried as a download.
                            binding.saveBtn.post {
                                if (downLdWa) trySave(true) else binding.saveBtn.performClick()
                            }
                        }
                    }
                })
        } else {
            // Logs completion with the portal and the switch state, then hands off to the dialog
            // and save.
            val mapOf = mapOf(
                "portal" to portal,
                "public" to if (binding.publicSwitch.isChecked) "On" else "Off"
            )
            EventTracker.logEventWithParams("EditorSave_Complete", mapOf)
            showCalteTo(WhatsAppHelper.canDownloadFromWhatsApp(true) || downLdWa)
        }
    }


    /**
     * The upload id is the path with ".webp" removed, so "abc.webp" becomes "abc"; an Emotion
     * portal in any letter case is tagged "emotion_upload", and any other portal is sent as it
     * stands.
     */
    private fun toPublish(templateId: String?, path: String, isAutoPublish: Boolean) {
        val id = path.replace(".webp", "")

        val tag = if (portal.equals("emotion", ignoreCase = true)) "emotion_upload" else portal

        // Runs in its own scope, not the fragment's, so leaving the screen does not cancel the
        // upload.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            val upload = uploadSticker(path, id, templateId, isAutoPublish, tag)
            // Events are logged only when createSticker returned a sticker; a null result passes
            // silently.
            if (upload != null) {
                val mapOf = mapOf("portal" to portal)
                EventTracker.logEventWithParams("EditorSave_Upload_Succ", mapOf)
                EventTracker.logEventWithParams("Sticker_Upload_Succ", mapOf("portal" to "EditorSave"))
            }
        }

    }

    /**
     * Runs createSticker on IO and returns its OnlineSticker or null.
     */
    private suspend fun uploadSticker(
        path: String,
        id: String,
        templateId: String?,
        isAutoPublish: Boolean,
        tag: String
    ): OnlineSticker? = withContext(Dispatchers.IO) {
        // Computed once from the template stored under "s_tmpl:" plus the id and written to the
        // field, so later stickers reuse the first sticker's value.
        if (bgId.isNullOrEmpty()) {
            val template = Prefs.getInstance().getString("s_tmpl:$id")
            bgId = StickerHelper.buildStickerUrl(bgPath, "", template, id)
        }
        Logger.d(TAG, "bgId = $bgId")

        StickerHelper.createSticker(
            path,
            classification,
            id,
            templateId,
            bgId,
            styleTid,
            isAutoPublish,
            "download",
            tag
        )
    }

    /**
     * Blocks the calling thread, which is IO in saveSticker, until the remote expected time has
     * passed since startTime; with 3000ms expected and 1200ms gone it sleeps 1800ms.
     */
    private fun waitRemainTime(startTime: Long) {
        val expectTime: Long = RemoteConfigManager.getInstance().stickerSimulateTime
        val remainTime = expectTime - (System.currentTimeMillis() - startTime)

        Logger.d(TAG, "waitRemainTime: $remainTime; expectTime=$expectTime")
        // Nothing is slept when the time is already used up or the expected time is zero; the
        // upper bound rejects a startTime later than now.
        if (remainTime > 0 && remainTime <= expectTime) {
            kotlin.runCatching {
                Thread.sleep(remainTime)
            }.onFailure {
                Logger.e(TAG, it)
            }
        }
    }


    /**
     * Launched in the view's lifecycle scope, so closing the view cancels the save; progress is
     * reported through calteTo, which may be null if the dialog failed to show.
     */
    private fun saveSticker(downloadOnly: Boolean) {

        viewLifecycleOwner.lifecycleScope.launch {
            // The switch and tags are read once here, so changing them during the waits below does
            // not affect this save.
            val isAutoPublish = binding.publicSwitch.isChecked
            val tags = viewModel.items.value
            val startTime = System.currentTimeMillis()

            // "it" is the time before the IO work, so elapsed below includes the simulated wait
            // and the inserts.
            val info = System.currentTimeMillis().let {

                val pack = withContext(Dispatchers.IO) {
                    waitRemainTime(startTime)
                    var mBuildPack: StickerPack? = null
                    var pre = false
                    stickerPaths.forEachIndexed { i, p ->
                        if (p.contains("/")) {
                            Logger.d(TAG, "saveSticker: error:$p")
                        } else {
                            val id = p.replace(".webp", "")
                            // Tags are only stored when there is a single sticker, matching the
                            // single-preview tag editor.
                            if (stickerPaths.isNotEmpty() && stickerPaths.size == 1) {
                                if (!tags.isNullOrEmpty()) {
                                    LocalStickerHelper.addTags(stickerPaths.first(), tags)
                                }
                            }
                            LocalStickerHelper.insertNewSticker(p)
                            MineRedDotHelper.setTabMineRedDot()
                            MineRedDotHelper.setNavMineRedDot()
                            // Reassigned for each valid path, so the pack returned is the one
                            // built for the last valid sticker.
                            mBuildPack = PackBoxHelper.buildBoxPacks(p)
                            if (isAutoPublish) {
                                // With the switch on, the first valid sticker is published and the
                                // flag cleared, so later stickers skip; with the switch off, pre
                                // stays false and the flag stays set for a later publish.
                                if (publishAllowed) {
                                    toPublish(templateIds.getOrNull(i), p, isAutoPublish)
                                    pre = true
                                }
                            }

                            if (publishAllowed) {
                                publishAllowed = pre.not()
                            }
                        }
                    }
                    // Portal-specific cleanup runs after all inserts; the portal names are
                    // compared case-sensitively.
                    if (portal == "Emotion") {
                        stickerPaths.forEach { path ->
                            LocalStickerHelper.deleteEmotionSticker(path)
                        }
                    } else if (portal == "Text") {
                        stickerPaths.forEach { path ->
                            LocalStickerHelper.deleteTextSticker(path)
                        }
                    }
                    mBuildPack
                }


                // The random wait is shortened by the work already done: 400ms elapsed gives a
                // wait between 600 and 1600ms.
                val elapsed = System.currentTimeMillis() - it
                withContext(Dispatchers.IO) {
                    BlockingWaiter.waitFor(
                        RandomUtils.between(
                            (1000 - elapsed).toInt(),
                            (2000 - elapsed).toInt()
                        )
                    )
                }

                Logger.d(TAG, "downloadPack: RC控制PDD、SDD延时 A方案")

                // Moves the dialog to its next stage, then after another 500 to 1000ms builds box
                // packs for all paths; that result is discarded and the pack from the loop is
                // returned.
                calteTo?.onConnect()
                withContext(Dispatchers.IO) {
                    BlockingWaiter.waitFor(RandomUtils.between(500, 1000))
                    PackBoxHelper.buildBoxPacks(*stickerPaths.toTypedArray())
                }
                pack
            }


            if (downloadOnly) {
                // 添加到下载文件夹
                calteTo?.setDownloadType(DldHelper.OperateType.DOWNLOAD)
                withContext(Dispatchers.IO) {
                    stickerPaths.forEach { file ->
                        StickerWrapper.wrap(CachedStickerFile(file)).save()
                    }
                }
                calteTo?.onSuccess(true)
            } else {
                // A pack already whitelisted counts as installed with no install step; the event
                // reports "sticker" for identifiers containing "box_separate" and "pack"
                // otherwise.
                if (info != null && WhatsAppPackageCheck.isStickerPackWhitelisted(
                        AppContext.get(),
                        info.identifier
                    )
                ) {
                    EventTracker.logEventWithParams(
                        "Install_Succ",
                        mapOf("portal" to if (StringUtils.contains(info.identifier, "box_separate")) "sticker" else "pack")
                    )
                    calteTo?.onSuccess(true)
                } else if (info != null) {
                    // Success, cancellation and errors from the installer are passed to the
                    // dialog; progress, start and completion are ignored.
                    PackInstaller.install(
                        activity, info,
                        object : PackDownloadManager.Callback {
                            override fun onSuccess() {
                                calteTo?.onSuccess(true)
                            }

                            override fun onCancelled() {
                                calteTo?.onAddCancelled()
                            }

                            override fun onProgress(current: Long, total: Long) {
                            }

                            override fun onError(errorCode: Int, errorMessage: String) {
                                calteTo?.onFail()
                            }

                            override fun onComplete() {
                            }

                            override fun onStart() {
                            }
                        })
                } else {
                    // No pack was built, for example when every path contained "/", so the dialog
                    // shows failure.
                    calteTo?.onFail()
                }
            }
        }
    }

    /**
     * Local paths become file URIs; anything else, such as the bare file names in stickerPaths, is
     * resolved by PackFileUris.
     */
    private fun getImageUri(imgPath: String): Uri {
        return if (UriUtils.isLocalPath(imgPath)) Uri.fromFile(File(imgPath))
        else PackFileUris.getUri(imgPath)
    }

    companion object {
        /**
         * Empty tag and template lists are left out of the arguments, so onCreate keeps its empty
         * defaults; bgId, bgPath, styleTid and process may be null.
         */
        fun newInstance(
            data: ArrayList<String>,
            tags: ArrayList<String>,
            templateIds: ArrayList<String>,
            classification: String,
            portal: String,
            bgId: String?,
            bgPath: String?,
            styleTid: String?,
            process: ToolsMakerProcess?
        ): EditorSaveFragment {
            val fragment = EditorSaveFragment()
            val args = Bundle()
            args.putStringArrayList("data", data)
            if (templateIds.isNotEmpty()) {
                args.putStringArrayList("templateIds", templateIds)
            }
            args.putString("portal", portal)
            args.putString("classification", classification)
            if (tags.isNotEmpty()) {
                args.putStringArrayList("tags", tags)
            }
            args.putParcelable("process", process)
            args.putString("bg_id", bgId)
            args.putString("bg_path", bgPath)
            args.putString("style_tid", styleTid)

            Logger.d(TAG, "classification = $classification")
            fragment.arguments = args
            return fragment
        }
    }
}
