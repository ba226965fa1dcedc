/*
 * Screen where the user types feedback of up to 600 characters and sends it through
 * FeedbackSender. onCreate inflates the binding before setupViews runs, because setupViews uses it
 * throughout. A text watcher enables submit, cuts overlong input and updates the counter on every
 * change. Submitting sets a flag that makes the next onStop finish the activity.
 */
package com.bratelio.sticker.moudle.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import app.binding.FeedbackEditorBinding
import app.media.TextInputUtils
import beldetro.BaseActivity
import feedback.FeedbackSender

class FeedbackEditActivity : BaseActivity() {

    /**
     * Read in onStop, so the screen closes the next time it stops after a submit.
     */
    private var submitted = false
    private lateinit var binding: FeedbackEditorBinding

    private val maxLength = 600

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackEditActivity::class.java))
        }
    }

    private fun setupViews() {
        binding.titleView.setTitleText("Feedback")
        binding.submit.isEnabled = false
        // Posted with a 100 ms delay instead of called directly, so the keyboard request runs
        // after onCreate has returned.
        binding.input.postDelayed({
            showKeyboard()
        }, 100)
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val editable = binding.input.text
                val text = editable.toString()

                val length = text.length
                // Submit needs at least five characters; a four-character text leaves it disabled.
                binding.submit.isEnabled = length > 4

                // A paste that makes the text 650 characters long is cut to 600. The setText call
                // triggers this watcher again, but the shorter text skips this branch. A cursor
                // past the cut, such as 650, moves to the end at 600; a cursor inside the kept
                // text stays where it was.
                if (length > maxLength) {
                    val selectionIndex = Selection.getSelectionEnd(editable)
                    val truncated = text.substring(0, maxLength)
                    binding.input.setText(truncated)
                    val finalEdit = binding.input.text
                    val finalSelectionIndex = if (selectionIndex > truncated.length) finalEdit?.length ?: 0 else selectionIndex
                    Selection.setSelection(finalEdit, finalSelectionIndex)
                }

                // Reads the length after any cutting, so the counter never shows more than
                // 600/600.
                binding.num.text = "${binding.input.text?.length ?: 0}/$maxLength"
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.submit.setOnClickListener {
           submitFeedback(it)
        }
    }

    private fun submitFeedback(view: View) {
        submitted = true
        val content = binding.input.text?.toString() ?: ""
        FeedbackSender.send(this, content)
    }

    private fun showKeyboard() {
        TextInputUtils.showKeyboardForView(this, binding.input)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FeedbackEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    override fun onStop() {
        super.onStop()
        if (submitted) {
            finish()
        }
    }
}
