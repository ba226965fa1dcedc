package mine.favorites

import android.app.Activity
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import bookmark.BookmarkShareUiState
import com.bratelio.sticker.pojo.OnlineSticker
import kotlinx.coroutines.CoroutineScope
import sheet.SheetState

/**
 * Main content composable for the Favorites Detail Page.
 *
 * This composable provides the structural layout, including:
 * - Top app bar through [ScaffoldContent].
 * - Main body content through [FavoritesDetailBody].
 */

class FavoritesDetailContent(private val onBack: () -> Unit, private val selectedCount: Int, private val nameState: SnapshotStateList<String>, private val isEditing: State<Boolean>, private val linkState: SnapshotStateList<String>, private val categoryName: String, private val isLoading: State<Boolean>, private val stickerMap: SnapshotStateMap<String, OnlineSticker>, private val scope: CoroutineScope, private val showSheet: ModalBottomSheetState, private val sheetState: SheetState, private val activity: Activity, private val isSelectable: State<Boolean>, private val showDialog: ModalBottomSheetState, private val shareState: State<BookmarkShareUiState>) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // The body runs unless the masked change flags equal 2 and the composer allows skipping.
        // Then nothing has changed and the whole group is skipped.
        if ((changed and 0x0000000b) != 0x00000002 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Trace start and end are both guarded by isTraceInProgress, so markers are only
                // emitted in pairs.
                traceEventStart(
                    -675068116,
                    changed,
                    -1,
                    "com.bratelio.sticker.moudle.main.mine.sticker.MineFavoritesDetailPage.<anonymous>.<anonymous> (MineFavoritesDetailPage.kt:207)"
                )
            }
            // The fixed keys passed to composableLambda keep each slot's identity stable across
            // recompositions. Changing them resets the slot.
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
            // Skipping must still advance to the group end so that later groups stay aligned.
            composer.skipToGroupEnd()
        }
    }
}
