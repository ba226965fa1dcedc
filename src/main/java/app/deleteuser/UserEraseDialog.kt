/*
 * Runs a multi-step account deletion confirmation dialog: a step value drives the message and
 * button labels, and button clicks or a countdown move it forward. Changing userEraseViewEnum
 * triggers updateForStep through an observable delegate, so advancing is just assigning the next
 * enum constant. The DELETE step reveals a disabled confirm button and starts a ten-second
 * coroutine countdown whose end advances the step, and END enables that button. Cancelling or
 * confirming hands a Boolean to the result callback and dismisses the dialog; onStop cancels the
 * countdown.
 */
package app.deleteuser

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.analytics.EventTracker
import app.binding.UserEraseDialogBinding
import app.dialog.BaseDialog
import app.media.setDebouncedClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.lokiai.facetoon.R
import kotlin.properties.Delegates
import task.state.UserEraseViewEnum

class UserEraseDialog(contextActivity: Context) :
    BaseDialog(contextActivity, R.style.Base_DialogTheme) {
    /**
     * Receives true only from the confirm button and false from either cancel path; when null, the
     * result is dropped but the dialog still dismisses.
     */
    private var resultCallback: ((Boolean) -> Unit)? = null
    /**
     * Null until initContentView inflates the layout; every view access goes through a safe call,
     * so calls made earlier change nothing.
     */
    private var binding: UserEraseDialogBinding? = null
    /**
     * Kept so that a restarted countdown or onStop can cancel the running timer coroutine.
     */
    private var countDownJob: Job? = null

    private fun bindClickListeners() {
        // In START this button carries the delete label and moves forward; in later steps it
        // carries the cancel label and closes with false.
        binding?.cancel?.let { button ->
            button.setDebouncedClickListener {
                if (userEraseViewEnum == UserEraseViewEnum.START) {
                    advanceToNextStep()
                } else {
                    dispatchResult(false)
                    EventTracker.logEventWithParams(
                        "DeleteUser_Dlg_Cancel_Click",
                        mapOf("portal" to "Step2")
                    )
                }
            }
        }
        // Mirrors cancel: in START it closes with false, in other steps it advances, and in DELETE
        // it is ignored, so only the countdown can reach the next step.
        binding?.save?.let { button ->
            button.setDebouncedClickListener {
                if (userEraseViewEnum == UserEraseViewEnum.START) {
                    dispatchResult(false)
                    EventTracker.logEventWithParams(
                        "DeleteUser_Dlg_Cancel_Click",
                        mapOf("portal" to "Step1")
                    )
                } else if (userEraseViewEnum != UserEraseViewEnum.DELETE) {
                    advanceToNextStep()
                }
            }
        }
        // Confirm is shown from DELETE on but enabled only in END, so this is the one path that
        // reports true.
        binding?.confirm?.let { button ->
            button.setDebouncedClickListener {
                dispatchResult(true)
                EventTracker.logEventWithParams("DeleteUser_Dlg_Next_Click", mapOf("portal" to "Step3"))
            }
        }
    }

    private fun updateForStep(step: UserEraseViewEnum) {
        when (step) {
            UserEraseViewEnum.START -> {
                binding?.apply {
                    message.text = context.getString(R.string.user_erase_dialog_hint1)
                    cancel.text = context.getString(R.string.delete)
                    save.text = context.getString(R.string.cancel)
                }
            }

            UserEraseViewEnum.CONTINUE -> {
                binding?.apply {
                    message.text = context.getString(R.string.user_erase_dialog_hint2)
                    cancel.text = context.getString(R.string.cancel)
                    save.text = context.getString(R.string.continueT)
                }
                EventTracker.logEventWithParams(
                    "DeleteUser_Dlg_Next_Click",
                    mapOf("portal" to "Step1")
                )
            }

            UserEraseViewEnum.DELETE -> {
                binding?.apply {
                    message.text = context.getString(R.string.user_erase_dialog_hint3)
                    // Visible but disabled until the countdown finishes and the END step enables
                    // it.
                    confirm.isEnabled = false
                    confirm.visibility = View.VISIBLE
                    startCountDown(confirm, 10)
                }
            }

            UserEraseViewEnum.END -> {
                binding?.apply {
                    message.text = context.getString(R.string.user_erase_dialog_hint3)
                    confirm.text =
                        context.getString(R.string.confirm_delete)
                    confirm.isEnabled = true
                }
                EventTracker.logEventWithParams(
                    "DeleteUser_Dlg_Next_Click",
                    mapOf("portal" to "Step2")
                )
            }
        }
    }

    /**
     * Assigning a different step redraws the views through updateForStep; assigning the current
     * step again does nothing.
     */
    private var userEraseViewEnum by Delegates.observable(UserEraseViewEnum.START) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            updateForStep(newValue)
        }
    }


    /**
     * Moves to the constant after the current one in declaration order; at the last constant the
     * step stays unchanged.
     */
    private fun advanceToNextStep() {
        val nextStep = userEraseViewEnum.ordinal + 1
        if (nextStep < UserEraseViewEnum.values().size) {
            userEraseViewEnum = UserEraseViewEnum.values()[nextStep]
        }
    }

    private fun startCountDown(textView: TextView, seconds: Long) {
        countDownJob?.cancel()
        // Each tick shows the label with the remaining seconds: with seconds = 10 it shows 10s
        // down to 1s, and after the last one-second delay (about ten seconds in total) the step
        // advances.
        countDownJob = MainScope().launch {
            for (i in seconds downTo 1) {
                textView.text =
                    "${textView.context.getString(R.string.confirm_delete)}（${i}s）"
                delay(1000L)
            }
            advanceToNextStep()
        }
    }

    override fun initContentView() {
        val binding = UserEraseDialogBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root
        this.binding = binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindClickListeners()
        // Needed because the observable delegate does not fire for its initial START value.
        updateForStep(UserEraseViewEnum.START)
    }

    override fun onStart() {
        super.onStart()
        EventTracker.logEventWithOptionalParams("DeleteUser_Dlg_Show")
    }

    override fun onStop() {
        super.onStop()
        // Stops the timer so it cannot advance the step or write to the views after the dialog
        // stops.
        countDownJob?.cancel()
        EventTracker.logEventWithOptionalParams("DeleteUser_Dlg_Close")
    }

    /**
     * Both outcomes end here, so every reported result also closes the dialog.
     */
    private fun dispatchResult(confirmed: Boolean) {
        resultCallback?.invoke(confirmed)
        dismiss()
    }

    fun setResultCallback(callback: ((Boolean) -> Unit)?) {
        this.resultCallback = callback
    }

}
