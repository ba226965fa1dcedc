/*
 * Shows a pull-to-refresh grid of paged online stickers in two columns, under a bar with a back
 * button. Tapping a cell logs an event and opens that sticker's detail screen through BeldeTro.
 * AddMoreStickerPage collects the view model's stickers flow into one LazyPagingItems object, and
 * every part of the page reads that same object. The grid indexes it in pairs, the refresh spinner
 * follows its refresh state, and the footer gets its append and refresh states plus a retry
 * callback. LoadMoreFooterContent picks the footer's display, and StickerItemContent draws one
 * cell.
 */
package app.sticker.addmore

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.analytics.EventTracker
import app.theme.darkGray
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.calrolin.uikit.widget.indicators.BallPulseIndicator
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineSticker
import beldetro.BeldeTro
import sticker.image.StickerImage

/**
 * Takes its view model from the composition's ViewModelStoreOwner, so recomposition reuses the
 * same instance and the same paging flow.
 */
@Composable
fun AddMoreStickerPage(
    viewModel: AddMoreStickerViewModel = viewModel()
) {
    // The safe cast gives null when the context is not an Activity; then the back button and
    // sticker taps still log their events but do nothing else.
    val activity = LocalContext.current as? Activity
    // This single LazyPagingItems is what the grid, the refresh spinner and the footer all read,
    // so they stay in step with each other.
    val stickerLazyItems = viewModel.stickers.collectAsLazyPagingItems()

    Scaffold(
        topBar = {
            TopAppBar(
                backgroundColor = Color.White,
                elevation = 0.dp
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The interaction source is kept in remember so the unbounded ripple keeps its
                    // state across recompositions.
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(bounded = false)
                            ) {
                                EventTracker.logEvent("Show_Detail_Back_Click")
                                // Closing the hosting activity is the only navigation back; no
                                // back stack is used here.
                                activity?.finish()
                            }
                            .padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.thin_back),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                        Spacer(modifier = Modifier.width(7.dp))
                        Text(
                            text = "Sticker",
                            color = darkGray,
                            fontSize = 18.sp,
                        )
                    }
                }
            }
        },
        content = { contentPadding ->

            SwipeRefresh(
                state = rememberSwipeRefreshState(
                    isRefreshing = stickerLazyItems.loadState.refresh is LoadState.Loading
                ),
                onRefresh = { stickerLazyItems.refresh() },
                modifier = Modifier.fillMaxSize()
            ) {
                // The enclosing SwipeRefresh shows its spinner only while loadState.refresh is
                // Loading, and a pull calls refresh(), which reloads from the first page.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 9.dp),
                ) {
                    // Row count is itemCount / 2 + 1. With 5 items that is 3 rows covering indices
                    // 0 to 5, and index 5 stays empty. With 4 items the third row covers indices 4
                    // and 5, so both of its cells are blank. With 0 items there is one blank row.
                    items(stickerLazyItems.itemCount / 2 + 1) { index ->
                        Row(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // Each cell gets weight 1f, so an odd last sticker still takes only
                            // half the width instead of stretching across the row.
                            for (i in 0 until 2) {
                                // This shadows the row index with the item index. For example, row
                                // 2, cell 1 gives 2 * 2 + 1 = 5.
                                val index = index * 2 + i
                                Box(modifier = Modifier.weight(1f)) {
                                    // The bounds check comes before the lookup. The lookup returns
                                    // null for a placeholder, which leaves the cell blank. Reading
                                    // by index also tells Paging which position is on screen, and
                                    // that triggers loading near it.
                                    if (index < stickerLazyItems.itemCount && stickerLazyItems[index] != null) {
                                        StickerItemContent(
                                            sticker = stickerLazyItems[index]!!,
                                            onClick = {
                                                EventTracker.logEvent("Show_AddMore_Sticker_Item_Click")
                                                activity?.let {
                                                    // The list is read again at tap time, so the id,
                                                    // isHD and anim values come from whatever item sits
                                                    // at that index when the user taps. The string tags
                                                    // where the detail screen was opened from.
                                                    BeldeTro.openStickerDetail(
                                                        it,
                                                        stickerLazyItems[index]!!.id,
                                                        null,
                                                        null,
                                                        true,
                                                        "add_more_sticker",
                                                        null,
                                                        stickerLazyItems[index]!!.isHD,
                                                        stickerLazyItems[index]!!.anim,
                                                        null
                                                    )
                                                }
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // The footer is one extra lazy item placed after all the grid rows.
                    item {
                        LoadMoreFooterContent(
                            appendState = stickerLazyItems.loadState.append,
                            refreshState = stickerLazyItems.loadState.refresh,
                            onRetry = {
                                stickerLazyItems.retry()
                                // Reading the last item asks Paging to load the next page.
                                if (stickerLazyItems.itemCount > 0) {
                                    // retry() only re-runs loads that failed. The extra read
                                    // covers the tap-to-load state, where nothing failed and
                                    // Paging just needs an access near the end.
                                    stickerLazyItems[stickerLazyItems.itemCount - 1]
                                }
                            }
                        )
                    }
                }
            }
        }
    )
}

/**
 * Shows a spinner, a retry message, an end marker, nothing, or a tap-to-load prompt, depending on
 * the two load states.
 */
@Composable
private fun LoadMoreFooterContent(
    appendState: LoadState,
    refreshState: LoadState,
    onRetry: (() -> Unit)? = null
) {
    // Branches are checked in order, so an append that is loading or failed wins over
    // endOfPaginationReached. The fourth branch is reached only when refresh is loading and append
    // is in none of the earlier states.
    when {

        // Loading State
        appendState is LoadState.Loading -> {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
            ) {
                // BallPulseIndicator is a drawable, so rememberDrawablePainter wraps it to draw
                // inside an Image.
                Image(
                    painter = rememberDrawablePainter(BallPulseIndicator()),
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.Center)
                )
            }
        }

        // Error State
        appendState is LoadState.Error -> {
            // The whole padded box is the tap target for retrying a failed append.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .clickable { onRetry?.invoke() }
            ) {
                Text(
                    text = "Load Failed,Click to retry",
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }

        // End of pagination
        appendState.endOfPaginationReached -> {
            // A NotLoading append state with endOfPaginationReached set means no later page
            // exists, so no tap action is offered.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Text(
                    text = "No more",
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }

        // Nothing is shown while a page is loading
        appendState is LoadState.Loading || refreshState is LoadState.Loading -> {
        }

        else -> {
            // In this branch the append is idle with more pages available and refresh is not
            // loading. Only the text is clickable here, unlike the error box, where the whole row
            // is.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                // Tap to load the next page
                Text(
                    text = stringResource(id = R.string.click_load_more),
                    color = colorResource(id = R.color.text_min_m),
                    fontSize = 14.sp,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clickable { onRetry?.invoke() }
                        .wrapContentHeight()
                )
            }
        }
    }
}

/**
 * Draws one grid cell: a square thumbnail with an optional HD badge, then the author name and the
 * sticker count. The whole column forwards taps to onClick.
 */
@Composable
private fun StickerItemContent(
    modifier: Modifier = Modifier,
    sticker: OnlineSticker,
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(9.dp)
            .clickable {
                onClick?.invoke()
            }
    ) {
        // aspectRatio(1f) makes the box's height equal its width, so every thumbnail is square at
        // half the row width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
        ) {
            // Requests the medium thumbnail size, whatever size the cell is drawn at.
            StickerImage(
                url = sticker.getThumbWithSize(OnlineSticker.ThumbSize.MEDIUM),
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center)
            )
            // Only an isHD value of exactly 1 shows the badge; any other value hides it.
            if (sticker.isHD == 1) {
                Image(
                    painter = painterResource(id = R.drawable.style_hd_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(10.dp)
                )
            }
        }
        // A null author name shows an empty line, which keeps every cell the same height. Long
        // names are cut to one line with an ellipsis.
        Text(
            text = (sticker.authorName ?: ""),
            color = Color(0xDD313131),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.padding(start = 5.dp, top = 3.dp, end = 5.dp)
        )
        // The count is joined to a fixed suffix, so 12 gives "12 stickers" and 1 gives "1
        // stickers".
        Text(
            text = (sticker.getdCount().toString() + " stickers"),
            color = Color(0xAAA0A0A0),
            fontSize = 10.sp,
            modifier = Modifier.padding(start = 5.dp, top = 3.dp, end = 5.dp, bottom = 3.dp)
        )
    }
}
