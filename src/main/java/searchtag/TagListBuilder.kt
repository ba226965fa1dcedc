/*
 * Builds the LazyColumn content for the tag list. It adds one row per paging item, drawn through
 * TagItemRenderer. A footer follows while the next page loads, and an empty-state item appears
 * when nothing was found.
 */
package searchtag

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope

import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey

import com.bratelio.sticker.moudle.search.tag.tab.model.SearchTagTabEntity

internal class TagListBuilder(
    private val pagingItems: LazyPagingItems<SearchTagTabEntity>,
    private val context: Context
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = scope.buildTagList()

    private fun LazyListScope.buildTagList() {
        items(
            count = pagingItems.itemCount,
            key = pagingItems.itemKey(null),
            contentType = pagingItems.itemContentType(null),
            itemContent = { index -> with(TagItemRenderer(pagingItems, context)) { renderTagItem(index) } }
        )

        // Footer while the next page is being appended.
        if (pagingItems.loadState.append is LoadState.Loading) {
            // The fixed string keys keep the footer and empty items apart from tag rows.
            item("footer", "footer", SearchTagContentLambdas.footer)
        }

        // All three must hold: the source refresh has finished, no further pages remain, and there
        // are zero items. During the first load, for example, refresh is still Loading, so no
        // empty state shows.
        if (pagingItems.loadState.source.refresh is LoadState.NotLoading && pagingItems.loadState.append.endOfPaginationReached && pagingItems.itemCount == 0) {
            item("empty", "empty", SearchTagContentLambdas.empty)
        }
    }
}
