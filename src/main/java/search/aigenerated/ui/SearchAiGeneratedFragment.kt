/*
 * Shows AI-generated search results in a two-column staggered grid and draws each material's
 * styled text into a 512x512 preview bitmap for the adapter. The keyword and search actions come
 * from activity-scoped view models. The fragment's own view model loads the data, and its UiState
 * drives the loading area, the empty view and the adapter items. To render, it inflates an
 * off-screen editor into textCreatorContainer, styles it, takes a screenshot after 50 ms, scales
 * and places the image, caches the result in the view model and removes the editor.
 */
package search.aigenerated.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.EventTracker
import app.binding.FragmentSearchAiGeneratedBinding
import app.media.GridSpacingDecoration2
import app.media.ToastUtils
import app.search4.SearchStickerViewModel
import base.BaseFragment
import com.calrolin.common.utils.DensityUtils
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.Material
import com.bratelio.sticker.moudle.maker.TextStyle
import com.bratelio.sticker.moudle.maker.photo.StyleEditText
import com.bratelio.sticker.moudle.search.SearchAction
import com.bratelio.sticker.moudle.search.SearchViewModel
import com.bratelio.sticker.moudle.search.model.SearchTab
import com.bratelio.sticker.pojo.MixSticker
import com.bratelio.sticker.pojo.OnlineSticker
import beldetro.BeldeTro
import core.AppContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SearchAiGeneratedFragment : BaseFragment() {

    companion object Factory {
        /**
         * Base spacing unit for the grid decoration, which receives 8, 8, 16 and 20 (16 + 8 / 2)
         * along with the column count 2.
         */
        private const val GRID_SPACING = 8

        fun newInstance(): SearchAiGeneratedFragment = SearchAiGeneratedFragment()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding() throws outside that
     * window.
     */
    private var binding: FragmentSearchAiGeneratedBinding? = null
    private lateinit var adapter: SearchAiGeneratedAdapter
    /**
     * Fragment-scoped, so its bitmapCache belongs to this fragment and is shared by every render
     * call.
     */
    private val generatedViewModel by viewModels<SearchAiGeneratedViewModel>()
    private val editorViewModel by activityViewModels<SearchStickerViewModel>()
    /**
     * Activity-scoped and shared with the other search tabs; it supplies the current keyword and
     * the stream of search actions.
     */
    private val searchViewModel by activityViewModels<SearchViewModel>()

    // Renders the text in the material's style onto a 512x512 bitmap, cached per material and text.
    private val bitmapRenderer: (
        text: String,
        material: Material,
        callback: (material: Material, bitmap: Bitmap) -> Unit,
    ) -> Unit = render@{ text, material, callback ->
        val scale = DensityUtils.getScreenWidth(AppContext.getContext()) * 1f / 512
        // A cache hit needs the same material and equal text. If the text differs, the code falls
        // through, renders again and overwrites that material's entry.
        synchronized(generatedViewModel.bitmapCache) {
            if (generatedViewModel.bitmapCache.containsKey(material)) {
                val pair = generatedViewModel.bitmapCache[material]!!
                if (TextUtils.equals(pair.first, text)) {
                    callback.invoke(material, pair.second)
                    return@render
                }
            }
        }
        // Each uncached call adds a new editor view to the container. The editor is removed after
        // a successful render or when no screenshot is available.
        val editText = obtainEditText()
        val size = DensityUtils.getScreenWidth(requireContext())
        // Assumes the material has a textStyle; a null style throws here.
        material.textStyle!!.run {
            editText.setFontResId(getFontResId(AppContext.getContext()))
            editText.applyTextStyle(
                styleTextColor,
                styleTextStrokeColor,
                styleTextBgColor,
                styleTextShadow
            )
            editText.text = text
            editText.setFontSize(TextStyle.convertFontSize(fontSize))
            // The style is applied again after the text and font size are set, and a third time in
            // the delayed block just before capture.
            editText.applyTextStyle(
                styleTextColor,
                styleTextStrokeColor,
                styleTextBgColor,
                styleTextShadow
            )
            editText.text = text
            // Runs on the editor's message queue 50 ms later, after the requestLayout from
            // obtainEditText has had a chance to run.
            editText.postDelayed({
                editText.applyTextStyle(
                    styleTextColor,
                    styleTextStrokeColor,
                    styleTextBgColor,
                    styleTextShadow
                )
                // Without a screenshot the callback never fires and the editor is removed from
                // the container.
                val previewBitmap = editText.getScrollScreenShot()
                    ?: run { removeEditTextFrom(editText); return@postDelayed }
                try {
                    // Scales the screenshot from screen pixels to the 512 space. With a
                    // 1080-px-wide screen, scale is 1080 / 512 ≈ 2.109, so a 1080x300 capture
                    // becomes 512x142.
                    val scaledInlay = Bitmap.createScaledBitmap(
                        previewBitmap,
                        (previewBitmap.width / scale).toInt(),
                        (previewBitmap.height / scale).toInt(),
                        true
                    )

                    // The output is always 512x512 ARGB_8888 whatever the screen size, and starts
                    // fully transparent.
                    val remoteBitmap =
                        Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)

                    val canvas = Canvas(remoteBitmap)
                    val matrix = Matrix()
                    // Fills the matrix from the scaled bitmap, the 512 canvas size and
                    // material.region; drawBitmap then uses it to position the text.
                    StyleEditText.buildRegionMatrix(
                        matrix,
                        scaledInlay,
                        512f,
                        material.region,
                        true
                    )
                    canvas.drawBitmap(scaledInlay, matrix, null)
                    removeEditTextFrom(editText)
                    // Uses the same lock as the lookup above and stores the text with the bitmap,
                    // so a later call with an equal text is a cache hit.
                    synchronized(generatedViewModel.bitmapCache) {
                        generatedViewModel.bitmapCache[material] =
                            Pair(text, remoteBitmap)
                    }
                    // Called on the main thread, because postDelayed runs the block there.
                    callback.invoke(material, remoteBitmap)
                } catch (ignore: Exception) {
                }
            }, 50)
        }
    }


    private fun setupRecycler(binding: FragmentSearchAiGeneratedBinding) {
        binding.apply {
            // The adapter calls bitmapRenderer for each material it needs to draw, and results
            // arrive through the callback.
            adapter = SearchAiGeneratedAdapter(bitmapRenderer)
            // Opens the detail screen with the mixed sticker's onlineId and the source label
            // "AIGenerated", taking the HD and anim flags from the original online sticker.
            adapter.onItemClick = { originSticker: OnlineSticker, sticker: MixSticker ->
                EventTracker.logEvent("Search_AIGenerated_Item_Click")
                BeldeTro.openStickerDetail(
                    requireContext(),
                    sticker.onlineId,
                    null,
                    null,
                    false,
                    "AIGenerated",
                    null,
                    originSticker.isHD,
                    originSticker.anim,
                    sticker
                )
            }
            recyclerView.adapter = adapter
            recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            recyclerView.addItemDecoration(
                GridSpacingDecoration2(
                    GRID_SPACING,
                    GRID_SPACING,
                    GRID_SPACING * 2,
                    GRID_SPACING * 2 + GRID_SPACING / 2,
                    2
                )
            )
        }
    }

    /**
     * Inflates without attaching, then adds the view with MATCH_PARENT params so the editor is
     * laid out at the container's size.
     */
    private fun obtainEditText(): StyleEditText {
        val v =
            LayoutInflater.from(requireContext())
                .inflate(
                    R.layout.fragment_mix_tool_editor_creator,
                    binding!!.textCreatorContainer,
                    false
                )
        binding!!.textCreatorContainer.addView(
            v,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // removeEditTextFrom depends on this view sitting exactly two levels below the inflated
        // root v.
        val editText = v.findViewById<StyleEditText>(R.id.text)
        editText.requestLayout()
        return editText
    }

    // Removes the inflated editor shell (the edit text's grandparent) from its container.
    private fun removeEditTextFrom(text: StyleEditText) {
        // If the editor layout changes its nesting, this chain removes the wrong view or fails
        // with a cast or null error.
        val tempRoot = (text.parent.parent.parent as ViewGroup)
        tempRoot.removeView(text.parent.parent as View)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchAiGeneratedBinding.inflate(layoutInflater)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, since this fragment can outlive its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = getBinding()
        setupRecycler(binding)
        bindDataState(binding)
        // Loads once with the current keyword; the collector below reloads on later actions.
        generatedViewModel.loadData(searchViewModel.keyWordState.value)
        viewLifecycleOwner.lifecycleScope.launch {
            // SearchActionAllTab always reloads. Single-tab and multi-tab actions reload only when
            // they include AIGenerated, and SearchActionInit does nothing. collectLatest is tied
            // to the view lifecycle, so collection stops when the view is destroyed.
            searchViewModel.actionState.collectLatest {
                when (it) {
                    is SearchAction.SearchActionAllTab -> {
                        generatedViewModel.loadData(searchViewModel.keyWordState.value)
                    }
                    SearchAction.SearchActionInit -> {

                    }
                    is SearchAction.SearchActionSingleTab -> {
                        if (it.tab == SearchTab.AIGenerated) {
                            generatedViewModel.loadData(searchViewModel.keyWordState.value)
                        }
                    }
                    is SearchAction.SearchActionSomeTabs -> {
                        if (it.tabs.contains(SearchTab.AIGenerated)) {
                            generatedViewModel.loadData(searchViewModel.keyWordState.value)
                        }
                    }
                }
            }
        }
    }

    private fun bindDataState(binding: FragmentSearchAiGeneratedBinding) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Init only shows the loading area and leaves the empty view as it was. Fail clears
            // the list, shows the empty view and a "No Result" toast. Success hides both overlays
            // and submits the items.
            generatedViewModel.uiState.collectLatest {
                when (it) {
                    is SearchAiGeneratedViewModel.UiState.Fail -> {
                        binding.loadingArea.isVisible = false
                        binding.emptyContainer.isVisible = true
                        adapter.setItems(emptyList())
                        ToastUtils.showShort(requireContext(), "No Result")
                    }
                    is SearchAiGeneratedViewModel.UiState.Init -> {
                        binding.loadingArea.isVisible = true
                    }
                    is SearchAiGeneratedViewModel.UiState.Success -> {
                        binding.loadingArea.isVisible = false
                        binding.emptyContainer.isVisible = false
                        adapter.setItems(it.items)
                    }
                }
            }
        }
    }

    /**
     * Throws a NullPointerException when called before onCreateView or after onDestroyView.
     */
    private fun getBinding() = binding!!

}
