/*
 * Helpers for a bookmark bottom sheet whose pager shows one sticker per size key. Function objects
 * supply the pager's page count, reject the half-expanded sheet state, and report bookmark status
 * from a coroutine. The handlers pass a chosen size or a book toggle on to the download and
 * bookmark calls. Both PagerItemContent and SourceSelectHandler look the size up in a size-to-URL
 * map and act on a URL only when one is present. refreshStickerFlag checks for the saved .webp on
 * the IO dispatcher before it updates a state flag.
 */
package bookmark

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.model.StickerHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sticker.image.StickerImage
import helper.PackBoxHelper
import app.analytics.EventTracker

class PageCountGetter(private val pagerState: PagerState) : kotlin.jvm.functions.Function0<Int> {
    override fun invoke(): Int {
        return pagerState.pageCount
    }
}

class SourceSelectHandler(private val activity: FragmentActivity?, private val shortText: String?, private val sourceLinks: Map<String, String?>) {
    fun onSelect(size: String) {
        val webpUrl = sourceLinks[size]
        // A missing key and a blank URL are treated the same, so a map such as {"512": ""} with
        // "512" selected downloads nothing; a blank shortText also blocks the download.
        if (!webpUrl.isNullOrBlank()) {
            if (!shortText.isNullOrBlank()) {
                downloadSticker(activity, shortText, webpUrl)
            }
        }
    }

}

private fun notifyDownload(onSticker: ((String?) -> Unit)?, shortText: String?) {
    onSticker?.invoke(shortText)
}

@OptIn(ExperimentalMaterialApi::class)
class BookmarkBookToggleHandler(private val text: String, private val isBook: Boolean, private val scope: CoroutineScope, private val menu: MutableState<Boolean>, private val moreOptions: List<String>, private val bookmarkSheet: ModalBottomSheetState, private val onSticker: ((String) -> Unit)?, private val pagerState: PagerState, private val moreOptionsSheet: ModalBottomSheetState) {
    fun onToggle(bool: Boolean) {
        // The event name holds the toggle value, so true logs "Bookmark_Sheet_Book_true_Click"
        // before handleBookmark runs.
        EventTracker.logEvent("Bookmark_Sheet_Book_" + bool + "_Click")
        handleBookmark(text, isBook, scope, menu, moreOptions, bookmarkSheet, onSticker, pagerState, moreOptionsSheet, bool)
    }
    
}

class ActionButtonCheckAction(private val scope: CoroutineScope, 
    private val text: String?, 
    private val isWebpSaved: ((Boolean) -> Unit)?) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        scope.launch {
            // A null or blank text ends the coroutine without calling the callback, so the caller
            // keeps its previous value.
            if (text.isNullOrBlank()) {
                return@launch
            }
            isWebpSaved?.invoke(StickerHelper.isBookmarked(text))
        }
    }

}

@OptIn(ExperimentalMaterialApi::class)
suspend fun expandSheet(bookmarkSheet: ModalBottomSheetState) {
    try {
        bookmarkSheet.show()
    } catch (exception: Throwable) {
        // Failures of the sheet animation are ignored
    }
}

@OptIn(ExperimentalMaterialApi::class)
class NotHalfExpandedPredicate() : kotlin.jvm.functions.Function1<ModalBottomSheetValue, Boolean> {
    override fun invoke(it: ModalBottomSheetValue): Boolean {
        // Only HalfExpanded gives false; Hidden and Expanded both give true.
        return it != ModalBottomSheetValue.HalfExpanded
    }
}

class PageIndexCollector(private val listState: LazyListState) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // animateScrollToItem suspends until the scroll ends, so each later index waits for the
        // one before it.
        listState.animateScrollToItem(value)
    }
}

class PagerItemContent(private val pages: List<String>, private val pageUrls: Map<String, String?>, private val onSticker: ((String) -> Unit)?) {

    @Composable
    fun drawPage(scope: PagerScope, page: Int) {
        // page must lie within the indices of pages, or this lookup throws.
        val size = pages[page]
        val url = pageUrls[size]
        // When there is no URL, the size key goes to onSticker and an empty centred Box fills the
        // page in place of an image.
        if (url.isNullOrBlank()) {
            onSticker?.invoke(size)
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            }
            return
        }
        StickerImage(url, modifier = Modifier.fillMaxSize())
    }

}

private fun isWebpSaved(text: String?): Boolean {
    // The check uses the name plus ".webp", so "cat" is looked up as "cat.webp".
    return PackBoxHelper.isStickerBoxed(text + ".webp")
}

private fun isBookmarkNameTaken(text: String?): Boolean {
    return StickerHelper.isBookmarked(text)
}

internal suspend fun refreshStickerFlag(text: String, state: MutableState<Boolean>) {
    // Only the lookup runs on the IO dispatcher; updateStickerFlag runs afterwards on the caller's
    // context.
    val isSaved = withContext(Dispatchers.IO) { isWebpSaved(text) }
    updateStickerFlag(state, isSaved)
}
