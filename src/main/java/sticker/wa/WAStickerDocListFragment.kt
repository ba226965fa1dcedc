/*
 * Shows a three-column grid of sticker files from a folder the user grants through the Storage
 * Access Framework, and guides the user through granting or regranting that access. The view model
 * owns the data. While the view is started, the fragment collects the view model's URI,
 * granted-state and loading flows: it copies each URI list into a local list that the inner
 * adapter reads, switches containers, and drives the refresh spinner. Tapping a cell caches the
 * file on the IO dispatcher and opens a detail screen, and the menu button opens a report dialog.
 * Access requests begin in startDocAuth, and the result comes back through onActivityResult, which
 * hands it to SafHelper and fetches again.
 */
package sticker.wa

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.binding.ItemPreviewMenuBinding
import app.binding.WaStickerBinding
import core.AppContext
import dialog.ReportDialog
import events.EventBus
import events.MessageEvent
import app.media.ViewUtils
import app.extensions.runWhenResumed
import app.image.DraweeControllers
import app.media.SafHelper
import app.media.ToastUtils
import app.permission.model.StickerPrefs
import app.sticker.items.PageVisibilityAware
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.stickers.wa.SAFHintActivity
import beldetro.BeldeTro
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WAStickerDocListFragment : PageVisibilityAware() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through a safe call
     * and becomes a no-op once the view is gone.
     */
    private var binding: WaStickerBinding? = null
    private val viewModel: WAStickerDocViewModel by viewModels()
    /**
     * The adapter's backing list, indexed directly by adapter position; it is replaced as a whole
     * by the URI collector and must change together with notifyDataSetChanged.
     */
    private val uris = ArrayList<Uri>()
    private val gridAdapter = StickerGridAdapter()

    /**
     * Inner class so it can read the fragment's uris list and call the fragment's dialog and
     * navigation helpers.
     */
    private inner class StickerGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wa_sticker, parent, false)
            return StickerItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is StickerItemViewHolder) {
                val uri = uris[position]
                val viewholder = holder
                // Animation autoplay is off, so animated stickers are not played in the grid.
                val controller = DraweeControllers.builder()
                    .setUri(uri)
                    .setAutoPlayAnimations(false)
                    .build()
                viewholder.binding.preview.controller = controller
                // Listeners are reset on every bind and capture this bind's uri, so a recycled
                // holder never acts on the URI it showed before.
                viewholder.binding.menuButton.setOnClickListener {
                    showReportDialog(uri)
                }
                viewholder.itemView.setOnClickListener click@{
                    if (ViewUtils.isFastClick(it)) return@click
                    // The view-lifecycle owner throws when the fragment has no view, so the tap is
                    // dropped if the view was already destroyed.
                    view ?: return@click
                    EventTracker.logEvent("StickerList_WA_Item_Click")
                    viewLifecycleOwner.lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            // Copying the document runs off the main thread; when caching returns
                            // null, nothing is opened.
                            val cacheFile = SafHelper.cacheWaStickerFile(uri)
                            cacheFile?.let {
                                BeldeTro.openStickerDetail(
                                    activity,
                                    it.absolutePath,
                                    null,
                                    uri.toString(),
                                    false,
                                    "local_list",
                                    null,
                                    -1,
                                    -1,
                                    null
                                )
                            }
                        }
                    }
                }
                // The time label is hidden on every cell.
                ViewUtils.setGone(viewholder.binding.time, true)
            }
        }

        override fun getItemCount(): Int = uris.size
    }

    class StickerItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemPreviewMenuBinding = ItemPreviewMenuBinding.bind(itemView)
    }

    private fun setupView() {
        val layoutManager = GridLayoutManager(context, 3)
        binding?.let { wrapper ->
            wrapper.recyclerView.layoutManager = layoutManager
            wrapper.recyclerView.adapter = gridAdapter
            // A pull-to-refresh fetch is marked byUser = true, unlike the plain fetch in onResume.
            wrapper.swipeRefreshLayout.setOnRefreshListener { viewModel.fetch(byUser = true) }
            // The tip stays visible until the user closes it; closing it stores the choice, so
            // later views start with it hidden.
            val showTip = StickerPrefs.isStickerLocalTipEnabled()
            ViewUtils.setVisible(wrapper.waStickerTip, showTip)
            if (showTip) {
                EventTracker.logEvent("StickerList_WA_Tip_Show")
            }
            wrapper.tipClose.setOnClickListener {
                EventTracker.logEvent("StickerList_WA_Tip_Click")
                StickerPrefs.disableStickerLocalTip()
                wrapper.waStickerTip.visibility = View.GONE
            }
            wrapper.scanBtn.setOnClickListener {
                if (ViewUtils.isFastClick(it)) return@setOnClickListener
                startDocAuth()
            }
        }
    }

    private fun showReportDialog(uri: Uri) {
        EventTracker.logEvent("StickerList_WA_Report_Show")
        val defaultDialog = ReportDialog(activity)
        defaultDialog.setTitle(getString(R.string.warning_tip))
        defaultDialog.setContent(getString(R.string.report_pack_tip))
        // Not cancelable, so only the cancel or submit button can close the dialog.
        defaultDialog.setCancelable(false)
        defaultDialog.setOnCancelClick {
            defaultDialog.dismiss()
            EventTracker.logEvent("StickerList_WA_Report_Cancel")
        }
        defaultDialog.setOnSubmitClick {
            defaultDialog.dismiss()
            viewModel.reportDocSticker(uri)
            EventTracker.logEvent("StickerList_WA_Report_Submit")
        }
        defaultDialog.show()
    }

    private fun showReAuthDialog() {
        EventTracker.logEvent("StickerList_WA_ReAuth_Dlg_Show")
        val dialogFlag = "wa_sticker_re_auth"
        // Looks up the tag first, so repeated retry callbacks do not stack a second re-auth sheet.
        if (childFragmentManager.findFragmentByTag(dialogFlag) is ConfirmSheetDialog) {
            return
        }
        val dialog = ConfirmSheetDialog().apply {
            arguments = Bundle().apply {
                putString("title", AppContext.get().getString(R.string.wa_sticker_folder_remove_warning))
            }
            setConfirmAction {
                EventTracker.logEvent("StickerList_WA_ReAuth_Dlg_Auth_Click")
                dismiss()
                startDocAuth()
            }
        }
        dialog.show(childFragmentManager, dialogFlag)
    }

    private fun showAuthFailDialog() {
        EventTracker.logEvent("StickerList_WA_AuthFail_Dlg_Show")
        val dialog = ConfirmSheetDialog().apply {
            arguments = Bundle().apply {
                putString("title", AppContext.get().getString(R.string.saf_grant_fail_warning))
            }
            setConfirmAction {
                EventTracker.logEvent("StickerList_WA_AuthFail_Dlg_Auth_Click")
                dismiss()
                startDocAuth()
            }
        }
        dialog.show(childFragmentManager, "wa_sticker_auth_fail")
    }

    private fun showSafCrashWarning() {
        EventTracker.logEvent("StickerList_WA_SafCrash_Dlg_Warning_Show")
        // Showing a dialog fragment after state is saved can throw, so showing is deferred until
        // the fragment is resumed.
        runWhenResumed {
            SafCrashWarningDialog().show(childFragmentManager, "saf_crash_warning")
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetches on every resume, so returning from the system folder picker or the hint screen
        // reloads the list.
        viewModel.fetch()
        EventBus.getDefault().post(MessageEvent(600000, ""))
    }

    /**
     * Page visibility changes are ignored; loading is tied to onResume instead.
     */
    override fun onPageVisibilityChanged(visible: Boolean) {
        // do nothing
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WaStickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        viewLifecycleOwner.lifecycleScope.launch {
            // The three collectors stop when the view drops below STARTED and restart when it
            // returns. Each one has its own launch so that a collect call does not block the
            // others.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Clears and refills the list in place, because the adapter holds a reference
                    // to this same list.
                    viewModel.getDocUris().collect { uris ->
                        this@WAStickerDocListFragment.uris.clear()
                        this@WAStickerDocListFragment.uris.addAll(uris)
                        gridAdapter.notifyDataSetChanged()
                    }
                }
                launch {
                    viewModel.getGrantedState().collect { hasDocPermission ->
                        binding?.let {
                            // The two containers are always set to opposite visibility from the
                            // same flag.
                            ViewUtils.setVisible(it.connectContainer, hasDocPermission)
                            ViewUtils.setVisible(it.mainContainer, !hasDocPermission)
                        }
                    }
                }
                launch {
                    viewModel.getLoadingState().collect { loading ->
                        binding?.swipeRefreshLayout?.isRefreshing = loading
                    }
                }
            }
        }
        // Registered after the collectors; the view model calls these to request a re-auth sheet
        // or an auth-failure sheet.
        viewModel.setRetryAction { showReAuthDialog() }
        viewModel.setAuthorizeAction { showAuthFailDialog() }
    }

    private fun startDocAuth() {
        ToastUtils.showLong(AppContext.get(), "Select the document")
        EventTracker.logEvent("StickerList_WA_Doc_Auth_Start")
        // When the fragment is detached, the toast and the event have already fired, but no
        // request is made.
        val activity = activity ?: return
        // enableStickerLocal runs before the picker is requested. If anything in this block
        // throws, the SAF crash warning is shown instead. The hint activity starts one second
        // after the request.
        runCatching {
            StickerPrefs.enableStickerLocal()
            SafHelper.requestFolderAccess(activity)
            viewLifecycleOwner.lifecycleScope.launch {
                delay(1000)
                startSafHintActivity()
            }
        }.onFailure {
            showSafCrashWarning()
        }
    }

    private fun startSafHintActivity() {
        startActivity(Intent(activity, SAFHintActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2333 is handled. The result goes to SafHelper first, so the fetch that
        // follows sees the updated grant.
        if (requestCode == 2333) {
            SafHelper.handlePermissionResult(resultCode, data)
            // parentFragmentManager throws when the fragment is not attached; in that case the
            // method returns without fetching.
            val fragmentManager = runCatching { parentFragmentManager }.getOrElse {
                it.printStackTrace()
                return
            }
            viewModel.fetch(showResult = true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        binding = null
    }
}
