/*
 * Bottom sheet for naming and creating a new bookmark collection. showDialog stores the result
 * callback and bindAnim before showing. The text watcher enables Done only once the trimmed name
 * has at least three characters, and Done or the keyboard's done action calls saveBookmark.
 * saveBookmark creates the collection through CollectionManager2, adds the sticker set via
 * setSticker when there is one, and reports through the callback before dismissing.
 */
package bookmark2

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.analytics.EventParams
import app.analytics.EventTracker
import app.media.TextInputUtils
import app.collection.CollectionData
import app.collection.CollectionManager2
import core.AppContext
import databinding.BookmarkCreateBinding
import com.calrolin.collection.R

class BookmarkCreateDialog : BindingDialogFragment<BookmarkCreateBinding>() {

    /**
     * Receives (true, collection) on success and (false, null) on close, empty name or failure;
     * when it is null, results are dropped.
     */
    private var callback: ((Boolean, CollectionData ?) -> Unit) ? = null
    private var bindAnim: Boolean? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): BookmarkCreateBinding {
        val b = BookmarkCreateBinding.inflate(inflater, container, false)
        applyWindowInsets(b.contentLayout)
        return b
    }

    private fun setupViews() {
        binding?.let { binding ->
            binding.closeBtn.setOnClickListener {
                callback?.invoke(false, null)
                dismiss()
            }

            // Starts disabled and grey; only CreateTextWatcher enables it again.
            binding.doneBtn.isEnabled = false
            binding.doneBtn.setTextColor(Color.parseColor("#999999"))

            binding.newEdt.addTextChangedListener(CreateTextWatcher(binding))

            // Done saves as the Done button does, only while it is enabled, and is consumed;
            // otherwise default handling runs.
            binding.newEdt.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE && binding.doneBtn.isEnabled) saveBookmark(binding)
                actionId == EditorInfo.IME_ACTION_DONE
            }

            binding.doneBtn.setOnClickListener {
                saveBookmark(binding)
            }
        }
    }

    private fun saveBookmark(binding: BookmarkCreateBinding) {
        val bookmarkName = (binding.newEdt.text?.trim() ?: "").toString()
        // A name of only spaces trims to empty; the callback hears a failure but the dialog stays
        // open.
        if (bookmarkName.isNullOrEmpty()) {
            callback?.invoke(false, null)
            Toast.makeText(AppContext.context, getString(R.string.bookmark_name_empty), Toast.LENGTH_SHORT).show()
            return
        } // end if

        // The portal value is On when the switch is off, matching the negated flag passed to
        // createCollection below.
        EventTracker.sendEvent("Bookmark_Done_Click", EventParams.factory.putPortal(if (!binding.visibilitySwitch.isChecked) "On" else "Off"))

        var result = CollectionManager2.createCollection(
            bookmarkName,
            bindAnim,
            !binding.visibilitySwitch.isChecked,
            2
        )

        // A null result means creation failed; failure is reported and the dialog stays open.
        if (result == null) {
            callback?.invoke(false, null)
            Toast.makeText(AppContext.context, getString(R.string.bookmark_save_failed), Toast.LENGTH_SHORT).show()
            return
        } // end if
        
        var coll : CollectionData = result

        // 本地创建不出错，就开始往该收藏中添加表情
        val targetSticker = getSticker()
        if (targetSticker != null) {
            // The sticker is added by the collection's name rather than its data; success is
            // judged only by whether the returned list has a non-null first element.
            var added = CollectionManager2.addStickerToCollections(targetSticker, true, mutableListOf(bookmarkName))
            var isCompleteCreatedBookmark = added.firstOrNull() != null

            // If the sticker could not be added, the callback gets (false, null) even though the
            // collection already exists.
            if (isCompleteCreatedBookmark && callback != null) {
                callback?.invoke(true, coll)
            } else {
                callback?.invoke(false, null)
            } // end if

            dismiss()
        } else {
            // With no sticker to add, creation alone counts as success.
            callback?.invoke(true, coll)
            dismiss()
        } // end if

        return
    }

    // EditTextWatcher
    class CreateTextWatcher(private val binding: BookmarkCreateBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Reads the field rather than s and trims it, so "  ab " counts as two characters and
            // keeps Done disabled.
            var trimmed = (binding.newEdt.text?.trim() ?: "").toString()
            
            if (TextUtils.isEmpty(trimmed) || trimmed.length < 3) {
                binding.doneBtn.isEnabled = false
                binding.doneBtn.setTextColor(Color.parseColor("#999999"))
            } else {
                binding.doneBtn.isEnabled = true
                binding.doneBtn.setTextColor(Color.parseColor("#5DA8FF"))
            } // end if

            // The hint flag checks the untrimmed s, so spaces alone hide it while Done stays
            // disabled.
            binding.newEdtFlag.visibility = if (TextUtils.isEmpty(s)) View.VISIBLE else View.GONE
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private fun focusEditText(dialog: BookmarkCreateDialog, binding: BookmarkCreateBinding) {
        TextInputUtils.showKeyboard(dialog.context, binding.newEdt)
    }

    /**
     * Use this rather than show() so callback and bindAnim are set before the dialog appears.
     */
    fun showDialog(manager: FragmentManager, bindAnim : Boolean?, callback: ((Boolean, CollectionData ?) -> Unit)?) {
        this.callback = callback
        this.bindAnim = bindAnim

        EventTracker.logEventWithParams("Bookmark_NewDlg_Click")
        show(manager, "dialog_bookmark_create")
    }

    override fun dismiss() {
        // Requests the keyboard on the edit field 300 ms after dismissal starts; the posted
        // runnable holds this dialog and binding until it runs.
        binding?.let { binding ->
            binding.newEdt.postDelayed({ focusEditText(this, binding) }, 300L)
        }
        super.dismiss()
    }
}
