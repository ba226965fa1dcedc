/*
 * Shows a bottom sheet of delete, share, report and block buttons. Each button's visibility comes
 * from a boolean argument that newInstance writes and onCreate reads back. Callers register
 * lambdas through the setters, and each click runs its lambda, if one is set, then dismisses the
 * sheet. The binding exists only between onCreateView and onDestroyView, so the buttons are set up
 * in onViewCreated.
 */
package app.feed.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.StickerListMenuDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R

class MoreActionsDialog : BottomSheetDialogFragment() {

    private var _binding: StickerListMenuDialogBinding? = null

    /**
     * These defaults match newInstance's defaults, but once arguments exist, onCreate overwrites
     * all four, and a missing key reads as false.
     */
    private var showDelete = false
    private var showShare = false
    private var showReport = true
    private var showBlock = true

    /**
     * Callbacks live only in fields, not in the arguments, so a fragment the system recreates has
     * them null until they are set again.
     */
    private var onDeleteClick: (() -> Unit)? = null
    private var onReportClick: (() -> Unit)? = null
    private var onShareClick: (() -> Unit)? = null
    private var onBlockClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            showDelete = bundle.getBoolean("show_delete")
            showShare = bundle.getBoolean("show_share")
            showReport = bundle.getBoolean("show_report")
            showBlock = bundle.getBoolean("show_block")
        }
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StickerListMenuDialogBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not retained; any binding access after this
        // throws.
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
    }

    private fun setupButtons() {
        binding.reportBtn.setOnClickListener(::onReportClicked)

        // GONE rather than INVISIBLE, so hidden buttons take no space in the sheet.
        binding.deleteBtn.visibility = if (showDelete) View.VISIBLE else View.GONE
        binding.deleteBtn.setOnClickListener(::onDeleteClicked)

        binding.shareBtn.visibility = if (showShare) View.VISIBLE else View.GONE
        binding.shareBtn.setOnClickListener(::onShareClicked)

        binding.blockBtn.visibility = if (showBlock) View.VISIBLE else View.GONE
        binding.reportBtn.visibility = if (showReport) View.VISIBLE else View.GONE
        binding.blockBtn.setOnClickListener(::onBlockClicked)
    }

    private fun onReportClicked(view: View) {
        onReportClick?.invoke()
        // The callback runs before dismissal, and dismissAllowingStateLoss does not throw if the
        // host's state has already been saved.
        dismissAllowingStateLoss()
    }

    private fun onDeleteClicked(view: View) {
        onDeleteClick?.invoke()
        dismissAllowingStateLoss()
    }

    private fun onShareClicked(view: View) {
        onShareClick?.invoke()
        dismissAllowingStateLoss()
    }

    private fun onBlockClicked(view: View) {
        onBlockClick?.invoke()
        dismissAllowingStateLoss()
    }

    /**
     * This non-null accessor is valid only while the view exists; using it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!


    fun setOnBlockClick(listener: (() -> Unit)?) {
        onBlockClick = listener
    }

    fun setOnDeleteClick(listener: (() -> Unit)?) {
        onDeleteClick = listener
    }

    fun setOnReportClick(listener: (() -> Unit)?) {
        onReportClick = listener
    }

    fun setOnShareClick(listener: (() -> Unit)?) {
        onShareClick = listener
    }

    companion object Factory {
        fun newInstance(
            showDelete: Boolean = false,
            showShare: Boolean = false,
            showReport: Boolean = true,
            showBlock: Boolean = true
        ) = MoreActionsDialog().also { dialog ->
            val args = Bundle()
            // These keys must match the ones read in onCreate.
            args.putBoolean("show_delete", showDelete)
            args.putBoolean("show_share", showShare)
            args.putBoolean("show_report", showReport)
            args.putBoolean("show_block", showBlock)
            dialog.arguments = args
        }
    }
}
