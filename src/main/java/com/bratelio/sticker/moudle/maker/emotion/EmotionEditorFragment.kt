/*
 * Drives an emotion sticker editor with four fixed slots (sad, happy, angry, love) that all show
 * the same picked image under a per-slot caption. The image comes from a template dialog or,
 * failing that, from pickRandomAsset. loadData applies it to every preview, then fills the
 * captions with random lines from a shared meme cache or from per-emotion remote-config lists.
 * Tapping a loaded slot saves it through EmotionViewModel and flies a copy into the ring preview,
 * which loadRingPreview reloads on every resume and after each flight. The view model's textStyle
 * and visibility LiveData are applied to slots by index, so initItems must build items before
 * listeners, observers or loads touch them.
 */
package com.bratelio.sticker.moudle.maker.emotion

import app.analytics.EventTracker
import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import core.AppContext
import binding.EmotionEditorBinding
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.calrolin.common.utils.RandomUtils
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import com.bratelio.sticker.moudle.maker.photo.StyleEditText
import com.bratelio.sticker.pack.PackFileUris
import com.bratelio.sticker.pojo.OnlineSticker
import app.media.ScreenUtils as StatusBarUtils
import app.media.ToastUtils
import app.media.UriUtils
import app.media.ViewUtils
import app.config.RemoteConfigManager
import app.emotion.CurrentEmotionData
import app.emotion.EmotionStickerChooseDialog
import app.emotion.EmotionTemplateDialogFragment
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sticker.api.RandomTextApiHelper
import app.session.Prefs
import app.maker.style.StyleRepository
import textstyle.TextBackground
import textstyle.TextGradient
import textstyle.TextStroke
import app.media.ScreenUtils

class EmotionEditorFragment : Fragment() {
    private var _binding: EmotionEditorBinding? = null

    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView. Callbacks that can
     * fire later (animator ends, posted runnables, animator updates) read _binding instead and
     * bail out when it is null.
     */
    private val binding get() = _binding!!

    private var portal = "Unknown"

    /**
     * The current image plus its second field: the online sticker id, a local file's base name, or
     * the template's emotion. It stays null until a template is chosen or pickRandomAsset runs,
     * and most click handlers do nothing while it is null.
     */
    private var stickerInfo: CurrentEmotionData? = null

    private val backgroundColor = Color.parseColor("#F2F3F4")
    private val viewModel by activityViewModels<EmotionViewModel>()

    /**
     * Filled by initItems. A slot's index here is the position used with viewModel.setText and
     * setVisibility and matched by the observers.
     */
    private var items = ArrayList<Item>()

    /**
     * Set when the save dialog is dismissed; the next onResume clears it and rerolls the image and
     * texts.
     */
    private var needsRefresh = false

    private var makerProcess: ToolsMakerProcess? = null

    /**
     * True when loadRingPreview found no saved previews, in which case openSaveDialog shows a
     * toast instead of opening. A preview tap clears it at once, before the save and the reload
     * finish.
     */
    private var noRingPreview = false

    /**
     * Per-instance guard so showBubbleOnce runs at most once per fragment, on top of the persisted
     * counter.
     */
    private var bubbleShown = false

    /**
     * Runs adjustBottomMargin on the first layout pass after registration. adjustBottomMargin
     * removes it again, so it fires once per onResume.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        adjustBottomMargin()
    }

    // Cache for meme texts and word lists
    private val memeTextCache = mutableListOf<String>()
    /**
     * Per-emotion caption lists keyed by emotion. Synchronized because loadMemeTexts reads it on
     * the IO dispatcher while fillRandomTexts writes it on the main thread.
     */
    private val pickEmotionCache: MutableMap<String, List<String>> =
        Collections.synchronizedMap(mutableMapOf<String, List<String>>())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        portal = arguments?.getString("portal") ?: "Unknown"
        // The process is handed on to EmotionStickerChooseDialog in openSaveDialog.
        makerProcess = arguments?.getParcelable("process")

        StyleRepository.getSharedStyleCache()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = EmotionEditorBinding.inflate(inflater, container, false)
        return _binding?.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Late animator and coroutine callbacks check _binding, so clearing it here makes them
        // skip their view work.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        unregisterLayoutListener()
    }

    /**
     * Reloads the ring preview each time the screen returns, rerolls content if the save dialog
     * asked for it, and re-arms the one-shot layout listener.
     */
    override fun onResume() {
        super.onResume()
        loadRingPreview()
        if (needsRefresh) {
            needsRefresh = false
            refresh(false)
        }
        registerLayoutListener()
    }

    /**
     * Order matters: initItems must fill items before setupListeners and observeViewModel iterate
     * it, and postPreviewSizing waits until views are measured. The template dialog opens straight
     * away, and its dismiss handler picks a random image if none was chosen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initItems()
        setupListeners()
        postPreviewSizing()
        observeViewModel()
        prefetchOnlineList()
        showTemplateDialog()
    }

    private fun applyTextStyle(text: StyleEditText) {
        // Throws if the repository has no text style yet. It runs after each random caption, so it
        // overrides the default colors and font set in setupListeners.
        val style = StyleRepository.getInstance().textStyle!!
        text.setTextStyle(
            style.styleTextColor,
            style.styleTextStrokeColor,
            style.styleTextBgColor,
            style.styleTextShadow
        )
        text.setFontResId(style.getFontResId(AppContext.getContext()))
    }

    /**
     * showParticle only adds the spin on the random button. The reset re-enables every slot before
     * new content loads.
     */
    private fun refresh(showParticle: Boolean) {
        if (showParticle) {
            spinMemeButton()
        }
        resetAllItems()
        loadData()
    }

    private fun loadData() {
        // Runs in sequence in one coroutine because pickRandomAsset must set stickerInfo before
        // the previews and captions use it. It is cancelled with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            pickRandomAsset()
            applyPreviewImages()
            applyTexts()
        }
    }

    private fun resetAllItems() {
        for (e in items) {
            resetItem(e)
        }
    }

    /**
     * Undoes the saved state set by animateStickerToPreview: the slot becomes tappable again and
     * its mask is hidden.
     */
    private fun resetItem(e: Item) {
        e.preview.isClickable = true
        e.text.isClickable = true
        e.maskView.visibility = View.GONE
    }

    private fun applyPreviewImages() {
        // Every slot gets the same image. The index is passed so each slot's visibility is tracked
        // separately. Nothing loads while stickerInfo or its uri is null.
        for ((index, e) in items.withIndex()) {
            stickerInfo?.uri?.let {
                loadImageInto(e.preview, index, it)
            }
        }
    }

    private fun showBubbleOnce() {
        // Persisted display count. Counts 0 through 4 pass, so the hint appears on at most five
        // visits across sessions.
        val count = Prefs.getInstance().getInt("emotion_bubble_show_count", 0)
        if (count > 4 || bubbleShown) return
        bubbleShown = true
        // Posted so the bubble and the preview have measured sizes. The counter is bumped only if
        // the view still exists by then.
        binding.bubble.post {
            val binds = _binding ?: return@post
            Prefs.getInstance().putInt("emotion_bubble_show_count", count + 1)
            // Centres the bubble on preview1's midpoint shifted right by 20dp. Its vertical start
            // is built from fixed dp offsets and the nextBtn, preview1, text1 and bubble heights.
            val startX = binds.preview1.width / 2f + ScreenUtils.dpToPx(20f) - binds.bubble.width / 2f
            val startY =
                ScreenUtils.dpToPx(80f).toFloat() + binds.nextBtn.height + binds.preview1.height - binds.text1.height - binds.bubble.height - ScreenUtils.dpToPx(
                    2f
                )
            binds.bubble.x = startX
            binds.bubble.y = startY
            // 19 keyframes over 4600ms give 18 steps of about 256ms each. The bubble fades in
            // during the first step, stays opaque, and fades out during the last.
            val animator1 =
                ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f)
            animator1.duration = 4600
            animator1.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    binds.bubble.alpha = 0f
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            animator1.addUpdateListener {
                val value = it.animatedValue as Float
                _binding?.bubble?.alpha = value
            }
            // 21 keyframes over 4600ms give 20 steps of 230ms each, and each unit moves the bubble
            // 20dp down from startY. After rising from 0 it bobs three times between 14dp and 20dp
            // below startY, then returns to startY.
            val animator2 = ValueAnimator.ofFloat(
                0f,
                1f,
                0.9f,
                0.8f,
                0.7f,
                0.8f,
                0.9f,
                1f,
                0.9f,
                0.8f,
                0.7f,
                0.8f,
                0.9f,
                1f,
                0.9f,
                0.8f,
                0.7f,
                0.8f,
                0.9f,
                1f,
                0f
            )
            animator2.duration = 4600
            animator2.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Starts the fade together with the bob so the two 4600ms runs stay in step.
                    animator1.start()
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            animator2.addUpdateListener {
                val value = it.animatedValue as Float
                _binding?.bubble?.y = startY + value * ScreenUtils.dpToPx(20f)
            }
            animator2.start()
        }
    }

    /**
     * Marks the slot as saved and flies a copy of its image and caption from the slot to the ring
     * preview frame.
     */
    private fun animateStickerToPreview(
        iv: SimpleDraweeView,
        text: StyleEditText,
        maskView: View
    ) {
        // Only the preview is disabled here. resetItem re-enables it and hides the mask when the
        // slot's content changes.
        iv.isClickable = false
        maskView.visibility = View.VISIBLE
        binding.flyContainer.visibility = View.VISIBLE
        binding.flyImage.setImageURI(stickerInfo?.uri, null)
        binding.flyText.text = text.text
        binding.flyText.setTextStyle(text.textColor, text.textStrokeColor, text.textBgColor, null)
        val w = iv.width
        // Target size is the ring preview frame's width less 5dp.
        val rightW = binding.ringPreviewFrame.width - ScreenUtils.dpToPx(5f)
        // x 轴坐标
        val startPos = IntArray(2)
        iv.getLocationOnScreen(startPos)
        val startX = startPos[0]
        // y 轴坐标
        val startY = startPos[1] - StatusBarUtils.getStatusBarHeight(requireContext())
        // x 轴坐标
        val endPos = IntArray(2)
        binding.ringPreviewFrame.getLocationOnScreen(endPos)
        val endX = endPos[0]
        // y 轴坐标
        val endY = endPos[1] - StatusBarUtils.getStatusBarHeight(requireContext())

        // Linear interpolation on each frame: the width goes from w to rightW and the position
        // from start to end, in screen coordinates minus the status bar height. With w=300 and
        // rightW=100, at value 0.5 the container is 200x200 and halfway between the two points.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { anim ->
            val value = anim.animatedValue as Float
            // 直接在回调中更新 flyContainer 的属性
            _binding?.let { b ->
                // 修改宽高（线性递减）
                val layoutParams = b.flyContainer.layoutParams
                val newWidth = (w - (w - rightW) * value).toInt()
                layoutParams.width = newWidth
                layoutParams.height = newWidth
                b.flyContainer.layoutParams = layoutParams

                // 修改 x 轴位置
                b.flyContainer.x = startX + (endX - startX) * value

                // 修改 y 轴位置
                b.flyContainer.y = startY + (endY - startY) * value
            }
        }
        // 设置动画监听器
        animator.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // The view may be gone by the time the animation ends.
                if (_binding == null) return
                // Reloads the ring preview after the flight, then hides the flying copy.
                loadRingPreview()
                // 动画结束后隐藏 flyContainer
                binding.flyContainer.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        })
        animator.start()
    }

    private fun shakeImage(imageView: ImageView) {
        imageView.translationY = 0f
        // translationY is -value*6dp, so over 1s the view rises 8.4dp, drops to 1.2dp, rises 7.2dp
        // and settles at 0. It is reset to 0 first so each hop starts from rest.
        val animator = ValueAnimator.ofFloat(0f, 1.4f, 0.2f, 1.2f, 0f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                imageView.translationY = -value * ScreenUtils.dpToPx(6f)
            }
            duration = 1000
        }
        animator.start()
    }

    private fun spinMemeButton() {
        // The running spin is kept in the icon's tag so a new tap can cancel it before starting
        // another.
        val tag = binding.randomIcon.tag
        if (tag is ValueAnimator) {
            tag.cancel()
        }
        // Keyframes 0,1,0,1 over 600ms give one turn forward, one back, and one forward again.
        val animator = ValueAnimator.ofFloat(0f, 1f, 0f, 1f).apply {
            addUpdateListener { anim ->
                val value = anim.animatedValue as Float
                _binding?.randomIcon?.rotation = value * 360f
            }
            duration = 600
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {
                    // The animator is stored on start and cleared on end. Cancelling an Android
                    // animator also calls onAnimationEnd, so the old tag is cleared before the new
                    // one is stored.
                    binding.randomIcon.tag = this@apply
                }
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    _binding?.randomIcon?.tag = null
                }
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }
        animator.start()
    }

    private fun openSaveDialog() {
        // noRingPreview reflects the last loadRingPreview; with nothing saved the dialog is
        // skipped.
        if (noRingPreview) {
            ToastUtils.show(AppContext.getContext(), com.lokiai.facetoon.R.string.tap_text_sticker)
            return
        }
        val dlg = EmotionStickerChooseDialog()
        dlg.process = makerProcess
        // Dismissing the dialog flags a reroll for the next resume and finishes the host activity.
        dlg.dismissCallback = {
            needsRefresh = true
            finishActivity()
        }
        dlg.show(childFragmentManager, "emotion_sticker")
    }

    fun finishActivity() {
        if (ViewUtils.isActivityInvalid(activity)) {
            return
        }
        activity?.finish()
    }

    private fun initItems() {
        val binds = binding
        // The order fixes each slot's index. The emotion string selects caption lists and is
        // passed on save.
        items.clear()
        items.add(Item(binds.preview1, binds.text1, binds.edit1, binds.mask1, binds.memeContainer1, binds.memeBtn1, binds.memeShadow1, "sad"))
        items.add(Item(binds.preview2, binds.text2, binds.edit2, binds.mask2, binds.memeContainer2, binds.memeBtn2, binds.memeShadow2, "happy"))
        items.add(Item(binds.preview3, binds.text3, binds.edit3, binds.mask3, binds.memeContainer3, binds.memeBtn3, binds.memeShadow3, "angry"))
        items.add(Item(binds.preview4, binds.text4, binds.edit4, binds.mask4, binds.memeContainer4, binds.memeBtn4, binds.memeShadow4, "love"))
    }

    private fun setupListeners() {
        // Every caption starts with the same size, font, stroke and default style; applyTextStyle
        // later replaces the colors and font.
        for (item in items) {
            val text = item.text
            text.setFontSize(28f)
            text.setFontResId(com.lokiai.facetoon.R.font.anton)
            text.setStrokeWidth(10)
            text.setTextStyle(TextGradient.DEFAULT, TextStroke.DEFAULT, TextBackground.DEFAULT, null)
            item.edit.setOnClickListener {
                val activity = activity
                if (text.isEnabled
                    && stickerInfo != null
                    && !ViewUtils.isClickThrottled(it)
                    && activity is EmotionEditorActivity
                ) {
                    // Pushes the slot's current text and colors to the view model under its index
                    // before handing the editor to the host activity. observeViewModel applies
                    // textStyle updates by this same index.
                    val index = items.indexOf(item)
                    viewModel.setText(
                        index,
                        text.text.toString(),
                        text.textColor,
                        text.textStrokeColor,
                        text.textBgColor
                    )
                    activity.startEdit(text, text.text.toString(), stickerInfo!!.uri.toString(), items.indexOf(item), item.preview)
                }
            }
            item.preview.setOnClickListener {
                // A slot can be saved only when an image is chosen, its preview tag is set
                // (loadImageInto sets it once the image has loaded) and its caption is not blank.
                if (stickerInfo != null &&
                    !ViewUtils.isClickThrottled(it) &&
                    item.preview.getTag() != null &&
                    !item.text.getText().isNullOrBlank()
                ) {
                    noRingPreview = false
                    EventTracker.logEvent("EmotionEditor_Sticker_Save")
                    animateStickerToPreview(item.preview, item.text, item.maskView)
                    shakeImage(item.memeBtn)
                    saveTextSticker(item.text, item.emotion)
                }
            }
            item.memeContainer.setOnClickListener {
                // Rerolls only this slot's caption and clears its saved state.
                if (stickerInfo == null) return@setOnClickListener
                EventTracker.logEvent("EmotionEditor_Meme_Click")
                shakeImage(item.memeBtn)
                resetItem(item)
                randomSingleText(item.text, item.emotion)
            }
        }

        binding.backBtn.setOnClickListener {
            if (!ViewUtils.isClickThrottled(it)) {
                requireActivity().finish()
            }
        }
        // Unlike the other buttons this one is not click-throttled; spinMemeButton cancels any
        // spin that is still running.
        binding.randomBtn.setOnClickListener {
            EventTracker.logEvent("EmotionEditor_Random_Click")
            refresh(true)
        }
        binding.photoBtn.setOnClickListener {
            if (!ViewUtils.isClickThrottled(it)) {
                EventTracker.logEvent("EmotionEditor_Photo_Click")
                showTemplateDialog()
            }
        }
        binding.ringBtn.setOnClickListener {
            if (!ViewUtils.isClickThrottled(it)) {
                EventTracker.logEvent("EmotionEditor_Ring_Click")
                openSaveDialog()
            }
        }
        var displayMetrics = resources.displayMetrics
        // Height divided by width: 2340x1080 gives 2.17 and keeps extraView, while 1920x1080 gives
        // 1.78 and hides it.
        val ratioHeight = displayMetrics.heightPixels / displayMetrics.widthPixels.toFloat()
        if (ratioHeight < 1.8) {
            binding.extraView.visibility = View.GONE
        }
        binding.nextBtn.setOnClickListener {
            if (!ViewUtils.isClickThrottled(it)) {
                EventTracker.logEvent("EmotionEditor_NextBtn_Click")
                openSaveDialog()
            }
        }
    }

    /**
     * Views of one slot plus its emotion key. As a data class it is compared by these views in
     * items.indexOf, and they differ per slot.
     */
    private data class Item(
        val preview: SimpleDraweeView,
        val text: StyleEditText,
        val edit: TextView,
        val maskView: View,
        val memeContainer: FrameLayout,
        val memeBtn: ImageView,
        val memeShadow: ImageView,
        val emotion: String
    )

    private suspend fun pickRandomAsset() {
        // 先从在线列表中随机选一个，为空再回退到本地资源
        val online = viewModel.repository.stickers.randomOrNull()

        /**
         * Online stickers are used only when the repository list is non-empty and the medium
         * thumbnail URL is not blank; the sticker id becomes the second field.
         */
        val onlineUrl = online?.getThumbWithSize(OnlineSticker.ThumbSize.MEDIUM)
        if (!onlineUrl.isNullOrBlank()) {
            val uri = UriUtils.parse(onlineUrl)
            stickerInfo = CurrentEmotionData(uri, online!!.id)
            return
        }

        val parent = "emotion"
        val files = viewModel.loadEmotionStickers()
        /**
         * Local fallback: a random file name from the list loadEmotionStickers returns, addressed
         * under the emotion asset folder.
         */
        val choice = files[RandomUtils.nextInt(0, files.size)]
        val uri = UriUtils.parse("asset:///$parent/$choice")
        /**
         * The text before the first dot becomes the emotion: "angry.webp" gives "angry" and
         * "a.b.png" gives "a".
         */
        val emotion = choice.split(".").first()
        stickerInfo = CurrentEmotionData(uri, emotion)
    }

    private fun postPreviewSizing() {
        // Posted so preview1 has been measured; the fly container is sized to match it before any
        // flight.
        binding.flyContainer.post {
            fillPreviewSize(this)
        }
    }

    fun registerLayoutListener() {
        // Paired with unregisterLayoutListener in onPause so the listener is only attached while
        // resumed.
        binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun unregisterLayoutListener() {
        binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    private fun adjustBottomMargin() {
        val maskRect = Rect()
        val definedSizeRect = Rect()
        val rootRect = Rect()

        val binds = binding
        binds.contentContainer.getGlobalVisibleRect(maskRect)
        binds.bottomContainer.getGlobalVisibleRect(definedSizeRect)
        binds.rootLayout.getGlobalVisibleRect(rootRect)

        val layoutParams = binds.actionContainer.layoutParams as FrameLayout.LayoutParams
        // If the space below bottomContainer inside the root is less than actionContainer's height
        // plus 70dp, bottomContainer is hidden and actionContainer is centred between
        // contentContainer's bottom and the root's bottom. Otherwise a fixed 70dp margin is used.
        // Example: root bottom 2000, content bottom 1700 and action height 120 give (300-120)/2 =
        // 90.
        val margin = if (rootRect.bottom - definedSizeRect.bottom < binds.actionContainer.measuredHeight + ScreenUtils.dpToPx(
                70f
            )
        ) {
            binds.bottomContainer.visibility = View.GONE
            (rootRect.bottom - maskRect.bottom - binds.actionContainer.measuredHeight) / 2
        } else {
            ScreenUtils.dpToPx(70f).toInt()
        }
        layoutParams.bottomMargin = margin
        binds.actionContainer.layoutParams = layoutParams
        // One-shot: later layouts keep this margin until onResume registers the listener again.
        unregisterLayoutListener()

    }

    private fun showTemplateDialog() {
        val dialog = EmotionTemplateDialogFragment().apply {
            // A chosen template replaces the image and rerolls every caption, without the spin.
            setOnTemplateSelectedListener { uri, emotion ->
                val uri = Uri.parse(uri)
                this@EmotionEditorFragment.stickerInfo = CurrentEmotionData(uri, emotion)
                resetAllItems()
                applyPreviewImages()
                applyTexts()
            }
            // If the dialog closed with no image yet, a random one is picked. Blank captions then
            // get an immediate line from the per-emotion list (or "Hi"), which the coroutine's
            // random texts may overwrite when they arrive.
            setOnDismissListener {
                if (stickerInfo == null) {
                    refresh(false)
                }
                fillRandomTexts()
            }
        }
        dialog.show(childFragmentManager, "emotion_dialog")
        EventTracker.logEvent("EmotionEditor_Template_Dlg_Show")
    }

    private fun fillPreviewSize(bg: EmotionEditorFragment?) {
        // Returns when the view has already been destroyed. The caption font set here differs from
        // the slots' anton font.
        val binds = bg?._binding ?: return
        val caption = binds.flyText
        caption.setFontSize(28f)
        caption.setFontResId(com.lokiai.facetoon.R.font.roboto_black)
        caption.setStrokeWidth(10)
        val bottomBar = binding.flyContainer
        val lp = bottomBar.layoutParams
        lp.width = binds.preview1.width
        lp.height = binds.preview1.height
        bottomBar.layoutParams = lp
    }

    private fun observeViewModel() {
        // Applies an update to the slot whose index equals the emitted value's size field. A
        // changed color or text clears the slot's saved state, while an unchanged one leaves the
        // mask in place.
        viewModel.textStyle.observe(viewLifecycleOwner) {
            for (i in 0 until items.size) {
                if (it.size != i) {
                    continue
                }
                val editor = items[i].text
                if (!editor.textColor.isSameColor(it.color) || it.text != editor.text) {
                    resetItem(items[i])
                }
                items[i].text.text = it.text
                items[i].text.setTextStyle(it.color, it.strokeColor, it.bgColor, null)
                break
            }
        }
        // Shows a slot's caption only when its position is selected. loadImageInto passes false
        // and then true for the same positions through viewModel.setVisibility. The bubble hint
        // follows the first slot becoming selected.
        viewModel.visibility.observe(viewLifecycleOwner) {
            for (i in 0 until items.size) {
                if (it.position == i) {
                    if (it.position == 0 && it.selected) {
                        showBubbleOnce()
                    }
                    items[i].text.visibility = if (it.selected) View.VISIBLE else View.INVISIBLE
                }
            }
        }
    }

    private fun applyTexts() {
        for (e in items) {
            randomSingleText(e.text, e.emotion)
        }
    }

    private fun fillRandomTexts() {
        // Fills only blank captions, synchronously. The remote list is fetched once per emotion
        // and fetched again while it is empty, with "Hi" as the fallback.
        for (item in items) {
            val currentText = item.text.text
            if (!currentText.isNullOrBlank()) {
                continue
            }
            if (pickEmotionCache[item.emotion].isNullOrEmpty()) {
                pickEmotionCache[item.emotion] = RemoteConfigManager.getInstance().getPickEmotionList(item.emotion)
            }
            item.text.setText(pickEmotionCache[item.emotion]?.randomOrNull() ?: "Hi")
        }
    }

    private suspend fun loadMemeTexts(emotion: String): List<String> {
        // Once the shared meme list has been fetched, it is returned for every emotion.
        synchronized(memeTextCache) {
            if (memeTextCache.isNotEmpty()) {
                return memeTextCache.toList()
            }
        }
        return try {
            // This call does not wait for the fetch. Until the fetch finishes with a non-empty
            // result, callers get the per-emotion list below. It runs in the fragment's
            // lifecycleScope, not the view's.
            lifecycleScope.launch(Dispatchers.IO) {
                val texts = RandomTextApiHelper.allRandomText()
                synchronized(memeTextCache) {
                    if (!texts.isNullOrEmpty()) {
                        memeTextCache.clear()
                        memeTextCache.addAll(texts)
                        memeTextCache.toList()
                    }
                }
            }
            if (!pickEmotionCache.containsKey(emotion)) {
                // A null or empty remote list throws through !!, which the catch below turns into
                // "Hi"; an empty list is not cached.
                val list = RemoteConfigManager.getInstance().getPickEmotionList(emotion)!!.takeIf { it.isNotEmpty() }!!
                pickEmotionCache[emotion] = list
                list.toList()
            } else {
                // A cached empty list, which fillRandomTexts can store, also ends in "Hi".
                pickEmotionCache[emotion]!!.takeIf { it.isNotEmpty() }!!
            }
        } catch (e: Throwable) {
            listOf("Hi")
        }
    }

    /**
     * Picks one line at random on the IO dispatcher; the "Hi" fallback covers an empty list.
     */
    private suspend fun loadRandomText(c: String): String = withContext(Dispatchers.IO) {
        val list = loadMemeTexts(c)
        val candidates = if (list.isEmpty()) listOf("Hi") else list
        candidates.random()
    }

    private fun loadImageInto(iv: SimpleDraweeView, position: Int, uri: Uri) {
        // While loading, the slot's visibility is false and its tag is null, which blocks saving;
        // on success the tag holds the uri. On failure neither is updated, so the slot stays
        // unsavable.
        viewModel.setVisibility(position, false)
        iv.tag = null
        val cml: DraweeController = Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    iv.tag = uri
                    viewModel.setVisibility(position, true)
                }
            })
            .build()
        iv.controller = cml
    }

    private fun saveTextSticker(text: StyleEditText, emotion: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so leaving the screen cancels the save.
            viewModel.saveTextSticker(text, stickerInfo, emotion)
        }
    }

    private fun loadRingPreview() = viewLifecycleOwner.lifecycleScope.launch {
        // Reads the saved list off the main thread; the last path is the one shown.
        val paths = withContext(Dispatchers.IO) {
            viewModel.loadRingPreviewList()
        }

        // An empty list shows a transparent color resource and sets noRingPreview, which blocks
        // openSaveDialog.
        if (paths.isEmpty()) {
            noRingPreview = true
            binding.ringPreview.setImageURI(UriUtil.getUriForResourceId(android.R.color.transparent))
        } else {
            noRingPreview = false
            val src = paths.last()
            // 本地路径直接用 Uri.fromFile
            // 非本地路径经 PackFileUris 解析
            val uri = if (UriUtils.isLocalPath(src)) Uri.fromFile(File(src)) else PackFileUris.toUri(src)
            binding.ringPreview.setImageURI(uri.toString())
        }
    }

    private fun prefetchOnlineList() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Only the first emission is awaited and errors are dropped. pickRandomAsset reads
                // viewModel.repository.stickers and falls back to local assets when that list is
                // empty.
                viewModel.repository.loadStickers().first()
            } catch (_: Throwable) {
                // ignore
            }
        }
    }

    private fun randomSingleText(text: StyleEditText, emotion: String) =
        viewLifecycleOwner.lifecycleScope.launch {
            val value = loadRandomText(emotion)
            text.text = value
            applyTextStyle(text)
        }

    companion object
}
