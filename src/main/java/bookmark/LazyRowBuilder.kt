/*
 * Fills the thumbnail row with one entry per item, and each entry is drawn by a new
 * ItemContentRenderer at its index.
 */
package bookmark

import androidx.compose.foundation.lazy.LazyListScope
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class LazyRowBuilder(
    private val items: List<String>,
    private val scope: CoroutineScope,
    private val listState: PagerState,
    private val onSelect: ((String) -> Unit)?,
    private val names: Map<String, String>,
    private val selectedAlpha: Float,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        with(listScope) {
            // The arguments are the count, the key and the content type. A null key makes entries
            // keyed by position, and ItemKeyProvider gives a null content type for every valid
            // index.
            items(
                items.size,
                null,
                ItemKeyProvider(items),
            ) { index ->
                ItemContentRenderer(
                    items,
                    scope,
                    listState,
                    onSelect,
                    names,
                    selectedAlpha
                )(this, index)
            }
        }
    }
}
