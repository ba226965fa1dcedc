/*
 * Shows a list of report reasons picked by the report type, lets the user tick one, and on submit
 * sends the report to the handler for that type before closing the host activity. newInstance
 * stores a ReportData in the arguments, and onCreate reads it back. onViewCreated calls
 * setupViews, which builds one row per entry of options into optionViews in the same order, so
 * index i refers to the same reason in both. selectOption records the choice and ticks one row.
 * onSubmit runs the dispatch in a coroutine tied to the view lifecycle. binding is null between
 * onDestroyView and the next onCreateView, so every helper that uses it returns early then.
 */
package com.bratelio.sticker.moudle.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import animate.ReportIdStore
import app.sticker.api.BookmarkApiHelper
import app.sticker.api.OnlinePackApi
import app.sticker.api.OnlineStickerApi
import com.calrolin.libs.stickerpackuser.R
import com.bratelio.sticker.pojo.OnlineSticker
import app.session.Prefs
import core.AppContext
import databinding.ReportOptionBinding
import databinding.ReportOptionCheckedBinding
import databinding.ReportPageBinding
import helper.LocalStickerHelper
import helper.UserFollowHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.permission.model.UGCPackHelper
import report.ReportEmailSender
import report.ReportSectionData
import dialog.ActivityHelper
import app.media.ToastUtils
import app.media.ViewUtils

internal class ReportPageFragment : Fragment() {
    /**
     * Set in onCreate from the arguments; reading options or submitting before that throws, and so
     * does a fragment created without arguments.
     */
    private lateinit var mReportData: ReportData
    private var binding: ReportPageBinding? = null
    /**
     * Kept parallel to options: the row at index i shows options[i], and both the click listeners
     * and selectOption depend on that order.
     */
    private var optionViews = ArrayList<ViewGroup>()
    /**
     * Null until the first tap; onSubmit does nothing while it is null.
     */
    private var selectedOption: ReportSectionData? = null

    // the list of reasons depends on the report type
    private val options: Array<ReportSectionData> by lazy {
        when (mReportData.reportTypeValue) {
            5 -> arrayOf(
                ReportSectionData(R.string.N, 0, "Porn"),
                ReportSectionData(R.string.Q, 0, "Speech"),
                ReportSectionData(R.string.R, 0, "Spamming"),
                ReportSectionData(R.string.S, 0, "Meeting"),
                ReportSectionData(R.string.T, 0, "Lewd"),
                ReportSectionData(R.string.U, 0, "Sexual"),
                ReportSectionData(R.string.V, 0, "Suicide"),
                ReportSectionData(R.string.W, 0, "Violation"),
                ReportSectionData(R.string.X, 0, "Violating"),
                ReportSectionData(R.string.O, 0, "Criticizing"),
                ReportSectionData(R.string.P, 0, "Intellectual", true),
            )
            6 -> arrayOf(
                ReportSectionData(R.string.x, 0, "Porn"),
                ReportSectionData(R.string.A, 0, "Speech"),
                ReportSectionData(R.string.B, 0, "Terrorist"),
                ReportSectionData(R.string.C, 0, "Danger"),
                ReportSectionData(R.string.D, 0, "Sensitive"),
                ReportSectionData(R.string.E, 0, "Harass"),
                ReportSectionData(R.string.F, 0, "Arms"),
                ReportSectionData(R.string.G, 0, "Marijuana"),
                ReportSectionData(R.string.H, 0, "ATOD"),
            )
            else -> arrayOf(
                ReportSectionData(R.string.x, 0, "Porn"),
                ReportSectionData(R.string.A, 0, "Speech"),
                ReportSectionData(R.string.B, 0, "Terrorist"),
                ReportSectionData(R.string.C, 0, "Danger"),
                ReportSectionData(R.string.D, 0, "Sensitive"),
                ReportSectionData(R.string.E, 0, "Harass"),
                ReportSectionData(R.string.F, 0, "Arms"),
                ReportSectionData(R.string.G, 0, "Marijuana"),
                ReportSectionData(R.string.H, 0, "ATOD"),
                ReportSectionData(R.string.y, R.string.z, "Copyright", true),
            )
        }
    }

    companion object {
        fun newInstance(reportData : ReportData): ReportPageFragment {
            val instance = ReportPageFragment()
            // The key must match the one read in onCreate.
            instance.arguments = Bundle().apply { putParcelable("report_data", reportData) }
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The !! throws when the arguments lack this entry.
            mReportData = it.getParcelable("report_data")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ReportPageBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here is what makes later calls that use `binding ?: return` do
        // nothing once the view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun createOptionView(option: ReportSectionData): ViewGroup {
        // Entries whose fourth argument is true use the checked layout; a descId of 0 means no
        // description text is set, and the description starts hidden either way.
        if (option.bold) {
            val checkedBinding = ReportOptionCheckedBinding.inflate(layoutInflater)
            checkedBinding.titleView.setText(option.titleId)
            if (option.descId != 0) {
                checkedBinding.descView.setText(option.descId)
            }
            checkedBinding.descView.visibility = View.GONE
            return checkedBinding.root
        }
        val binding = ReportOptionBinding.inflate(layoutInflater)
        binding.labelView.setText(option.titleId)

        return binding.root
    }

    private fun populateOptions() {
        val bd = binding?: return
        options.forEach { option ->
            val v = createOptionView(option)
            bd.optionContainer.addView(v)
            optionViews.add(v)
        }
        // Listeners are set in a second pass; each captures its index, so a tap on row 2 calls
        // selectOption(2, options[2]).
        optionViews.forEachIndexed { index, viewGroup ->
            viewGroup.setOnClickListener { selectOption(index, options[index]) }
        }
    }

    private fun setupViews() {
        val bd = binding?:return
        bd.cancelButton.setOnClickListener { requireActivity().finish() }
        bd.submitButton.setOnClickListener { onSubmit() }
        populateOptions()
        // Submit starts with the disabled background, but its listener is already set, so the null
        // check in onSubmit is what blocks an early submit.
        setSubmitButtonState(false)
    }
    private fun setSubmitButtonState(enable: Boolean) {
        val bd = binding?: return
        bd.submitLayout.setBackgroundResource(if (enable) R.drawable.f else R.drawable.g)
    }

    private fun selectOption(index: Int, opt : ReportSectionData) {
        selectedOption = opt
        optionViews.forEachIndexed { oi, vg ->
            val ck = vg.getChildAt(0)
            if (ck is ViewGroup) {
                val cb = ck.getChildAt(0) as? CheckBox
                cb?.isChecked = (index == oi)
            }
            val copyrightHint = vg.findViewById<TextView>(R.id.h)
            copyrightHint?.visibility = if (opt.tag == "Copyright") View.VISIBLE else View.GONE
        }
        setSubmitButtonState(true)
    }

    private fun onSubmit() {
        val opt = selectedOption ?: return
        val copyrightReport = (opt.tag == "Copyright")
        EventTracker.logEventWithParams("Report_Page_Submit", hashMapOf("type" to mReportData.typeName))
        viewLifecycleOwner.lifecycleScope.launch {
            when(mReportData.reportTypeValue) {
                1 -> {
                    val pref = Prefs.instance
                    val ids = pref.getArray("report_sticker_ids")
                    if (!ids.contains(mReportData.itemId)) {
                        if (!mReportData.isValid || copyrightReport) {
                            val s = OnlineSticker()
                            s.id = mReportData.itemId
                            OnlineStickerApi.recordOperationWithTags(
                                s,
                                if (copyrightReport) OnlineStickerApi.StickerOperation.REPORT_COPYRIGHT else OnlineStickerApi.StickerOperation.REPORT,
                                mutableListOf(opt.tag),
                                null
                            )
                        }
                        LocalStickerHelper.reportSticker(mReportData.itemId)
                    }
                }
                2 -> {
                    val pref = Prefs.instance
                    val ids = pref.getArray("report_pack_ids")
                    if (!ids.contains(mReportData.itemId)) {
                        if (!mReportData.isValid || copyrightReport) {
                            OnlinePackApi.operatePackWithTags(
                                mReportData.itemId,
                                if (copyrightReport) OnlinePackApi.OperationType.REPORT_COPYRIGHT else OnlinePackApi.OperationType.REPORT,
                                mutableListOf(opt.tag),
                                null, 0
                            )
                        }
                        UGCPackHelper.updatePackIdList(mReportData.itemId, 3)
                    }
                }
                4 -> {
                    BookmarkApiHelper.operateOnlineBookmark(mReportData.itemId, BookmarkApiHelper.BookmarkAction.REPORT)
                }
                5 -> {
                    UserFollowHelper.reportUser(mReportData.itemId)
                }
                6 -> {
                    // Removes the "sticker_tenor_" prefix from the id before storing it.
                    ReportIdStore.addReportId(mReportData.itemId.replace("sticker_tenor_",""))
                }
            }
            activity?.setResult(222)
            if(!copyrightReport) {
                ToastUtils.showShortRes(AppContext.getContext(), R.string.I)
            } else {
                if(!ViewUtils.isActivityDead(activity)) {
                    withContext(Dispatchers.Main) {
                        ActivityHelper.showDialog(requireActivity(), "", false, 5000L) { }
                    }
                    val link = withContext(Dispatchers.IO) {
                        mReportData.resolvedShareLink
                    }
                    // Starts a child coroutine to close the dialog, so the email call below does
                    // not wait for it.
                    launch(Dispatchers.Main) {
                        ActivityHelper.dismissDialog(requireActivity())
                    }
                    ReportEmailSender.sendReportEmail(requireActivity(), link)
                }
            }
            // The activity is finished on every path, including when it was already found dead
            // above.
            activity?.finish()
        }
    }
}
