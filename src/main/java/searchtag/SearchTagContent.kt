/*
 * Renders a pull-to-refresh, paged list of search tags. Each tag is drawn as a header row, with
 * the tag text and an arrow icon, above a row of up to five sticker thumbnails.
 * SearchTagTabContent collects the paging flow and ties the refresh indicator to the refresh load
 * state. It hands the LazyColumn content to TagListBuilder, which draws each loaded entity through
 * SearchTagTabItem. A click on an item passes its entity to onClick, which does nothing unless a
 * handler is supplied.
 */
package searchtag

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems

import coil.compose.AsyncImage

import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.search.tag.tab.model.SearchTagTabEntity
import com.bratelio.sticker.pojo.OnlineSticker

import kotlinx.coroutines.flow.Flow

@Composable
fun SearchTagTabContent(pData: Flow<PagingData<SearchTagTabEntity>>) {
    // Collecting here gives the list its item count and load states, and composition updates as
    // pages arrive.
    val pagingItems = pData.collectAsLazyPagingItems()
    // The remembered state takes the current flag on each recomposition, so the indicator shows
    // only while refresh is Loading and not during append loads.
    val isRefreshing = rememberSwipeRefreshState(pagingItems.loadState.refresh is LoadState.Loading)

    // The context is passed down so that click handlers created for list rows can open a screen.
    val context = LocalContext.current

    // onRefresh reloads the data from the first page through pagingItems.refresh.
    SwipeRefresh(
        modifier = Modifier.fillMaxSize(),
        state = isRefreshing,
        onRefresh = pagingItems::refresh,
        indicator = SearchTagContentLambdas.refreshIndicator,
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            content = TagListBuilder(pagingItems, context)
        )
    }
}

@Composable
fun SearchTagTabItem(
    entity: SearchTagTabEntity,
    onClick: (SearchTagTabEntity) -> Unit = NoOpEntityHandler,
) {
    // The whole column, header and thumbnails together, is one click target, and the handler
    // receives the same entity that was drawn.
    Column(
        modifier = Modifier
            .padding(top = 16.dp, bottom = 4.dp, start = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onClick(entity) },
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = 12.5.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "#${entity.tag}",
                color = Color(0xFF322F37),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.opensans_semibold)),
            )
            // The weighted spacer takes the leftover width, so the icon sits at the far end of the
            // row.
            Spacer(Modifier.weight(1f))
            Image(
                painter = painterResource(id = R.drawable.icon_search_tab_item_go),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
        }
        Row(Modifier.fillMaxWidth()) {
            // Five preview slots; a slot without a sticker still takes its share of the row.
            repeat(5) {
                // With three stickers, for example, slots 0 to 2 show images and slots 3 and 4
                // become empty weighted spacers, so the thumbnails keep the size they would have
                // in a full row.
                if (entity.stickers.size > it) {
                    // Medium-size thumbnail URL; the placeholder drawable shows until the image
                    // loads.
                    val itemStickerUrl = entity.stickers[it].getThumbWithSize(OnlineSticker.ThumbSize.MEDIUM)
                    AsyncImage(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(8.dp)),
                        model = itemStickerUrl,
                        contentDescription = "image description",
                        placeholder = painterResource(id = R.drawable.img_sticker_placeholder),
                        contentScale = ContentScale.Inside
                    )
                } else {
                    Spacer(
                        modifier = Modifier.weight(1f)
                    )
                }
                // Gaps go only between slots, so five slots get four 9.5dp gaps and the last slot
                // (index 4) gets none.
                if (it != 4) {
                    Spacer(
                        modifier = Modifier.width(9.5.dp)
                    )
                }

            }
        }
    }
}
