package app.textedit

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.bratelio.sticker.moudle.maker.photo.StyleEditText
import textstyle.TextBackground
import textstyle.TextGradient
import textstyle.TextShadow2
import textstyle.TextStroke

/**
 * The DIY maker's text editor: the text is typed in a field and shown in its style; Done renders
 * it to a bitmap for the canvas. A stickerId of -1 means a new text (onAdded), else the text of
 * that sticker is edited (onSaved); Delete and Cancel report onDeleted and onCancelled.
 */
class TextEditFragment : Fragment() {

    interface EditListener {
        fun onSaved(textBitmap: Bitmap?, stickerId: Int, text: String, colors: TextGradient, stroke: TextStroke,
                    bg: TextBackground, shadow: TextShadow2?, size: Float, fontResId: Int, bubbleId: Int)

        fun onDeleted(stickerId: Int)

        fun onCancelled(stickerId: Int)

        fun onAdded(textBitmap: Bitmap?, text: String, colors: TextGradient, stroke: TextStroke,
                    bg: TextBackground, shadow: TextShadow2?, size: Float, fontResId: Int, bubbleId: Int, extraString: String?)
    }

    private var listener: EditListener? = null
    private var stickerId = -1
    private var text: String = ""
    private var colors: TextGradient = TextGradient.NORMAL
    private var stroke: TextStroke = TextStroke.NONE
    private var bg: TextBackground = TextBackground.NONE
    private var shadow: TextShadow2? = null
    private var size = 38f
    private var fontResId = 0
    private var align = Gravity.CENTER
    private var bubbleId: String? = null
    private var styleName: String? = null
    private var interactive = true
    private var root: View? = null

    fun setListener(listener: EditListener?) {
        this.listener = listener
    }

    /** While not interactive the editor takes no input. */
    fun setInteractive(enabled: Boolean) {
        interactive = enabled
        root?.isEnabled = enabled
    }

    /** Closes the editor as a cancel, unless the state is already saved. */
    fun dismissSafely() {
        if (isAdded && !parentFragmentManager.isStateSaved) {
            listener?.onCancelled(stickerId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val preview = StyleEditText(context).apply {
            setFontSize(size)
            if (fontResId != 0) setFontResId(fontResId)
            setGravity(align)
            applyStyles(colors, stroke, bg, shadow, true)
            text = this@TextEditFragment.text
        }
        val input = EditText(context).apply {
            setText(this@TextEditFragment.text)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    preview.text = s?.toString() ?: ""
                }
            })
        }
        val buttons = LinearLayout(context).apply {
            addView(Button(context).apply {
                text = context.getString(android.R.string.cancel)
                setOnClickListener { if (interactive) listener?.onCancelled(stickerId) }
            })
            if (stickerId != -1) {
                addView(Button(context).apply {
                    text = "Delete"
                    setOnClickListener { if (interactive) listener?.onDeleted(stickerId) }
                })
            }
            addView(Button(context).apply {
                text = context.getString(android.R.string.ok)
                setOnClickListener { if (interactive) done(preview, input.text.toString()) }
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(preview)
            addView(input)
            addView(buttons)
            isEnabled = interactive
            root = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        root = null
    }

    private fun done(preview: StyleEditText, value: String) {
        val bitmap = if (value.isBlank()) null else preview.getScrollScreenShot()
        val bubble = bubbleId?.toIntOrNull() ?: 0
        val font = preview.fontResId
        if (stickerId == -1) {
            listener?.onAdded(bitmap, value, colors, stroke, bg, shadow, size, font, bubble, styleName)
        } else {
            listener?.onSaved(bitmap, stickerId, value, colors, stroke, bg, shadow, size, font, bubble)
        }
    }

    companion object {
        /** The styles live in the instance; a recreated editor starts from the defaults. */
        @JvmStatic
        fun newInstance(
            stickerId: Int, text: String?, colors: TextGradient?, stroke: TextStroke?, bg: TextBackground?,
            shadow: TextShadow2?, size: Float, fontResId: Int, align: Int, bubbleId: String?, styleName: String?,
        ): TextEditFragment = TextEditFragment().apply {
            this.stickerId = stickerId
            this.text = text ?: ""
            this.colors = colors ?: TextGradient.NORMAL
            this.stroke = stroke ?: TextStroke.NONE
            this.bg = bg ?: TextBackground.NONE
            this.shadow = shadow
            this.size = size
            this.fontResId = fontResId
            this.align = align
            this.bubbleId = bubbleId
            this.styleName = styleName
        }
    }
}
