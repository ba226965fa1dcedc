/*
 * Shows a text editor over the emotion list, opened by EmotionEditorActivity.startEdit. onCreate
 * reads uri, text and index from the arguments set by newInstance. onViewCreated postpones the
 * enter transition, then setupViews styles the preview StyleEditText, wires the color strip, the
 * title bar and the input watcher, and calls bindState, which fills in the content and starts the
 * transition. Text typed into stickerTextInput is copied into the preview. Done saves the text and
 * current style through the activity-scoped EmotionViewModel under the same index, then leaves
 * through the activity's back press.
 */
package com.bratelio.sticker.moudle.maker.emotion

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.EventTracker
import app.binding.EmotionTextFragmentBinding
import app.emotion.EmotionAnimationAdapter
import app.extensions.isFastClick
import app.media.TextInputUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.TextStyle
import com.bratelio.sticker.moudle.maker.photo.StyleEditText
import core.AppContext
import textstyle.TextBackground
import textstyle.TextFill
import textstyle.TextGradient
import textstyle.TextStroke
import colorboard.StickerAdapter
import titlebar.TitleBar
import tracking.EventBuilder

class EmotionTextEditFragment : Fragment() {

    private var _binding: EmotionTextFragmentBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView, because onDestroyView sets _binding back
     * to null.
     */
    private val binding: EmotionTextFragmentBinding
        get() = _binding!!
    /**
     * activityViewModels scopes this model to the host activity, so it outlives this fragment
     * after it is popped.
     */
    private val viewModel: EmotionViewModel by activityViewModels()
    private var uri: String? = null
    private var text: String? = null
    private var index: Int = 0
    /**
     * Supplied by setStyleEditText and read only in setupViews. When it is null, the preview keeps
     * the default font.
     */
    private var styleEditText: StyleEditText? = null

    private fun setupViews() {
        val colorBoard = StickerAdapter(StickerAdapter.DetailListener.ANIM).apply {
            this.setItems(TextStyle.colors)
            this.setOnColorSelected { fill, position ->
                EventTracker.logEventWithParams(
                    "EmotionText_Color_Select", EventBuilder.create().add("index", "$position").build()
                )
                // Starts from the preview's current fill, stroke and background, so each branch
                // replaces only what it sets. For example, picking entry 5 while the background
                // type is 0 changes only the fill and keeps the stroke and background.
                var builder = binding.editText.textColor
                var strokeColor = binding.editText.textStrokeColor
                var bgColor = binding.editText.textBgColor

                // The first two entries are fixed presets; the others tint the text,
                // or the background when its type is 1 or 2.
                if (position == 0) {
                    builder = TextGradient(TextFill.BASE_COLORS)
                    strokeColor = TextStroke(TextFill.CONTRAST_COLORS, strokeColor.width)
                    bgColor = TextBackground.NONE
                } else if (position == 1) {
                    builder = TextGradient(TextFill.CONTRAST_COLORS)
                    strokeColor = TextStroke(TextFill.BASE_COLORS, strokeColor.width)
                    bgColor = TextBackground.NONE
                } else if (bgColor.type != 1 && bgColor.type != 2) {
                    // copyOf gives the style its own array instead of sharing the palette entry's
                    // array.
                    builder = TextGradient(fill.colors.copyOf())
                } else {
                    // When the background type is 1 or 2, the picked colors recolor the background
                    // and the text fill stays the same.
                    bgColor = TextBackground(fill.colors.copyOf())
                }
                binding.editText.setStyle(
                    builder,
                    strokeColor,
                    bgColor,
                    null,
                )
            }
        }
        binding.textColorList.apply {
            adapter = colorBoard
            layoutManager = LinearLayoutManager(AppContext.get(), LinearLayoutManager.HORIZONTAL, false)
        }

        val rightTitle =
            TitleBar.TitleBarAction(requireContext(), getString(R.string.done)).apply {
                setOnClickListener {
                    if (it.isFastClick()) return@setOnClickListener
                    EventTracker.sendEvent("EmotionText_Done_Click")
                    if (activity is EmotionEditorActivity) {
                        val text = binding.editText.text
                        // Blank or empty text is not saved, but the editor still closes, so the
                        // model's entry at index is left as it was.
                        if (text?.isNullOrBlank() == false) {
                            viewModel.setText(
                                index,
                                binding.editText.text.toString(),
                                binding.editText.textColor,
                                binding.editText.textStrokeColor,
                                binding.editText.textBgColor
                            )
                        }
                        (activity as EmotionEditorActivity).onBackPressed()
                    }
                }
            }.also {
                (it.view as TextView).apply {
                    typeface = Typeface.DEFAULT_BOLD
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.design_title))
                }
            }

        val titleConfig = TitleBar.TitleBarConfig.TitleBarConfigBuilder()
            .setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            .setOnBackClick { requireActivity().onBackPressed() }
            .setTitle("Editor")
            .setTitleColor(ContextCompat.getColor(requireContext(), R.color.black))
            .setRightAction(rightTitle)
            .setBackIcon(R.drawable.thin_back)
            .setBackEnabled(true)
            .build()
        binding.titleBar.apply {
            setConfig(titleConfig)
            clearPadding()
        }

        binding.editText.apply {
            this.setFontSize(38f)
            this.setStrokeWidth(10)
            // The caller's font and full style, including its shadow, are applied first. The view
            // model's style below can then replace the colors.
            if (styleEditText != null) {
                this.setFontResId(styleEditText!!.fontResId)
                this.setStyle(
                    styleEditText!!.textColor,
                    styleEditText!!.textStrokeColor,
                    styleEditText!!.textBgColor,
                    styleEditText!!.textShadow
                )
            } else {
                this.setFontResId(R.font.roboto_black)
            }
        }

        val stickerInput = binding.stickerTextInput
        stickerInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Copies every edit into the preview. A null Editable becomes empty text.
                binding.editText.text = s?.toString() ?: ""
            }

        })

        // Runs after the caller's style, so when textStyle holds a value, its fill, stroke and
        // background take priority over what was set above.
        viewModel.textStyle.value?.let {
            binding.editText.setStyle(it.color, it.strokeColor, it.bgColor, null)
        }

        bindState()
    }

    private fun bindState() {
        binding.editText.text = text
        binding.stickerTextInput.apply {
            // setText here also fires the watcher above, which writes the same text into editText
            // again.
            setText(text ?: "")
            // Puts the cursor at the end. For example, "Hi" places it at position 2.
            setSelection(text?.length ?: 0)
        }
        binding.preview.setImageURI(uri)
        // Must equal the name startEdit gave the tapped image (uri plus index), or the shared
        // element will not animate.
        ViewCompat.setTransitionName(binding.preview, uri + index)
        // Releases the enter transition that onViewCreated postponed, now that the preview has its
        // image and transition name.
        startPostponedEnterTransition()
        TextInputUtils.showKeyboard(requireContext(), binding.stickerTextInput)
        binding.textColorList.isVisible = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            uri = it.getString("uri")
            text = it.getString("text")
            index = it.getInt("index")
        }
        // Animates the preview back to the list image when this fragment is popped.
        sharedElementReturnTransition = EmotionAnimationAdapter()
        EventTracker.sendEvent("EmotionText_Open")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = EmotionTextFragmentBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses _binding without !! because onDestroyView, which runs before onDestroy, has already
        // set it to null. The list passed in can therefore contain null.
        TextInputUtils.hideKeyboard(requireContext(), listOf(_binding?.stickerTextInput))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Holds the shared-element animation until bindState has set the preview's image and name.
        postponeEnterTransition()
        setupViews()
    }

    companion object {
        /**
         * The keys used here are the ones onCreate reads back.
         */
        fun newInstance(text: String, uriString: String, index: Int) =
            EmotionTextEditFragment().apply {
                arguments = Bundle().apply {
                    putString("uri", uriString)
                    putString("text", text)
                    putInt("index", index)
                }
            }
    }

    /**
     * startEdit calls this right after newInstance and before committing, so the style is in place
     * by the time setupViews runs.
     */
    fun setStyleEditText(styleEditText: StyleEditText) {
        this.styleEditText = styleEditText
    }
}
