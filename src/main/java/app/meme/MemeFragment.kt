/*
 * Shows a searchable grid of meme stickers fed by the view model's paging data, and renders each
 * item's caption into a 512×512 bitmap using a styled editor view that is added to a container
 * only long enough to be captured. Typing goes through SearchTextWatcher into searchByKeyword,
 * which waits 500 ms before passing the query to the view model. The paging and load-state flows
 * collected in onViewCreated push results and the loading indicator into the adapter. The adapter
 * calls CacheRenderer to get caption bitmaps and ItemClickHandler for taps. binding is set in
 * onCreateView and must be set before setupViews or addEditorView runs; bitmapCache is shared
 * across renders and locked on itself.
 */
package app.meme

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.binding.StickerSearchBinding
import app.media.defaultSpacing
import app.media.TextInputUtils
import app.meme2.MemeItem
import app.meme2.MemeViewModel
import base.BaseFragment
import com.calrolin.common.utils.DensityUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.Material
import com.bratelio.sticker.moudle.maker.TextStyle
import com.bratelio.sticker.moudle.maker.meme.MEMEActivity
import com.bratelio.sticker.moudle.maker.meme.MEMEAdapter
import com.bratelio.sticker.moudle.maker.photo.StyleEditText
import com.bratelio.sticker.pojo.MixSticker
import beldetro.BeldeTro
import logging.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import core.AppContext
import java.util.WeakHashMap

class MemeFragment : BaseFragment() {
    private val viewModel: MemeViewModel by viewModels()

    // 用于缓存已生成的 bitmap
    private val bitmapCache = WeakHashMap<Material, Pair<String, Bitmap>>()

    // 适配器初始化
    private val adapter by lazy {
        // The bound references create one CacheRenderer and one ItemClickHandler when the lazy
        // adapter is first used. The adapter gets the fragment's lifecycleScope, not the view
        // lifecycle scope.
        MEMEAdapter(lifecycleScope, viewModel, CacheRenderer()::renderCache).apply {
            onMemeClick = ItemClickHandler()::onItemClick
        }
    }

    /**
     * Set in onCreateView. Code that uses binding!! assumes that has already happened.
     */
    private var binding: StickerSearchBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_maker_meme, container, false)
        binding = StickerSearchBinding.bind(view)
        // A no-op listener makes the container for the temporary editors consume its own clicks.
        binding!!.textCreatorContainerClick.setOnClickListener(::onNoopClickView)

        return view
    }

    private var searchJob: Job? = null
    override fun onDestroyView() {
        super.onDestroyView()
        // searchJob runs in the fragment's lifecycleScope. Cancelling it here stops a pending
        // query from reaching the view model after the view is gone.
        searchJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        binding?.let { binding ->
            // 监听 PagingData 并提交给适配器
            viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest cancels a submitData call that is still suspended when newer
                // PagingData arrives.
                viewModel.pagingData.collectLatest { pagingData ->
                    Logger.d("MEMEFragment", "request complete")
                    adapter.submitData(pagingData)
                }
            }

            // 监听加载状态并更新 UI
            viewLifecycleOwner.lifecycleScope.launch {
                // Only the refresh state drives the indicator; append loading is shown by the
                // footer. INVISIBLE keeps the view's layout space.
                adapter.loadStateFlow.collectLatest { loadStates ->
                    binding.loading.visibility =
                        if (loadStates.refresh is LoadState.Loading) View.VISIBLE else View.INVISIBLE
                }
            }

            // Runs after setupViews has attached SearchTextWatcher, so any text change here takes
            // the same delayed search path.
            binding.input.setText("")
        }
    }

    private fun setupViews() {
        binding?.let { binding ->
            binding.loading.setOnClickListener(::onNoopClick)
            binding.back.setOnClickListener { view -> onBackClick(binding, view) }

            binding.del.setOnClickListener { view -> clearInput(binding, view) }

            // RecyclerView 设置
            val layoutManager = GridLayoutManager(context, 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Three columns. Position itemCount is the load-state footer that follows
                        // the adapter's items, so it spans the full row. Positions 3 and 12 of
                        // every block of 16 span two columns, e.g. 19 % 16 = 3 and 28 % 16 = 12;
                        // every other item spans one.
                        val spanSize =
                            if (position == adapter.itemCount) 3 else if (position % 16 == 3 || position % 16 == 12) 2 else 1
                        Logger.d("MEMEFragment", "Grid Span : $position -> $spanSize")
                        return spanSize
                    }
                }
            }
            binding.stickerRv.layoutManager = layoutManager
            binding.stickerRv.addItemDecoration(defaultSpacing())
            // Wraps the adapter with a footer whose retry action calls adapter.retry.
            binding.stickerRv.adapter =
                adapter.withLoadStateFooter(MineLoadStateAdapter { adapter.retry() })

            // 搜索输入处理
            binding.input.setOnEditorActionListener { view, actionId, event ->
                onEditorAction(view, actionId, event)
            }
            binding.input.setOnFocusChangeListener { view, hasFocus ->
                onInputFocusChange(
                    binding,
                    view,
                    hasFocus
                )
            }

            val lengthLimit = 28 // 字符限制
            val inputFilter = InputFilter.LengthFilter(lengthLimit)
            // Replaces any filters already on the input, so 28 characters is the only limit.
            binding.input.filters = arrayOf(inputFilter)
            binding.input.addTextChangedListener(SearchTextWatcher(binding, this))
            binding.input.setOnClickListener { view -> onSearchClick(view) }


            binding.stickerRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // When a drag starts, the keyboard is hidden only if the host is a
                    // MEMEActivity whose hasRoomForAd returns true. The input loses focus whenever
                    // it has focus.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        (activity as? MEMEActivity)?.takeIf { it.hasRoomForAd() }?.let {
                            TextInputUtils.hideKeyboard(context, listOf(binding.input))
                        }
                        if (this@MemeFragment.binding?.input?.hasFocus() == true) {
                            binding.input.clearFocus()
                        }
                    }
                }
            })


            // 弹出键盘
            TextInputUtils.showKeyboardForView(context, binding.input)
        }
        // 初始加载
        searchByKeyword("")
        // The empty query above is applied after its 500 ms delay. This refresh reloads at once,
        // and searchByKeyword may already have refreshed if the list was empty and not loading.
        adapter.refresh()
    }

    private fun onSearchClick(view: View) {
        // Logs only when the host is a MEMEActivity and hasRoomForAd is false. Any other host logs
        // nothing.
        if ((activity as? MEMEActivity)?.hasRoomForAd() == false) {
            EventTracker.logEventWithParams(
                "MEME_Search_Click", mapOf(
                    "portal" to "Input"
                )
            )
        }
    }

    private fun onBackClick(
        binding: StickerSearchBinding,
        view: View
    ) {
        // Does nothing when the fragment is detached. Otherwise it hides the keyboard before
        // finishing the host.
        activity?.let { activity ->
            TextInputUtils.hideKeyboard(activity, listOf(binding.input))
            activity.finish()
        }
    }

    /**
     * Gives the loading view a click listener so it consumes its own taps.
     */
    private fun onNoopClick(view: View) {

    }

    private fun clearInput(
        binding: StickerSearchBinding,
        view: View
    ) {
        // Clearing fires SearchTextWatcher, which hides the del button and searches with an empty
        // keyword.
        binding.input.text.clear()
    }

    private fun onEditorAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Only the IME search action is consumed. Other actions return false and keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The query is already tracked by the text watcher, so submitting only hides the
            // keyboard.
            onSearchSubmit()
            return true
        }
        return false
    }

    private fun onInputFocusChange(
        binding: StickerSearchBinding,
        view: View,
        hasFocus: Boolean
    ) {
        binding.searchBar.setBackgroundResource(
            if (hasFocus) R.drawable.bg_search_mix_tool else R.drawable.bg_search_mix_tool_2
        )
    }

    private inner class CacheRenderer {
        /**
         * On a cache hit with the same text, the callback runs at once with the stored bitmap.
         * Otherwise an editor view is added and styled, and the bitmap is drawn 50 ms later.
         * Because it adds views, it belongs on the main thread. The callback never runs if the
         * capture is null or drawing throws.
         */
        fun renderCache(
            text: String,
            material: Material,
            cb: (Material, Bitmap?) -> Unit
        ) {
            // Converts screen-width pixels to a 512-wide canvas. For example, a 1080 px screen
            // gives 1080 / 512 ≈ 2.109.
            val scale = DensityUtils.getScreenWidth(AppContext.get()) * 1.0f / 512

            synchronized(bitmapCache) {
                if (bitmapCache.containsKey(material)) {
                    Logger.d("MEMEFragment", "use cache : $material -> ${bitmapCache[material]}")
                    val cache = bitmapCache[material]!!
                    if (TextUtils.equals(cache.first, text)) {
                        cb(material, cache.second)
                        return
                    }
                }
            }

            Logger.d("MEMEFragment", "create cache : $material")
            val styleEditText = addEditorView()
            // The material must have a textStyle; otherwise this throws to the caller.
            val textStyle = material.textStyle!!
            styleEditText.setFontResId(textStyle.getFontResId(AppContext.get()))
            styleEditText.applyStyle(
                textStyle.styleTextColor,
                textStyle.styleTextStrokeColor,
                textStyle.styleTextBgColor,
                textStyle.styleTextShadow
            )
            styleEditText.setText(text)
            styleEditText.setFontSize(TextStyle.convertFontSize(textStyle.fontSize))
            styleEditText.applyStyle(
                textStyle.styleTextColor,
                textStyle.styleTextStrokeColor,
                textStyle.styleTextBgColor,
                textStyle.styleTextShadow
            )
            styleEditText.setText(text)

            // The 50 ms post gives the newly added editor time to lay out before it is captured.
            styleEditText.postDelayed({
                drawTextBitmap(styleEditText, textStyle, scale, material, cb, text)
            }, 50)
        }

        private fun drawTextBitmap(
            styleEditText: StyleEditText,
            textStyle: TextStyle,
            scale: Float,
            material: Material,
            cb: (Material, Bitmap?) -> Unit,
            text: String
        ) {
            styleEditText.applyStyle(
                textStyle.styleTextColor,
                textStyle.styleTextStrokeColor,
                textStyle.styleTextBgColor,
                textStyle.styleTextShadow
            )
            // A null screenshot ends the render without calling the callback.
            val screenShot = styleEditText.scrollScreenShot ?: return

            try {
                // Dividing by scale shrinks the capture to canvas units. For example, 1080×400 at
                // scale 2.109 becomes about 512×189.
                val scaledScreenShot = Bitmap.createScaledBitmap(
                    screenShot,
                    (screenShot.width / scale).toInt(),
                    (screenShot.height / scale).toInt(),
                    true
                )

                val canvasBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(canvasBitmap)
                val matrix = Matrix()
                // fitMatrix positions the scaled capture inside the material's region on the
                // 512-unit canvas.
                StyleEditText.fitMatrix(
                    matrix,
                    scaledScreenShot,
                    512F,
                    material.region,
                    true
                )
                canvas.drawBitmap(scaledScreenShot, matrix, null)

                // The editor is removed only on this path; an exception skips both the removal and
                // the callback.
                removeEditorView(styleEditText)

                synchronized(bitmapCache) {
                    Logger.d("MEMEFragment", "put cache : $material -> ${bitmapCache[material]}")
                    // Stores the text with the bitmap, so a later request with the same text hits
                    // the cache.
                    bitmapCache[material] = text to canvasBitmap
                }

                cb(material, canvasBitmap)
            } catch (e: Exception) {
                //ignore
            }

        }
    }

    private inner class ItemClickHandler {
        fun onItemClick(
            entity: MemeItem,
            sticker: MixSticker?
        ) {
            // An item with empty text is the text-input cell, which opens the keyboard and logs
            // with portal Item. Any other item opens the sticker detail, but only when a sticker
            // is given.
            if (TextUtils.isEmpty(entity.text)) {//点击文字输入区域
                binding?.let { binding ->
                    binding.input?.let { inputEditText ->
                        TextInputUtils.showKeyboardForView(context, inputEditText)
                        EventTracker.logEventWithParams(
                            "MEME_Search_Click", mapOf(
                                "portal" to "Item"
                            )
                        )
                    }
                }

            } else {
                sticker?.let {
                    BeldeTro.openStickerDetail(
                        context, it.onlineId, null, null, false, "MemeSticker", null,
                        entity.sticker.isHD, entity.sticker.anim, it
                    )
                }
            }
        }
    }

    private fun addEditorView(): StyleEditText {
        // Throws if the view binding is not set.
        val binding = binding!!
        val context = LayoutInflater.from(context)
        val editorView = context.inflate(
            R.layout.fragment_mix_tool_editor_creator,
            binding.textCreatorContainer, false
        )
        // Each render adds its own editor view full size into the container; removeEditorView
        // takes it out again.
        binding.textCreatorContainer.addView(editorView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // The inflated layout must contain a StyleEditText with id text.
        val styleEditText = editorView.findViewById<StyleEditText>(R.id.text)
        styleEditText.requestLayout()

        return styleEditText
    }

    /**
     * The StyleEditText's grandparent must be the inflated editor root, and the root's parent must
     * be the container it was added to.
     */
    private fun removeEditorView(styleEditText: StyleEditText) {
        (styleEditText.parent.parent.parent as ViewGroup).removeView(
            styleEditText.parent.parent as View
        )
    }

    /**
     * Holds the fragment so that each text change can call searchByKeyword.
     */
    class SearchTextWatcher(
        private val binding: StickerSearchBinding,
        private val fragment: MemeFragment
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Do nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Do nothing
        }

        override fun afterTextChanged(s: Editable?) {
            // The del button is shown only while the input has text.
            if (TextUtils.isEmpty(s.toString())) {
                binding.del.visibility = View.INVISIBLE
            } else {
                binding.del.visibility = View.VISIBLE
            }
            fragment.searchByKeyword(s.toString())
        }
    }

    companion object {}


    override fun onResume() {
        super.onResume()
    }

    private fun searchByKeyword(keyword: String) {
        // Refreshes only when the indicator is not visible and the adapter has no items, such as
        // after a first load that returned nothing.
        val needScrollToTop = !(binding?.loading?.visibility == View.VISIBLE) && adapter.itemCount == 0
        if (needScrollToTop) {
            adapter.refresh() // 列表为空且不在加载中时刷新
        }
        // 清除之前的搜索任务
        searchJob?.cancel()
        // Each keystroke cancels the previous job, so only text left unchanged for 500 ms reaches
        // updateQuery. Typing "cat" quickly sends only "cat".
        searchJob = lifecycleScope.launch {
            delay(500) // 延迟500毫秒
            // A job cancelled during the delay does not update the query.
            if (isActive) { // 确保协程未被取消
                viewModel.updateQuery(keyword)
            }
        }
    }

    private fun onSearchSubmit() {
        TextInputUtils.hideKeyboard(context, listOf(binding?.input))
    }

    /**
     * Consumes clicks on the container for the temporary editors.
     */
    private fun onNoopClickView(view: View) {

    }
}
