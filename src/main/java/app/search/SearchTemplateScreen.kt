/*
 * Renders a pull-to-refresh grid of paged sticker templates in three columns. Paging data flows
 * from the collected flow into LazyPagingItems. Its refresh state drives the swipe indicator,
 * while its item count and append state choose between the empty view, the grid and a loading
 * footer. Each loaded item shows its medium thumbnail through SearchTemplateItem, and a tap logs
 * an analytics event and opens the DIY maker with that item. The indicator and footer come from
 * SearchTemplateSingletons.
 */
package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import androidx.paging.compose.LazyPagingItems
import app.analytics.EventTracker
import coil.compose.AsyncImage
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import com.bratelio.sticker.pojo.OnlineSticker
import com.bratelio.sticker.pojo.OnlineStickerMix
import kotlinx.coroutines.flow.Flow
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import app.search2.SearchEmptyContent

@Composable
fun SearchTemplateContent(
    pData: Flow<PagingData<OnlineStickerMix>>
) {
    // Collecting here ties paging to this composition, and indexing lazyPagingItems below is what
    // asks for further pages as the grid scrolls.
    val lazyPagingItems: LazyPagingItems<OnlineStickerMix> = pData.collectAsLazyPagingItems()
    // Only the refresh load state drives the pull indicator, so appending later pages does not
    // show it.
    val refreshing = lazyPagingItems.loadState.refresh is LoadState.Loading
    val refreshState = rememberSwipeRefreshState(isRefreshing = refreshing)
    val context = LocalContext.current

    // Pulling calls refresh(), which reloads from the first page, and the indicator then follows
    // the refresh state above.
    SwipeRefresh(
        state = refreshState,
        onRefresh = {
            lazyPagingItems.refresh()
        },
        modifier = Modifier
            .fillMaxSize(),
        indicator = SearchTemplateSingletons.stateLambda
    ) {
        // The empty view needs all three conditions. During the first load, refresh is Loading, so
        // the grid is shown rather than the empty view. The empty view appears only once a
        // finished refresh and a finished append still leave zero items.
        val empty =
            lazyPagingItems.loadState.source.refresh is LoadState.NotLoading &&
                    lazyPagingItems.loadState.append.endOfPaginationReached &&
                    lazyPagingItems.itemCount == 0
        if (empty) {
            SearchEmptyContent(
                modifier = Modifier.fillMaxSize()
            )
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Keys come from each item's hashCode, so a loaded item keeps its cell identity
                // across recompositions; every item shares the null content type.
                items(
                    count = lazyPagingItems.itemCount,
                    key = lazyPagingItems.itemKey { it.hashCode() },
                    contentType = lazyPagingItems.itemContentType { null }
                ) { index ->
                    val item = lazyPagingItems[index]
                    // Entries that are not loaded yet come back as null placeholders, and their
                    // cells draw nothing.
                    if (item != null) {
                        val url = item.getThumbWithSize(OnlineSticker.ThumbSize.MEDIUM)
                        // A click logs the event first, then opens the DIY maker for this item
                        // with flag 64, a "diy" type and "SearchTemp" as the source label.
                        SearchTemplateItem(uri = url, onClick = {
                            EventTracker.logEvent("Search_Template_Item_Click")
                            ToolsMakerProcess()
                                .addFlag(64)
                                .openDiy(context, null, item, "diy", "SearchTemp", null)
                        })
                    }
                }
                // loading footer while the next page is being appended
                if (lazyPagingItems.loadState.append is LoadState.Loading) {
                    // The footer spans all three columns, so the loading indicator sits on its own
                    // row below the last items.
                    item(
                        key = "footer",
                        contentType = "footer",
                        span = { GridItemSpan(3) },
                        content = SearchTemplateSingletons.itemLambda
                    )
                }
            }
        }
    }
}

/**
 * Draws one square, rounded, center-cropped thumbnail from the given URI, with a placeholder while
 * it loads. The 16dp top padding supplies the vertical gap that the grid itself never sets.
 */
@Composable
fun SearchTemplateItem(uri: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .padding(top = 16.dp)
    ) {
        AsyncImage(
            model = uri,
            contentDescription = "image description",
            modifier = Modifier
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp))
                .clickable { onClick() },
            placeholder = painterResource(R.drawable.img_sticker_placeholder),
            contentScale = ContentScale.Crop
        )
    }
}
