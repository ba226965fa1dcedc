/*
 * A bottom-sheet dialog that collects a new bookmark pack name and a searchable flag, then reports
 * them through the onResult callback. setupViews, run from onViewCreated, wires the buttons, the
 * name watcher and the checkbox-to-switch link, and attaches a callback that re-expands the sheet
 * whenever it collapses. Submitting runs createPack, which validates the name and logs a click
 * event. For a searchable pack by a logged-out user, it opens a login dialog and retries once
 * login succeeds. onResult must be set before submission, otherwise the dialog closes without
 * reporting anything.
 */
package com.bratelio.sticker.moudle.main.style.bookmark

import app.analytics.EventTracker
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.core.text.HtmlCompat
import app.binding.MakeBookmarkPackDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrolin.usercenter.UserManager
import com.lokiai.facetoon.R
import core.AppContext
import app.media.ViewUtils
import beldetro.LoginResultCallback
import app.media.TextInputUtils
import app.media.ToastUtils

class BookmarkNewPackDialog : BottomSheetDialogFragment() {
    companion object {
        fun newInstance() = BookmarkNewPackDialog()
    }

    private var binding: MakeBookmarkPackDialogBinding? = null
    /**
     * Receives (isSearchable, packName) after a successful submit.
     */
    private var onResult: ((Boolean, String) -> Unit)? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Marks a create interrupted by login, so the login callback retries at most once.
     */
    private var pendingCreate = false

    // 折叠时重新展开
    inner class BottomSheetStateListener : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                // Any collapse is immediately undone, so the sheet can only be expanded or
                // dismissed.
                bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    private val bottomSheetCallback = BottomSheetStateListener()

    private fun syncCheckState(
        binding: MakeBookmarkPackDialogBinding,
        button: CompoundButton,
        isChecked: Boolean,
    ) {
        // The switch mirrors the top checkbox: unchecking turns search off and also disables the
        // switch so it cannot be turned back on alone.
        binding.allowSearchSwitch.setChecked(isChecked)
        binding.allowSearchSwitch.setEnabled(isChecked)
    }

    private fun createPack() {
        // Leading and trailing spaces are removed first, so "  ab  " counts as 2 characters and is
        // rejected.
        val packName = binding?.packNameEditText?.text?.toString()?.let { it.trim() } ?: ""

        // The length check alone also covers blank names; names of exactly 3 characters pass.
        if (packName.isBlank() || packName.length < 3) {
            ToastUtils.showShort(AppContext.getContext(), "Pack name must be greater than 3 characters")
            return
        }

        val isSearchable =
            binding!!.allowSearchSwitch.isChecked
        EventTracker.logEventWithParams(
            "BookmarkPicker_Add_Click",
            mapOf("portal" to if (isSearchable) "On" else "Off")
        )
        // 开启search 且没登陆  =》 登录
        if (!UserManager.getInstance().isLoggedIn() && isSearchable) {
            // This is set before the login dialog opens, so the callback can tell a create it
            // should resume from a stale login result.
            pendingCreate = true
            UserManager.showLoginDialog(
                activity?.supportFragmentManager,
                0,
                "MakePack",
                object : LoginResultCallback() {
                    override fun onLoginResult(type: String) {
                        if (pendingCreate) {
                            // The flag is cleared even when login failed, so a cancelled login
                            // ends the attempt and the user must tap again.
                            pendingCreate = false
                            if (UserManager.getInstance().isLoggedIn()) {
                                // Re-entering createPack re-reads the name and switch, so edits
                                // made meanwhile are used, and the event is logged a second time.
                                createPack()
                            }
                        }
                    }
                }
            )
            return
        }

        binding?.let { TextInputUtils.hideKeyboard(activity, listOf(it.packNameEditText)) }

        // The dialog is dismissed before the callback runs, with state loss allowed because this
        // can happen after a login flow.
        dismissAllowingStateLoss()
        onResult?.invoke(isSearchable, packName)
    }

    class PackNameWatcher(private val binding: MakeBookmarkPackDialogBinding) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The required-field star shows while the text is empty or whitespace-only.
            binding.editTextRedStar.visibility = if (s == null || s.isBlank()) View.VISIBLE else View.GONE
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private fun setupViews() {
        (dialog?.window?.decorView?.findViewById(R.id.design_bottom_sheet) as? FrameLayout)?.let {
            // The behavior comes from the Material design_bottom_sheet container in the dialog
            // window; if that view is missing, no re-expand callback is registered.
            bottomSheetBehavior = BottomSheetBehavior.from(it).apply {
                addBottomSheetCallback(bottomSheetCallback)
            }
        }

        binding?.let {
            it.makeBtn.setOnClickListener(this::onSubmitClick)
            it.backBtn.setOnClickListener(this::onCancelClick)
            it.tosTip.text = HtmlCompat.fromHtml(
                getString(R.string.login_tos_all),
                HtmlCompat.FROM_HTML_MODE_LEGACY,
                null,
                null
            )
            // The listener captures this binding, which matches the lifetime of the view it is
            // attached to.
            it.topCheck.setOnCheckedChangeListener { button, isChecked -> syncCheckState(it, button, isChecked) }
            it.tosTip.movementMethod = LinkMovementMethod.getInstance()
            it.packNameEditText.addTextChangedListener(PackNameWatcher(it))
            TextInputUtils.showKeyboard(context, it.packNameEditText)
        }
    }

    private fun onSubmitClick(view: View) {
        // Rapid repeat taps are dropped, so one submit cannot create two packs.
        if (ViewUtils.isFastClick(view)) return
        createPack()
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MakeBookmarkPackDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback is detached here because the behavior may outlive the view; the binding is
        // then cleared, so later access through the nullable binding does nothing.
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        EventTracker.logEvent("BookmarkPicker_NewPackDlg_Show")
    }

    override fun getTheme(): Int {
        // A resize theme, so the sheet moves with the keyboard opened in setupViews.
        return R.style.AppBottomSheetDialogTheme_Resize
    }

    fun setOnResult(onResult: ((Boolean, String) -> Unit)?) {
        this.onResult = onResult
    }
}
