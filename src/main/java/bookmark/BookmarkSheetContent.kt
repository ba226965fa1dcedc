/*
 * Lays out the bottom sheet as one bottom-aligned column: the showToolbar content, a horizontal
 * pager of the items, an ad banner, BottomButton with its three handlers, and a row of thumbnails.
 * The pager and the thumbnail row share listState, so tapping a thumbnail scrolls the pager, and
 * the pager's current page decides which thumbnail is drawn as selected. Every handler and builder
 * is created anew each time invoke composes, from the constructor values.
 */
package bookmark

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import ads.compose.AdBanner
import ads.compose.BannerAdViewModel
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope

/**
 * onSelect may be null, and the thumbnail renderer then reports nothing. alpha reaches the
 * thumbnails as their selected-state alpha.
 */
class BookmarkSheetContent(
    private val scope: CoroutineScope,
    private val toolbarState: ModalBottomSheetState,
    private val banner: BannerAdViewModel,
    private val title: String,
    private val showBookmark: Boolean,
    private val showBox: Boolean,
    private val lazyState: LazyListState,
    private val items: List<String>,
    private val listState: PagerState,
    private val names: Map<String, String>,
    private val onSelect: ((String) -> Unit)?,
    private val bookmarked: MutableState<Boolean>,
    private val boxed: MutableState<Boolean>,
    private val isBook: Boolean,
    private val onNameChange: (String) -> Unit,
    private val moreOptionsSheet: ModalBottomSheetState,
    private val activity: FragmentActivity,
    private val alpha: Float,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The outer box takes 90% of the available height. The column is aligned to its bottom, so
        // when the content is shorter than that, the free space stays above it.
        Box(
            modifier = Modifier
                .defaultMinSize(minHeight = 1.dp)
                .fillMaxHeight(0.9f)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // toolbarState is the same sheet state that the bookmark toggle handler receives
                // below.
                showToolbar(scope, toolbarState)

                // weight(1f) gives the pager all the column height left after the fixed-height
                // children, so the banner, buttons and thumbnails keep their sizes.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // The page count follows items.size, so page i matches items[i], the same
                    // index the thumbnail row uses when it scrolls to a page.
                    HorizontalPager(
                        count = items.size,
                        state = listState,
                        content = EditSheetBody1(items, names, onSelect)
                    )
                }

                AdBanner(
                    pid = "spb1",
                    viewModel = banner,
                    skipLifecycle = false
                )
                Spacer(modifier = Modifier.height(15.dp))

                // bookmarked goes both to isBookmarked and to the toggle handler. boxed
                // goes both to isBoxed and to the name-change handler.
                BottomButton(
                    title,
                    isBookmarked(bookmarked),
                    showBookmark,
                    isBoxed(boxed),
                    showBox,
                    BookmarkBookToggleHandler(
                        title,
                        isBook,
                        scope,
                        bookmarked,
                        items,
                        toolbarState,
                        onNameChange,
                        listState,
                        moreOptionsSheet
                    ),
                    SourceSelectHandler(activity, title, names),
                    BookmarkNameChangeHandler(scope, title, boxed)
                )
                Spacer(modifier = Modifier.height(20.dp))

                // The row's own scroll position lives in lazyState, apart from the pager's
                // listState, so scrolling the thumbnails does not change the page.
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    state = lazyState,
                    contentPadding = PaddingValues(start = 8.dp, end = 8.dp),
                    content = LazyRowBuilder(items, scope, listState, onSelect, names, alpha)
                )
            }
        }
    }
}
