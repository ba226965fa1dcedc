/*
 * Bottom sheet for renaming an existing bookmark collection. showDialog records the old name and
 * the result callback before showing. onViewCreated wires the close button, the keyboard's done
 * action, a text watcher that enables Done for trimmed names of three or more characters, and the
 * Done button. Both submit paths run onRenameClick, which rejects fast repeat clicks and empty,
 * short or unchanged names. It then asks CollectionManager2 to rename, and on success dismisses
 * and passes the renamed collection to the callback.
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
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.analytics.EventTracker
import app.media.TextInputUtils
import app.media.ViewUtils
import app.collection.CollectionData
import app.collection.CollectionManager2
import core.AppContext
import databinding.BookmarkRenameBinding
import com.calrolin.collection.R

class BookmarkRenameDialog : BindingDialogFragment<BookmarkRenameBinding>() {

    private var oldName : String ? = null
    /**
     * Invoked only with (true, result) after a successful rename; failures show a toast and never
     * call it.
     */
    private var callback: ((Boolean, CollectionData?) -> Unit) ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
        EventTracker.logEventWithParams("Bookmark_Rename_Show")
    } // end onCreate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        binding?.let { binding ->
            binding.newEdt.addTextChangedListener(RenameTextWatcher(binding, this))
            binding.doneBtn.setOnClickListener { view -> onRenameClick(this, binding, view) }
        }
    } // end onViewCreated()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): BookmarkRenameBinding {
        val b = BookmarkRenameBinding.inflate(inflater, container, false)
        applyWindowInsets(b.contentLayout)
        return b
    }

    private fun setupViews() {
        binding?.let { binding ->
            binding.closeBtn.setOnClickListener { view -> onCancelClick(this, view) }
            binding.newEdt.setOnEditorActionListener { v, actionId, event -> isDoneKey(v, actionId, event) }
        } // end let
    } // end setupViews()

    private fun onRenameClick(dialog: BookmarkRenameDialog, binding: BookmarkRenameBinding, view: View) {
        if (ViewUtils.isFastClick(view)) {
            return
        } // end if
        
        EventTracker.logEventWithParams("Bookmark_Rename_Done_Click")
        
        // Without an old name from showDialog there is nothing to rename, so the empty-name toast
        // is shown.
        if (TextUtils.isEmpty(dialog.oldName)) {
            Toast.makeText(AppContext.context, dialog.getString(R.string.bookmark_name_empty), Toast.LENGTH_SHORT)
                .show()
            return
        }
        
        var newName = (binding.newEdt.text?.trim() ?: "").toString()
        
        if (newName.isNullOrEmpty()) {
            Toast.makeText(AppContext.context, dialog.getString(R.string.bookmark_name_empty), Toast.LENGTH_SHORT)
                .show()
            return
        }
        
        // Names shorter than three characters return silently with no toast. The watcher keeps
        // Done disabled for them, but the keyboard's done action still reaches here.
        if (newName.length < 3) {
            return
        }
        
        // Renaming to the same name, for example "Cats" to "Cats", is treated as a save failure;
        // the comparison is case-sensitive.
        if (TextUtils.equals(newName, dialog.oldName)) {
            Toast.makeText(AppContext.context, dialog.getString(R.string.bookmark_save_failed), Toast.LENGTH_SHORT)
                .show()
            return
        }
        
        // The !! holds because the empty check above has already returned for a null oldName.
        val result = CollectionManager2.renameCollection(dialog.oldName!!, newName)
        if (result != null) {
            // Dismisses before the callback runs; allowing state loss lets it proceed even after
            // state has been saved.
            dialog.dismissAllowingStateLoss()
            dialog.callback?.invoke(true, result)
        } else {
            Toast.makeText(AppContext.context, dialog.getString(R.string.bookmark_save_failed), Toast.LENGTH_SHORT)
                .show()
        }
    } // end onRenameClick()

    private fun isDoneKey(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The done action submits the rename and is consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Passes the edit view as the clicked view, so the fast-click check in onRenameClick
            // is made against it rather than Done.
            binding?.let { binding -> onRenameClick(this, binding, v) }
            return true
        }
        return false
    }

    private fun onCancelClick(dialog: BookmarkRenameDialog, v: View) {
        dialog.dismissAllowingStateLoss()
    }

    // EditTextWatcher
    class RenameTextWatcher(private val binding: BookmarkRenameBinding, private val dialog : BookmarkRenameDialog) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Runs after the change and also uses the trimmed text for the hint flag, so spaces alone
         * keep the flag visible.
         */
        override fun afterTextChanged(s: Editable?) {
            var text = (binding.newEdt.text?.trim() ?: "").toString()
            if (TextUtils.isEmpty(text) || text.length < 3) {
                binding.doneBtn.isEnabled = false
                binding.doneBtn.setTextColor(Color.parseColor("#999999"))
            } else {
                binding.doneBtn.isEnabled = true
                binding.doneBtn.setTextColor(dialog.resources.getColor(R.color.bookmark_done_enabled))
            } // end if

            binding.newEdtFlag.visibility = if (TextUtils.isEmpty(text)) View.VISIBLE else View.GONE
        } // end afterTextChanged()
    } // end RenameTextWatcher

    private fun focusEditText(dialog: BookmarkRenameDialog, binding: BookmarkRenameBinding) {
        TextInputUtils.showKeyboard(dialog.context, binding.newEdt)
    } // end focusEditText()

    /**
     * Must be used instead of show() so that oldName is set; without it every rename is refused as
     * empty.
     */
    fun showDialog(manager: FragmentManager, oldName : String, callback: ((Boolean, CollectionData?) -> Unit)?) {
        this.oldName = oldName
        this.callback = callback
        show(manager, "dialog_bookmark_rename")
    }
    
    /**
     * The delayed keyboard request runs only when dismiss() itself is called; onRenameClick and
     * onCancelClick call dismissAllowingStateLoss instead.
     */
    override fun dismiss() {
        binding?.let { binding ->
            binding.newEdt.postDelayed({ focusEditText(this, binding) }, 300L)
        }
        super.dismiss()
    }
}
