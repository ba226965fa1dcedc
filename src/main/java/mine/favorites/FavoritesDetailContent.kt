/*
 * Builds the favorites detail screen: a three-column grid of sticker ids or an empty view, with a
 * bottom bar and a blocking progress dialog stacked in one padded box. All state comes in as
 * Compose snapshot holders that are read during composition, so changes to ids, selection, loading
 * or panel flags recompose the screen. Click handlers are small function classes that launch
 * coroutines on the supplied scope. One builds a pack from the selected ids on the IO dispatcher
 * and opens it; the other shows the share sheet and starts sticker creation for all ids. The class
 * at the end wraps a screen in a Scaffold with top bar, placeholder bottom bar and body slots.
 */
package mine.favorites

import app.analytics.EventTracker
import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import bookmark.BookmarkShareUiState
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.StickerPack
import beldetro.BeldeTro
import androidx.compose.material.ModalBottomSheetState
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stickerpack.StickerPackMaker
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import sheet.SheetState

/**
 * Reads isEmpty.value to choose between the empty view and the grid. The bottom bar is declared
 * after either branch, so it is drawn on top of them, aligned to the bottom of the padded box.
 */
@Composable
fun FavoritesDetailContent(
    contentPadding: PaddingValues,
    selectedIds: SnapshotStateList<String>,
    ids: SnapshotStateList<String>,
    isEmpty: MutableState<Boolean>,
    packId: String,
    stickers: SnapshotStateMap<String, OnlineSticker>,
    isLoading: MutableState<Boolean>,
    scope: CoroutineScope,
    sheet: ModalBottomSheetState,
    callBack: PagerState,
    activity: Activity?,
    showPanel: MutableState<Boolean>,
    shareSheet: ModalBottomSheetState,
    shareState: MutableState<BookmarkShareUiState>
) {
    Box(modifier = Modifier.fillMaxSize().padding(contentPadding)) {
        if (isEmpty.value) {
            Box(modifier = Modifier.fillMaxSize()) {
                FavoritesEmptyView(Modifier.align(Alignment.Center), packId)
            }
        } else {
            Box(modifier = Modifier.fillMaxSize()) {
                // GridCells.Fixed(3) keeps exactly three columns at any width. A new
                // FavoritesGridContent is built on each recomposition and supplies the items.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    content = FavoritesGridContent(ids, selectedIds, stickers, isLoading, scope, sheet, callBack)
                )
            }
        }
        // The second argument is true only when more than two ids are selected: three selected
        // gives true, two gives false. The third is true when any id is present. The add handler
        // receives selectedIds, while the share handler receives the full ids list.
        FavoritesBottomBar(
            Modifier.fillMaxWidth().align(Alignment.BottomCenter),
            selectedIds.size > 2,
            ids.size > 0,
            isLoading.value,
            AddBookmarkClick(scope, activity, showPanel, packId, selectedIds),
            ShareClick(scope, shareSheet, ids, packId, shareState)
        )
        // Blocking dialog shown while the pack is being built
        if (showPanel.value) {
            // NoOpClick ignores dismiss requests, so back presses and outside taps cannot close
            // the dialog. Only showPanel turning false removes it.
            Dialog(onDismissRequest = NoOpClick) {
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * Shared do-nothing callback. As an object, the same instance is passed on every recomposition.
 */
object NoOpClick : () -> Unit {
    override fun invoke() {}
}

/**
 * Item builder handed to LazyVerticalGrid as its content. It holds the state holders rather than
 * their values, so each item reads the current selection and loading flag when it is composed.
 */
class FavoritesGridContent(
    private val ids: SnapshotStateList<String>,
    private val selectedIds: SnapshotStateList<String>,
    private val stickers: SnapshotStateMap<String, OnlineSticker>,
    private val isLoading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val sheet: ModalBottomSheetState,
    private val callBack: PagerState
) : (LazyGridScope) -> Unit {

    override fun invoke(grid: LazyGridScope) {
        // No key is given, so items are identified by position. The index goes only to the
        // long-click handler, together with the pager state.
        grid.itemsIndexed(ids) { index, id ->
            val selected = selectedIds.contains(id)
            val loading = isLoading.value
            // Null until stickers holds an entry for this id. The item receives both this value
            // and a loader built from the same map and id.
            val onlineSticker = stickers[id]
            val influenceLoadSticker = LaunchStickerLoad(scope, stickers, id)
            showStickerItem(
                entityId = id,
                isSelected = selected,
                isLoading = loading,
                sticker = onlineSticker,
                influenceLoadSticker = influenceLoadSticker,
                onItemClick = remember(stickers, id, selectedIds) {
                    // Because remember is keyed on the map, the id and the selection list, the
                    // toggle handler is reused across recompositions until one of those changes.
                    ToggleStickerSelection(stickers, id, selectedIds)
                },
                onLongClick = StickerItemClick(scope, sheet, callBack, index)
            )
        }
    }
}

/**
 * Runs in a coroutine on the given scope. Setting showPanel before and after the IO work makes the
 * progress dialog cover pack creation.
 */
private class AddBookmarkClick(
    private val scope: CoroutineScope,
    private val activity: Activity?,
    private val showPanel: MutableState<Boolean>,
    private val packId: String,
    private val ids: SnapshotStateList<String>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            showPanel.value = true
            EventTracker.logEvent("Bookmark_Sticker_Detail_Add")
            // createPack runs on Dispatchers.IO. The coroutine returns to the scope's dispatcher
            // before showPanel is reset.
            val pack: StickerPack? = withContext(Dispatchers.IO) {
                StickerPackMaker.createPack(packId, ids)
            }
            showPanel.value = false
            // The pack is opened only when one was returned and an activity exists. If either is
            // null, the click ends with no further effect.
            pack?.let {
                activity?.let { act ->
                    BeldeTro.openStickerPack(act, it, "Bookmark")
                }
            }
        }
    }
}

private class ShareClick(
    private val scope: CoroutineScope,
    private val shareSheet: ModalBottomSheetState,
    private val ids: SnapshotStateList<String>,
    private val packId: String,
    private val shareState: MutableState<BookmarkShareUiState>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            EventTracker.logEvent("Bookmark_Sticker_Detail_Share")
            // Taps made while the sheet is visible do nothing, so creation starts at most once per
            // opening. Because show() suspends until the sheet has been shown, creation begins
            // afterwards.
            if (!shareSheet.isVisible) {
                shareSheet.show()
                launchCreateAndAddSticker(scope, ids, packId, shareSheet, shareState)
            }
        }
    }
}

/**
 * Main content composable for the Favorites Detail Page.
 *
 * This composable provides the structural layout, including:
 * - Top app bar through [ScaffoldContent].
 * - Main body content through [FavoritesDetailBody].
 */

class FavoritesDetailContent(private val onBack: () -> Unit, private val selectedCount: Int, private val nameState: SnapshotStateList<String>, private val isEditing: State<Boolean>, private val linkState: SnapshotStateList<String>, private val categoryName: String, private val isLoading: State<Boolean>, private val stickerMap: SnapshotStateMap<String, OnlineSticker>, private val scope: CoroutineScope, private val showSheet: ModalBottomSheetState, private val sheetState: SheetState, private val activity: Activity, private val isSelectable: State<Boolean>, private val showDialog: ModalBottomSheetState, private val shareState: State<BookmarkShareUiState>) : Function2<Composer, Int, Unit> {
    /**
     * Composes only when the changed flags or the composer require it; otherwise skipToGroupEnd
     * keeps the previous output. Trace events surround the Scaffold only while a trace is being
     * recorded.
     */
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        if ((changed and 0x0000000b) != 0x00000002 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -675068116,
                    changed,
                    -1,
                    "com.bratelio.sticker.moudle.main.mine.sticker.MineFavoritesDetailPage.<anonymous>.<anonymous> (MineFavoritesDetailPage.kt:207)"
                )
            }
            // The top bar and the body receive the same nameState, linkState, isEditing and
            // selectedCount, so both slots reflect the same edits and selection.
            Scaffold(topBar = composableLambda(
                composer,
                -513798841,
                true,
                ScaffoldContent(onBack, selectedCount, nameState, isEditing, linkState, categoryName)
            ), bottomBar = getFavoritesPlaceholderComposable(), content = composableLambda(
                    composer,
                    1070797742,
                    true,
                    FavoritesDetailBody(linkState, nameState, isLoading, categoryName, selectedCount, stickerMap, isEditing, scope, showSheet, sheetState, activity, isSelectable, showDialog, shareState)
                ))
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
