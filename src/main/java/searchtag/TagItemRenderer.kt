/*
 * Draws the list row at an index. Reading pagingItems[index] returns null for an item not yet
 * loaded, and then nothing is drawn. A loaded item becomes a SearchTagTabItem whose click handler
 * uses the stored context.
 */
package searchtag

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import androidx.paging.compose.LazyPagingItems

import com.bratelio.sticker.moudle.search.tag.tab.model.SearchTagTabEntity

internal class TagItemRenderer(
    private val pagingItems: LazyPagingItems<SearchTagTabEntity>,
    private val context: Context
) {
    @Composable
    fun LazyItemScope.renderTagItem(index: Int) {
        pagingItems[index]?.let {
            SearchTagTabItem(
                entity = it,
                onClick = TagClickHandler(context)
            )
        }
    }
}
