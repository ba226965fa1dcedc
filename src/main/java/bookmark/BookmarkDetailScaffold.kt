package bookmark

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import app.analytics.EventTracker
import beldetro.BeldeTro
import com.bratelio.sticker.pojo.OnlineBookmark
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the page state captured by the detail screen; it renders nothing by itself until invoked.
 * loadingState is the select mode, packRef the selected sticker ids, packKey the collection's name,
 * dialogState whether it has no stickers, shareInfo and dialogHandler the preview sheet and its
 * pager, sheetState the loading dialog, shareInfo2 and shareUi the share sheet, countState whether
 * the user is the collection's author.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class BookmarkDetailScaffold(
    private val onDismiss: () -> Unit,
    private val list: List<String>,
    private val loadingState: MutableState<Boolean>,
    private val packRef: SnapshotStateList<String>,
    private val packKey: String,
    private val dialogState: State<Boolean?>,
    private val bookmarkState: State<OnlineBookmark?>,
    private val scope: CoroutineScope,
    private val shareInfo: ModalBottomSheetState,
    private val dialogHandler: PagerState,
    private val activity: Activity?,
    private val sheetState: MutableState<Boolean>,
    private val shareInfo2: ModalBottomSheetState,
    private val countState: State<Boolean?>,
    private val shareUi: MutableState<BookmarkShareUiState?>
) {
    /**
     * Passes ScaffoldContent, the bottom bar and RootContent. The padding handed to RootContent
     * insets its root box.
     */
    @Composable
    operator fun invoke() {
        Scaffold(
            topBar = { ScaffoldContent(packKey, list, loadingState, packRef, onDismiss)() },
            bottomBar = BookmarkDetailComposables.spacerLambda
        ) { contentPadding ->
            RootContent(contentPadding)
        }
    }

    /**
     * Shows either the blank view or the preview grid, with the bottom panel and the loading
     * dialog on top.
     */
    @Composable
    private fun RootContent(contentPadding: PaddingValues) {
        // Box filling the area inside the scaffold padding
        Box(Modifier.fillMaxSize().padding(contentPadding)) {
            // While dialogState is true, the blank view for packKey takes the place of the grid.
            if (dialogState.value == true) {
                Box(Modifier.fillMaxSize()) {
                    showStickerBlank(Modifier.align(Alignment.Center), packKey)
                }
            } else {
                Box(Modifier.fillMaxSize()) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        content = PreviewGridContent(bookmarkState, packRef, loadingState, scope, shareInfo, dialogHandler)
                    )
                }
            }
            // The first flag is true only when packRef has more than two entries, for example 3. The
            // second is false when list is empty.
            showBottomPanel(Modifier.fillMaxWidth().align(Alignment.BottomCenter), packRef.size > 2, !list.isEmpty(), loadingState.value, {
                EventTracker.logEvent("Bookmark_Sticker_Detail_Add")
                // sheetState stays true while StickerPackLoader runs off the calling context, so the
                // loading dialog covers the load. If the result is null or activity is null, nothing
                // opens.
                scope.launch {
                    sheetState.value = true
                    val stickerPackinfo = withContext(Dispatchers.IO, StickerPackLoader(packKey, packRef))
                    sheetState.value = false
                    stickerPackinfo?.let {
                        if (activity != null) {
                            BeldeTro.openStickerPack(
                                activity,
                                stickerPackinfo,
                                "Bookmark"
                            )
                        }
                    }
                }
            }, {
                EventTracker.logEvent("Bookmark_Sticker_Detail_Share")
                scope.launch {
                    // Does nothing while shareInfo2.isVisible is true. Otherwise show() runs before
                    // launchCreateAndAddSticker starts, with list as the category reference.
                    if (shareInfo2.isVisible) {
                        return@launch
                    }
                    shareInfo2.show()
                    launchCreateAndAddSticker(
                        scope = scope,
                        categoryRef = list,
                        packKey = packKey,
                        shareInfo = shareInfo2,
                        countState = countState,
                        bookmarkState = bookmarkState,
                        shareUi = shareUi
                    )
                }
            })
            // The dismiss lambda is empty, so that callback changes nothing. The dialog disappears only
            // once sheetState is set back to false.
            if (sheetState.value) {
                Dialog(onDismissRequest = {

                }, content = BookmarkDetailComposables.dividerLambda)
            }
        }
    }
}
