package tagselect

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * Edits the tags of a made sticker: the tags from "photo_tags" show as chips that a tap removes,
 * and text typed in the field becomes a new tag on the keyboard's done key or on onDoneClick.
 */
class TagSelectFragment : Fragment() {

    /** The tags as edited so far, in order, without repeats. */
    val tags = ArrayList<String>()

    private var chipGroup: ChipGroup? = null
    private var input: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getStringArrayList("photo_tags")?.forEach { addTag(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val edit = EditText(context).apply {
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    addTypedTag()
                    true
                } else false
            }
        }
        val group = ChipGroup(context)
        input = edit
        chipGroup = group
        showTags()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(edit)
            addView(group)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        chipGroup = null
        input = null
    }

    /** Keeps the text still in the field as a tag and closes the editor. */
    fun onDoneClick() {
        addTypedTag()
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun addTypedTag() {
        val edit = input ?: return
        if (addTag(edit.text.toString())) showTags()
        edit.setText("")
    }

    private fun addTag(tag: String?): Boolean {
        val text = tag?.trim().orEmpty()
        if (text.isEmpty() || tags.contains(text)) return false
        tags.add(text)
        return true
    }

    private fun showTags() {
        val group = chipGroup ?: return
        group.removeAllViews()
        tags.forEach { tag ->
            group.addView(Chip(group.context).apply {
                text = tag
                isCloseIconVisible = true
                setOnCloseIconClickListener {
                    tags.remove(tag)
                    showTags()
                }
            })
        }
    }
}
