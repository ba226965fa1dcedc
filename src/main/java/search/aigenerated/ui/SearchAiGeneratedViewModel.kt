/*
 * Searches AI-generated stickers for a keyword and publishes the outcome as a UiState through a
 * read-only StateFlow. loadData combines the repository's template flow with its expand-words
 * flow, maps each pair to Fail or Success, and emits the result into mutableState. Success copies
 * expand words into the items' mixText by position. bitmapCache is a WeakHashMap, so an entry can
 * drop once its Material key is no longer strongly referenced.
 */
package search.aigenerated.ui

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bratelio.sticker.moudle.maker.Material
import com.bratelio.sticker.pojo.OnlineStickerMix
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import searchmodel.ExpandWords
import search.SearchAiGeneratedRepository
import java.util.WeakHashMap

/**
 * AI 生成 Sticker 搜索的 ViewModel，负责拓展词及表情数据拉取。
 *
 * loadData(keyword) 拉取搜索结果与拓展词：
 *      有结果 → Success
 *      否则 → Fail
 */
class SearchAiGeneratedViewModel(
    private val repository: SearchAiGeneratedRepository = SearchAiGeneratedRepository(),
) : ViewModel() {

    /**
     * 搜索结果：
     *  - Init：初始化，未发起请求
     *  - Fail：未获取到结果
     *  - Success：包含 [items] 和拓展词
     */
    sealed class UiState {
        data object Init : UiState()
        data object Fail : UiState()
        data class Success(val items: List<OnlineStickerMix>, private val expandWords: ExpandWords) : UiState()
    }

    /**
     * Stays Init until the first combined pair arrives.
     */
    private val mutableState = MutableStateFlow<UiState>(UiState.Init)
    /**
     * 对外暴露的只读 StateFlow，供 UI 订阅，避免直接改变内部状态。
     * 状态变化通过 [uiState].collect { } 获取。
     */
    val uiState: StateFlow<UiState> = mutableState.asStateFlow()

    // 弱引用缓存 Material → Pair<String, Bitmap>
    val bitmapCache = WeakHashMap<Material, Pair<String, Bitmap>>()

    /**
     * Keeps the running load so the next loadData call can cancel it.
     */
    private var loadJob: Job? = null

    /**
     * 拉取 AI 合成数据，并将拓展词注入到返回的每个 [OnlineStickerMix#mixText]。
     */
    fun loadData(keyword: String) {
        // Cancelling first lets only the newest keyword emit, so older results cannot overwrite
        // newer ones.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // An empty keyword emits nothing, so uiState keeps its last value.
            if (keyword.isEmpty()) return@launch

            // 依次获取搜索结果与拓展词的 Flow
            val mixStickerFlow = repository.getTemplates(keyword)
            val expandWordsFlow = repository.getExpandWords(keyword)

            // combine emits once both flows have produced a value, then again whenever either one
            // updates.
            mixStickerFlow.combine(expandWordsFlow) { items, extendWords ->
                when {
                    // items 列表为空
                    items.isNullOrEmpty() -> UiState.Fail
                    // 有拓展词时按顺序写入每个 item 的 mixText
                    extendWords != null && extendWords.items.isNotEmpty() -> {
                        items.forEachIndexed { index, mixItem ->
                            try {
                                // This changes the items in place; with 5 items and 3 words, items
                                // 0–2 get words, and the caught out-of-range errors leave items
                                // 3–4 as they were.
                                mixItem.mixText = extendWords.items[index]
                            } catch (e: Exception) { }
                        }
                        UiState.Success(items, extendWords)
                    }
                    // 没有拓展词时使用空的拓展词
                    else -> {
                        // mixText is left unchanged here.
                        UiState.Success(items, ExpandWords(ArrayList()))
                    }
                }
            }.collectLatest { state ->
                mutableState.emit(state)
            }
        }
    }

}
