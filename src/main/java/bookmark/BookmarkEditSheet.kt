package bookmark

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.ScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import adconfig.AdConfig
import ads.compose.BannerAdViewModel
import ads.compose.BannerAdViewModelFactory
import app.collection.CollectionManager
import app.collection.CollectionManager2
import app.convert.StickerConverter
import app.media.ToastUtils
import app.permission.model.CloudStorageManager
import app.permission.model.StickerHelper
import app.sticker.api.OnlineStickerApi
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.lokiai.facetoon.R
import core.AppContext
import helper.LocalStickerHelper
import helper.PackBoxHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sticker.image.StickerImage

/**
 * The sheet over a collection's page: its stickers (urls by id, in the order of ids) in a pager
 * with a row of thumbnails, and for the shown sticker the favorite, download and WhatsApp-box
 * buttons (BookmarkSheetContent). content is the page under the sheet; onChanged is told when a
 * sticker leaves or joins the favorites; pagerState moves the pager from outside. The sheet keeps
 * its own row state, so scrollState and isLoading go unused.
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
    pagerState: PagerState = rememberPagerState(),
    content: @Composable () -> Unit
) {
    val scope = rememberCoroutineScope()
    val lazyState = rememberLazyListState()
    val bookmarked = remember { mutableStateOf(false) }
    val boxed = remember { mutableStateOf(false) }
    val id = ids.getOrNull(pagerState.currentPage).orEmpty()
    LaunchedEffect(id) {
        ActionButtonCheckAction(scope, id) { bookmarked.value = it }.invoke()
        refreshStickerFlag(id, boxed)
    }
    LaunchedEffect(pagerState) { snapshotFlow { pagerState.currentPage }.collect(PageIndexCollector(lazyState)) }
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetContent = {
            val banner: BannerAdViewModel = viewModel(key = "spb1", factory = BannerAdViewModelFactory(AdConfig.getAdInfo("spb1")))
            BookmarkSheetContent(
                scope, sheetState, banner, id, editable, true, lazyState, ids, pagerState, urls, null,
                bookmarked, boxed, editable, { onChanged() }, sheetState, LocalContext.current as FragmentActivity, 0.5f
            )(this)
        },
        content = content
    )
}

/** The sheet's top row: its close button. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showToolbar(scope: CoroutineScope, toolbarState: ModalBottomSheetState) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        TextButton(
            onClick = { scope.launch { CloseClickSuspendLambda(toolbarState)() } },
            content = BookmarkEditSheetComposables.closeButtonContent
        )
    }
}

/** The pager's page: the sticker of that id, large. */
fun EditSheetBody1(
    items: List<String>,
    names: Map<String, String>,
    onSelect: ((String) -> Unit)?
): @Composable PagerScope.(Int) -> Unit = { page -> PagerItemContent(items, names, onSelect).drawPage(this, page) }

/** A thumbnail of the row: the selected one full and framed, the others faded to alpha. */
@Composable
fun PreviewItem(url: String?, selected: Boolean, alpha: Float) {
    val border = with(androidx.compose.ui.platform.LocalDensity.current) { 2.dp.toPx() }
    StickerImage(
        url,
        Modifier.fillMaxSize().alpha(if (selected) 1f else alpha).drawWithContent(BorderDrawLambda(selected, border))
    )
}

fun isBookmarked(state: MutableState<Boolean>): Boolean = state.value

fun isBoxed(state: MutableState<Boolean>): Boolean = state.value

fun updateStickerFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The buttons under the pager for the shown sticker (title is its id): favorite (while
 * showBookmark), download, and add to the WhatsApp box (while showBox; done once boxed).
 */
@Composable
fun BottomButton(
    title: String,
    bookmarked: Boolean,
    showBookmark: Boolean,
    boxed: Boolean,
    showBox: Boolean,
    onBookmark: BookmarkBookToggleHandler,
    onDownload: SourceSelectHandler,
    onBox: BookmarkNameChangeHandler
) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        if (showBookmark) {
            IconButton(onClick = { onBookmark.onToggle(!bookmarked) }) {
                Icon(if (bookmarked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, stringResource(R.string.favorites))
            }
        }
        TextButton(onClick = { onDownload.onSelect(title) }) {
            Text(stringResource(R.string.add_to_download))
        }
        if (showBox) {
            IconButton(onClick = { onBox(title) }, enabled = !boxed) {
                Image(painterResource(R.drawable.ic_bookmark_wa), stringResource(R.string.add_to_whatsapp), Modifier.size(28.dp).alpha(if (boxed) 0.4f else 1f))
            }
        }
    }
}

/**
 * Puts the sticker text in the favorites (bool) or takes it out of them, shows the new state in
 * menu and tells onSticker. In a collection's sheet (isBook) taking out its last sticker closes
 * the sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
fun handleBookmark(
    text: String,
    isBook: Boolean,
    scope: CoroutineScope,
    menu: MutableState<Boolean>,
    moreOptions: List<String>,
    bookmarkSheet: ModalBottomSheetState,
    onSticker: ((String) -> Unit)?,
    pagerState: PagerState,
    moreOptionsSheet: ModalBottomSheetState,
    bool: Boolean
) {
    if (text.isBlank()) return
    scope.launch {
        menu.value = withContext(Dispatchers.IO) {
            if (bool) {
                OnlineStickerApi.fetchStickerInfo(text, 8000L)?.let {
                    CollectionManager.instance.createCollection(null, 1, StickerConverter.toCollectionItem(it))
                }
            } else {
                CollectionManager2.removeStickerFromCollections(text, null, 1, true)
            }
            StickerHelper.isBookmarked(text)
        }
        if (bool && !menu.value) ToastUtils.show(AppContext.get(), R.string.bookmark_add_failed)
        onSticker?.invoke(text)
        if (isBook && !menu.value && moreOptions.size <= 1) bookmarkSheet.hide()
    }
}

/**
 * Saves the sticker at webpUrl as the local sticker shortText (so it can go in the WhatsApp box)
 * and to the gallery, and tells the result.
 */
fun downloadSticker(activity: FragmentActivity?, shortText: String, webpUrl: String) {
    val host = activity ?: return
    host.lifecycleScope.launch {
        val saved = withContext(Dispatchers.IO) {
            val file = CloudStorageManager.cacheSticker(shortText, webpUrl) ?: return@withContext null
            LocalStickerHelper.addLocalStickerKey("$shortText.webp")
            CloudStorageManager.saveToGallery(file, shortText)
        }
        ToastUtils.show(host, if (saved != null) R.string.download_succ else R.string.download_failed)
    }
}

/**
 * Puts the sticker (this id, once downloaded) in the WhatsApp box if it is not there, then shows
 * whether it is boxed in state.
 */
suspend fun String.boxSticker(state: MutableState<Boolean>) {
    val file = "$this.webp"
    if (!state.value) withContext(Dispatchers.IO) { PackBoxHelper.buildBoxPacks(file) }
    refreshStickerFlag(this, state)
}
