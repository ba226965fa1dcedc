/*
 * Shows a paged list of online sticker packs below a header with a back button. The list sits
 * inside a SwipeRefresh that users cannot swipe, so its indicator only mirrors refresh loads of
 * the paging data. velroDexScreen collects the Flow into lazy paging items and renders each loaded
 * pack as a clickable row. A click logs an event and then opens the pack detail. A spinner footer
 * appears while the next page loads, and velroDexEmptyContent appears once a finished refresh has
 * reached the end with no items.
 */
package similar.packs.ui

import app.analytics.EventTracker

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemContentType

import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import com.lokiai.facetoon.R

import com.bratelio.sticker.pojo.OnlineStickerPack

import beldetro.BeldeTro

import kotlinx.coroutines.flow.Flow

@Composable
fun velroDexScreen(
    pager: Flow<PagingData<OnlineStickerPack>>,
    onBackClick: () -> Unit
) {
    // Collects the flow while this composable stays in composition, recomposing as new pages
    // arrive and as load states change.
    val pagingItems = pager.collectAsLazyPagingItems()
    val context = LocalContext.current
    // Only the refresh state drives the top indicator; loading of later pages is shown by the
    // footer spinner instead.
    val isLoading = pagingItems.loadState.refresh is LoadState.Loading
    // With swipeEnabled false and an empty onRefresh, this state only reflects isLoading and never
    // starts a reload itself.
    val swipeRefreshState = rememberSwipeRefreshState(isRefreshing = isLoading)
    Column(modifier = Modifier.fillMaxSize()) {
        // Custom Header
        velroDexHeader(onBackClick = { onBackClick() })

        // Content
        SwipeRefresh(
            state = swipeRefreshState,
            onRefresh = {},
            modifier = Modifier.fillMaxSize(),
            swipeEnabled = false,
            indicator = { state, refreshTrigger ->
                SwipeRefreshIndicator(state = state, refreshTriggerDistance = refreshTrigger)
            }
        ) {
            LazyColumn {
                // Keys are list positions 0 to itemCount - 1. Reading pagingItems[index] gives
                // null for a slot that is not loaded yet, and such slots render nothing.
                items(
                    count = pagingItems.itemCount,
                    key = { index -> index },
                    contentType = pagingItems.itemContentType { "" },
                ) { index ->
                    pagingItems[index]?.let { pack ->
                        VelroDexItem(pack) {
                            // The event is logged before navigation starts, so it is recorded even
                            // if opening the detail fails.
                            EventTracker.logEvent("VelroDex_Item_Click")
                            BeldeTro.openPackDetail(context, pack, null, "VelroDex")
                        }
                    }
                }
                // Footer loading indicator
                if (pagingItems.loadState.append is LoadState.Loading) {
                    // The String keys "footer" and "empty" cannot equal the Int index keys used
                    // for packs.
                    item(key = "footer", contentType = "footer") {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator()
                        }
                    }
                }
                // All three checks must hold. The source refresh has finished without error, the
                // end of pagination was reached, and no items exist. For example, a refresh that
                // ends in LoadState.Error leaves this false, so no empty view is shown.
                if (pagingItems.loadState.source.refresh is LoadState.NotLoading && pagingItems.loadState.append.endOfPaginationReached && pagingItems.itemCount == 0) {
                    item(key = "empty", contentType = "empty") {
                        // Called with the default Modifier, so the block only takes the size of
                        // its content inside the list item.
                        velroDexEmptyContent()
                    }
                }
            }
        }
    }
}

/**
 * Draws a fixed row with a back icon, a 4 dp gap and the title, padded 16 dp vertically and 15 dp
 * at the start.
 */
@Composable
fun velroDexHeader(
    onBackClick: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .padding(start = 15.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_similar_packs_back),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .clickable { onBackClick?.invoke() },
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "Similar Packs",
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.opensans_semibold)),
            color = Color(0xFF333333)
        )
    }
}

@Composable
fun velroDexEmptyContent(
    modifier: Modifier = Modifier,
) {
    // The caller's modifier applies only to this column; the image and both texts are centred
    // inside it.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_similar_packs_empty),
            contentDescription = null,
            modifier = Modifier.size(120.dp),
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The heading uses a darker grey (0xFF666666) than the detail line below it (0xFF999999),
        // so the heading reads first.
        Text(
            text = stringResource(R.string.oops),
            fontSize = 14.sp,
            color = Color(0xFF666666),
            fontFamily = FontFamily(Font(R.font.opensans_semibold))
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.no_similar_packs_found),
            fontSize = 12.sp,
            color = Color(0xFF999999),
            fontFamily = FontFamily(Font(R.font.opensans_semibold))
        )
    }
}
