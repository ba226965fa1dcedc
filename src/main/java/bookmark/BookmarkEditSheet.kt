package bookmark

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import sticker.image.StickerImage

/**
 * The sheet over a collection's page: its stickers (urls by id, in the order of ids) in a row that
 * scrolls with scrollState, a spinner while they load, and the close button. content is the page
 * under the sheet. editable and onChanged are the caller's; this sheet changes no collection.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BookmarkEditSheet(
    sheetState: ModalBottomSheetState,
    scrollState: ScrollState,
    urls: Map<String, String>,
    ids: List<String>,
    isLoading: Boolean,
    editable: Boolean,
    onChanged: () -> Unit,
    content: @Composable () -> Unit
) {
    val scope = rememberCoroutineScope()
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetContent = {
            Column(modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(
                        onClick = { scope.launch { CloseClickSuspendLambda(sheetState)() } },
                        content = BookmarkEditSheetComposables.closeButtonContent
                    )
                }
                Box(modifier = Modifier.fillMaxWidth().height(100.dp)) {
                    if (isLoading && urls.isEmpty()) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    } else {
                        Row(modifier = Modifier.horizontalScroll(scrollState).padding(horizontal = 8.dp)) {
                            for (id in ids) {
                                StickerImage(urls[id], Modifier.size(100.dp).padding(4.dp))
                            }
                        }
                    }
                }
            }
        },
        content = content
    )
}
