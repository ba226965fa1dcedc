/*
 * Shows a bottom sheet where the user reports an online sticker or sticker pack that other code
 * has already placed in AppContext under "report_online_pack" or "report_online_sticker". The list
 * has one row per preset reason, then a final row with a text input and a submit button. Tapping a
 * preset row submits at once, while tapping the last reason row expands the input. Either
 * submission hides the content, shows the done view, sets reported and calls submitReport. On
 * dismiss, the callback receives whether a submission happened.
 */
package sticker.report

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.media.TextInputUtils
import app.extensions.isClickThrottled
import app.permission.model.UGCPackHelper
import app.session.Prefs
import app.sticker.api.OnlinePackApi
import app.sticker.api.OnlineStickerApi
import core.AppContext
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrolin.libs.stickerpackuser.R
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.OnlineStickerPack
import databinding.ReportDialogBinding
import databinding.ReportInputBinding
import databinding.ReportReasonBinding
import helper.LocalStickerHelper
import app.util.ResourceUtils

class ReportDialog : BottomSheetDialogFragment() {

    companion object Launcher {
        /**
         * Creates the dialog, stores the callback and shows it under the tag "report_dialog". No
         * arguments are passed, so the item to report must already be in AppContext.
         */
        fun show(fragmentManager: FragmentManager, onReportCallback: (Boolean) -> Unit) {
            val report = ReportDialog()
            report.setOnReportCallback(onReportCallback)
            report.show(fragmentManager, "report_dialog")
        }
    }

    /**
     * Labels for the reason rows in display order. The adapter adds one input row after these, and
     * the last entry (index 4) opens the free-text input instead of submitting.
     */
    private val reasonLabels =
        intArrayOf(R.string.K, R.string.M, R.string.J, R.string.L, R.string.s)
    /**
     * Maps a preset row position to the tag sent with the report, e.g. position 1 gives
     * "violence". Only positions 0 to 3 reach this, because the last row does not submit; any
     * other number would also give "drugs".
     */
    private fun reasonKey(position: Int): String {
        return when (position) {
            0 -> "porn"
            1 -> "violence"
            2 -> "minors"
            else -> "drugs"
        }
    }

    private var binding: ReportDialogBinding? = null
    /**
     * Non-null access to binding, valid only between onCreateView and onDestroyView; outside that
     * window the !! throws.
     */
    private val self: ReportDialogBinding
        get() = binding!!

    private var adapter: ReportAdapter? = null
    private var onReportCallback: ((Boolean) -> Unit)? = null
    /**
     * Set to true by either submission path and passed to the callback on dismiss.
     */
    private var reported = false

    /**
     * Returns early when the key holds no OnlineSticker or its id is already in the stored
     * "report_sticker_ids" array, so a repeat report sends nothing and skips the local helper too.
     */
    private fun reportSticker(report: String?, tags: List<String>) {
        EventTracker.logEvent("Sticker_Report_Submit")
        val sticker =
            AppContext.get("report_online_sticker") as? OnlineSticker
                ?: return
        val reportedStickers = Prefs.get().getArray("report_sticker_ids")
        if (reportedStickers.contains(sticker.id)) {
            return
        }
        // The remote operation is recorded only when isValid returns false; the local helper is
        // called either way.
        if (!sticker.isValid()) {
            OnlineStickerApi.recordOperationWithTags(
                sticker, OnlineStickerApi.StickerOperation.REPORT, tags, report
            )
        }
        LocalStickerHelper.reportSticker(sticker.id)
    }

    /**
     * Same flow as reportSticker, for packs: event, lookup, duplicate check against
     * "report_pack_ids", remote call only when isValid is false, then the local id list update.
     */
    private fun reportPack(report: String?, tags: List<String>) {
        EventTracker.logEvent("Pack_Report_Submit")
        val pack =
            AppContext.get("report_online_pack") as? OnlineStickerPack
                ?: return
        val reportedPacks = Prefs.get().getArray("report_pack_ids")
        if (reportedPacks.contains(pack.identifier)) {
            return
        }
        if (!pack.isValid()) {
            OnlinePackApi.operatePackWithTags(
                pack.identifier,
                OnlinePackApi.OperationType.fromCode(3),
                tags,
                report,
                0
            )
        }
        UGCPackHelper.updatePackIdList(pack.identifier, 3)
    }

    /**
     * The pack wins when both keys are set, and only the key that was handled is removed, so a
     * sticker stored alongside a pack stays in AppContext. The key is removed even when the report
     * was skipped as a duplicate.
     */
    private fun submitReport(report: String?, tags: List<String>) {
        if (null != AppContext.get("report_online_pack") as? OnlineStickerPack) {
            reportPack(report, tags)
            AppContext.remove("report_online_pack")
        } else if (null != AppContext.get("report_online_sticker") as? OnlineSticker) {
            reportSticker(report, tags)
            AppContext.remove("report_online_sticker")
        }
    }

    /**
     * Swaps the reason list for the done view before sending, so no further reason can be tapped.
     * Tags hold only the preset key and the text is null.
     */
    private fun submitPresetReason(key: String) {
        self.reportContent.visibility = View.GONE
        self.reportDone.visibility = View.VISIBLE
        reported = true
        submitReport(null, listOf(key))
    }

    /**
     * Tags this report as "user_input"; report is the trimmed text, or null when the input was
     * blank.
     */
    private fun submitCustomReason(report: String?) {
        self.reportContent.visibility = View.GONE
        self.reportDone.visibility = View.VISIBLE
        reported = true
        submitReport(report, listOf("user_input"))
    }

    /**
     * Needs binding to be set, so it runs from onViewCreated, after onCreateView.
     */
    private fun initViews() {
        adapter = ReportAdapter(layoutInflater)
        self.reasonList.also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }

        self.closeButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ReportDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Dropping the binding here means self throws if used after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Runs for the close button, a swipe-away or an outside tap alike, so the callback gets false
     * unless a reason was submitted.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onReportCallback?.invoke(reported)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // design_bottom_sheet is the Material container that holds the inflated layout; its
            // background is cleared here.
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet.setBackgroundResource(android.R.color.transparent)

            val layoutParams = bottomSheet.layoutParams
            // Height and peek height are both the screen height minus 60dp, so the sheet opens at
            // full size. If dpToPx(60f) returns 180, a 2400px-tall screen gives 2220px for both.
            layoutParams.height =
                resources.displayMetrics.heightPixels - app.media.ViewUtils.dpToPx(60f)

            val behavior = BottomSheetBehavior.from(bottomSheet)
            val peekHeight =
                resources.displayMetrics.heightPixels - app.media.ViewUtils.dpToPx(60f)
            behavior.peekHeight = peekHeight
            view?.requestLayout()
        }
    }

    override fun getTheme(): Int {
        return R.style.a
    }

    fun setOnReportCallback(callback: (Boolean) -> Unit) {
        onReportCallback = callback
    }

    /**
     * An inner class, so it can read reasonLabels and call the dialog's submit methods. Positions
     * below reasonLabels.size are reason rows (type 0) and the final position is the input row
     * (type 1). The input row's EditText and button are captured when that row binds.
     */
    inner class ReportAdapter(private val inflater: LayoutInflater) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var inputEditText: EditText? = null
        private var footerView: TextView? = null

        private var inputVisible: Boolean = false
        /**
         * Hides the keyboard on every hide request, even when the input is already hidden, and
         * only then returns if the state is unchanged. It relies on the input row having been
         * bound, since inputEditText is read with !!. When collapsing, the submit button is hidden
         * at once; when expanding, it appears only after the animation ends.
         */
        private fun updateInputVisibility(visible: Boolean) {
            if (!visible) {
                TextInputUtils.hideKeyboard(inputEditText!!.context, listOf(inputEditText!!))
            }
            if (visible == inputVisible) {
                return
            }
            inputVisible = visible
            if (!visible) {
                footerView?.visibility = View.GONE
            }
            val maxInputHeight = ResourceUtils.getDimenPixelSize(
                inputEditText!!.context,
                R.dimen.a
            )
            val anim = if (visible) {
                ValueAnimator.ofFloat(0f, 1f)
            } else {
                ValueAnimator.ofFloat(1f, 0f)
            }
            // Each frame scales the height: at value 0.5 with maxInputHeight 300, the EditText is
            // 150 pixels tall.
            anim.addUpdateListener {
                val value = it.animatedValue as Float
                inputEditText!!.layoutParams = inputEditText!!.layoutParams.apply {
                    height = (value * maxInputHeight).toInt()
                }
            }
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    if (visible) {
                        footerView?.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            anim.start()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ReasonViewHolder) {
                val binding = holder.binding
                val reportReasonItemMargin = ResourceUtils.getDimenPixelSize(
                    holder.itemView.context,
                    R.dimen.b
                )
                // The last reason row gets no bottom margin; every other row gets the same margin
                // on all four sides.
                val bottomMargin =
                    if (reasonLabels.lastIndex == position) 0 else reportReasonItemMargin
                binding.reasonText.layoutParams =
                    (binding.reasonText.layoutParams as FrameLayout.LayoutParams).also {
                        it.setMargins(
                            reportReasonItemMargin,
                            reportReasonItemMargin,
                            reportReasonItemMargin,
                            bottomMargin
                        )
                    }
                binding.reasonText.setText(reasonLabels[position])
                // The listener keeps the position from bind time. The last row is tinted with
                // R.color.c and the others with R.color.b. Rows tapped earlier are not reset here.
                holder.itemView.setOnClickListener {
                    binding.reasonBackground.setBackgroundColor(
                        if (position == reasonLabels.lastIndex) {
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.c
                            )
                        } else {
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.b
                            )
                        }
                    )
                    binding.reasonText.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.a
                        )
                    )
                    // The last reason opens the free-text input instead of submitting at once
                    updateInputVisibility(position == reasonLabels.lastIndex)
                    // Preset rows submit immediately; the call above has already collapsed any
                    // open input.
                    if (position != reasonLabels.lastIndex) {
                        submitPresetReason(reasonKey(position))
                    }
                }
            } else if (holder is InputViewHolder) {
                // Stores the input row's views for updateInputVisibility and the submit handler.
                inputEditText = holder.binding.inputEdit
                footerView = holder.binding.submitButton
                footerView?.setOnClickListener {
                    // Ignores repeated taps that isClickThrottled reports as too close together.
                    if (it.isClickThrottled()) {
                        return@setOnClickListener
                    }
                    TextInputUtils.hideKeyboard(inputEditText!!.context, listOf(inputEditText!!))
                    // Blank text such as "   " becomes null, and other text is trimmed, so "  spam
                    // " becomes "spam".
                    submitCustomReason(inputEditText?.text?.let {
                        if (!it.isBlank()) {
                            it.trim().toString()
                        } else {
                            null
                        }
                    })
                }
            }
        }

        /**
         * View type 0 inflates the reason layout, and any other type inflates the input layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val view = inflater.inflate(R.layout.g, parent, false)
                ReasonViewHolder(view)
            } else {
                val view = inflater.inflate(R.layout.d, parent, false)
                InputViewHolder(view)
            }
        }

        /**
         * Five reason labels plus one input row give six rows.
         */
        override fun getItemCount(): Int {
            return reasonLabels.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (position < reasonLabels.size) {
                0
            } else {
                1
            }
        }
    }

    /**
     * Binds the reason row layout once when the holder is created, so onBindViewHolder reuses it.
     */
    class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ReportReasonBinding.bind(itemView)
    }

    /**
     * Binds the input row layout, which contains inputEdit and submitButton.
     */
    class InputViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ReportInputBinding.bind(itemView)
    }
}
