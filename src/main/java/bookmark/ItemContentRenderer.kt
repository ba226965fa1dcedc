package bookmark

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class ItemContentRenderer(
    private val items: List<String>,
    private val scope: CoroutineScope,
    private val listState: PagerState,
    private val onSelect: ((String) -> Unit)?,
    private val names: Map<String, String>,
    private val selectedAlpha: Float,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // itemScope goes unused.
        val name = items[index]
        Box(
            modifier = Modifier
                .size(100.dp)
                .padding(4.dp)
                .clickable(onClick = SelectItemAction(scope, listState, index))
        ) {
            // Reports the item once it is composed with this name.
            LaunchedEffect(name) { onSelect?.invoke(name) }
            // names may lack this item, so a null can reach PreviewItem. The flag is true only
            // when listState.currentPage equals this index.
            PreviewItem(names[name], listState.currentPage == index, selectedAlpha)
        }
    }
}
