/*
 * Shows emoji previews in a five-column grid inside a bottom sheet, and picking one logs an event,
 * passes it to the activity-scoped MakerViewModel's stickerBitmaps and closes the sheet. Each
 * onStart hooks a layout listener on the coordinator so the sheet height tracks the container. The
 * companion lookup finds the emoji tab among maker tabs.
 */
package app.ralmelix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.EventParams
import app.analytics.EventTracker
import app.binding.DialogRalmeLixEmojiBinding
import app.extensions.applyHeight
import app.extensions.dpToPx
import app.extensions.fragmentViewBinding
import app.extensions.setHeight
import app.maker.adapter.EmojiPreviewAdapter
import app.ui.meme.MakerViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.anim.entity.MakerEmojiMemeTab

class EmojiMakerDialog : BottomSheetDialogFragment() {

    private val binding by fragmentViewBinding(DialogRalmeLixEmojiBinding::bind)
    private val viewModel by activityViewModels<MakerViewModel>()
    private var layoutListener: View.OnLayoutChangeListener? = null

    /**
     * Built with the fragment, so the callback reaches the view model shared with the activity;
     * dismissAllowingStateLoss lets the selection close the sheet even after state is saved.
     */
    private val adapter = EmojiPreviewAdapter().apply {
        onEmojiSelected = {
            EventTracker.trackEvent("DIYMaker_EmojiEdit_Item_Click")
            viewModel.stickerBitmaps.update(it)
            dismissAllowingStateLoss()
        }
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return DialogRalmeLixEmojiBinding.inflate(inflater, container, false).root
    }

    override fun onStart() {
        super.onStart()
        val dialog = (requireDialog() as? BottomSheetDialog) ?: return
        val rootView = dialog.delegate.findViewById<ViewGroup>(R.id.coordinator) ?: return
        val bottomSheetView = dialog.delegate.findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return

        // onStart can run more than once, so the previous listener is removed first; otherwise
        // listeners would stack and each would resize the sheet.
        layoutListener?.let { rootView.removeOnLayoutChangeListener(it) }
        // Uses the coordinator's new bounds, for example a 2000px container at density 2.75 leaves
        // 2000 - 220 = 1780px for the sheet.
        val listener = View.OnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            // Sheet fills the container height minus an 80dp gap
            bottomSheetView.setHeight(bottom - top - dpToPx(80))
            dialog.behavior.applyHeight(dpToPx(360))
        }
        layoutListener = listener
        rootView.addOnLayoutChangeListener(listener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The portal value comes from the "text" argument, or "Emoji" when the argument or key is
        // absent.
        EventTracker.sendEvent("DIYMaker_EmojiEdit_Tab_Click", EventParams.createWithPortal(arguments?.getString("text") ?: "Emoji"))
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(), 5)
            adapter = this@EmojiMakerDialog.adapter
        }
    }

    companion object {

        @JvmStatic
        fun findEmojiTab(tabs: List<MakerEmojiMemeTab>): MakerEmojiMemeTab? {
            // Exact, case-sensitive match that returns the first hit, or null for an empty list or
            // no match.
            return tabs.find { it.tab == "EMOJI" }
        }

    }

}
