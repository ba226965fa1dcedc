/*
 * Shows one named favorites collection as a three-column sticker grid, with a select mode, an edit
 * sheet and a share sheet stacked around it. The page's state lives in remembered Compose state
 * objects. The helper functions receive those objects and change them from coroutines on the
 * composition's scope. fetchData reloads the id list on each resume and after the edit sheet
 * reports a change. Each grid cell loads its own sticker into a shared map, and the edit sheet's
 * url map is derived from it. Tapping a cell turns on select mode, which swaps the Share button
 * for Add. Share opens its sheet first, and createAndAddSticker then fills in the share state.
 */
package mine.favorites

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.calrolin.usercenter.UserManager
import com.bratelio.sticker.pojo.OnlineBookmark
import com.bratelio.sticker.pojo.OnlineSticker
import app.feed.userinfo.noRippleClickable
import bookmark.BookmarkEditSheet
import bookmark.BookmarkShareSheet
import bookmark.BookmarkShareUiState
import app.collection.CollectionManager
import app.media.ToastUtils
import core.AppContext
import sticker.image.StickerImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lokiai.facetoon.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MineFavoritesDetailPage(
    name: String,
    type: String = "",
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onBack: (() -> Unit)? = null,
) {
    val hostActivity = LocalContext.current as? Activity
    // Sticker ids in display order. The same instance is given to the grid, the edit sheet and the
    // helpers, so it is only changed in place and never replaced.
    val list = remember { mutableStateListOf<String>() }
    val isLoading = remember { mutableStateOf(true) }
    // Set by fetchData when a load returns no ids. It swaps the grid for StickerBlank.
    val isBlank = remember { mutableStateOf(false) }
    // Select mode. It is only ever set to true here, and it hides Share while showing Add.
    val isShowBottom = remember { mutableStateOf(false) }
    val showEditDialog = remember { mutableStateOf(false) }
    // Ids picked in select mode. fetchData drops any that are no longer in the list.
    val selectedList = remember { mutableStateListOf<String>() }
    // Stays null until a share request completes, or if it never does.
    val shareInfo = remember { mutableStateOf<BookmarkShareUiState?>(null) }
    // Filled per id through the callback built by LaunchStickerLoad. An id with no entry draws a
    // placeholder cell.
    val stickers = remember { mutableStateMapOf<String, OnlineSticker>() }
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // With skipHalfExpanded both sheets move straight between hidden and fully expanded.
    val shareSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val editSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    // original image url of every loaded sticker, keyed by sticker id
    val urlCache = remember(name) {
        // Rebuilt whenever entries in stickers change, so the edit sheet gets a new map. For
        // example, entries a and b give a two-key map of their original urls.
        derivedStateOf {
            val map = HashMap<String, String>()
            for ((key, sticker) in stickers) {
                map[key] = sticker.original
            }
            map
        }
    }

    BookmarkEditSheet(
        sheetState = editSheetState,
        scrollState = scrollState,
        urls = urlCache.value,
        ids = list,
        isLoading = isLoading.value && list.isEmpty() && !isBlank.value,
        editable = true,
        onChanged = {
            fetchData(scope, list, selectedList, name, isBlank)
        }
    ) {
        // The edit sheet wraps the share sheet, which wraps the page body.
        BookmarkShareSheet(shareSheetState, shareInfo.value) {
            Box(modifier = Modifier.fillMaxSize()) {
                if (isBlank.value) {
                    StickerBlank(name = name)
                } else {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // Ids double as grid keys, so each id must appear only once in the list.
                        items(
                            items = list,
                            key = { it }
                        ) { id ->
                            StickerItem(
                                id = id,
                                selected = selectedList.contains(id),
                                selectMode = isShowBottom.value,
                                sticker = stickers[id],
                                onShow = LaunchStickerLoad(scope, stickers, id),
                                onSelect = {
                                    if (selectedList.contains(id)) {
                                        selectedList.remove(id)
                                    } else {
                                        selectedList.add(id)
                                    }
                                },
                                onClick = {
                                    isShowBottom.value = true
                                }
                            )
                        }
                    }
                }

                // visible and showShareButton are opposites. Before select mode only Share shows,
                // and after it only Add shows.
                BottomPanel(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    enabled = selectedList.isNotEmpty(),
                    showShareButton = !isShowBottom.value,
                    visible = isShowBottom.value,
                    onBookmarkAdd = {
                        showEditDialog.value = true
                        scope.launch { editSheetState.show() }
                    },
                    onShare = {
                        scope.launch { shareSheetState.show() }
                        createAndAddSticker(
                            scope,
                            list,
                            name,
                            shareSheetState,
                            shareInfo
                        )
                    }
                )
            }
        }
    }

    // Keyed on the lifecycle owner and the collection name. Adding the observer replays events up
    // to the current state, so an already resumed screen gets ON_RESUME at once, and that fetch is
    // the first load.
    DisposableEffect(lifecycleOwner, name) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Fires on every resume, so coming back from another screen reloads the list.
                fetchData(scope, list, selectedList, name, isBlank)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Runs on dispose or when the owner or name changes, so an observer for the old name
            // stops fetching.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

@Composable
private fun BottomPanel(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    showShareButton: Boolean = false,
    visible: Boolean = true,
    onBookmarkAdd: () -> Unit,
    onShare: () -> Unit,
) {
    // Add and Share are stacked with fixed spacers. The bottom spacer keeps the buttons off the
    // screen edge.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 33.5f.dp)
    ) {
        // Add slides in and out with select mode. Share below it is simply removed.
        AnimatedVisibility(visible = visible) {
            Button(
                onClick = { onBookmarkAdd() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp),
                enabled = enabled,
                shape = RoundedCornerShape(5.5f.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF008940))
            ) {
                Text("Add")
            }
        }

        Spacer(modifier = Modifier.height(15.dp))

        if (showShareButton) {
            Button(
                onClick = { onShare() },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(5.5f.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF5DA8FF))
            ) {
                Text("Share")
            }
        }

        Spacer(modifier = Modifier.height(20.dp))
    }
}

@OptIn(ExperimentalMaterialApi::class)
private fun createAndAddSticker(
    scope: CoroutineScope,
    urls: MutableList<String>,
    name: String,
    sheetState: ModalBottomSheetState,
    shareInfoHolder: MutableState<BookmarkShareUiState?>
) {
    // Each failure path hides the sheet and shows the same toast, leaving shareInfo unchanged.
    scope.launch {

        // An empty list ends here too: the sheet is hidden and a toast is shown.
        if (urls.isEmpty()) {
            // Nothing has suspended yet, so the sheet may still be animating open. It is hidden
            // here without the isVisible check used below.
            sheetState.hide()
            ToastUtils.showLong(AppContext.get(), "Failed to share")
            return@launch
        }

        // The collection id is looked up by display name. A missing collection or a blank id ends
        // the share.
        val data = CollectionManager.instance.findCollectionByName(name)
        val bookmarkId: String? = data?.id
        if (bookmarkId == null || bookmarkId.isBlank()) {
            if (sheetState.isVisible) {
                sheetState.hide()
            }
            ToastUtils.showLong(AppContext.get(), "Failed to share")
            return@launch
        }

        val response = withContext(Dispatchers.IO) {
            fetchBookmark(bookmarkId)
        }
        if (response == null) {
            if (sheetState.isVisible) {
                sheetState.hide()
            }
            ToastUtils.showLong(AppContext.get(), "Failed to share")
            return@launch
        }

        // A null short id becomes blank. Then the link request is skipped and shareLink stays
        // empty.
        val shortLink = response.shortId ?: ""
        val shareLink = if (shortLink.isBlank()) {
            ""
        } else {
            withContext(Dispatchers.IO) {
                fetchLink(bookmarkId, shortLink)
            }
        }

        // The count is the number of ids on the page when the share runs, so 12 ids in the grid
        // gives 12.
        val favoriteCount = urls.size
        val userName = UserManager.getInstance().getUserOrFake().name
        // Uses the first preview's thumbnail. With no previews, or a null thumbnail, it falls back
        // to empty.
        val thumb = if ((response.previews?.size ?: 0) > 0) {
            response.previews?.get(0)?.thumbnail ?: ""
        } else {
            ""
        }
        // Arguments are positional, so their order must match the BookmarkShareUiState
        // constructor. Setting the value recomposes the share sheet.
        shareInfoHolder.value = BookmarkShareUiState(
            name,
            favoriteCount,
            userName,
            shortLink,
            shareLink,
            thumb
        )
    }
}

private fun fetchData(
    scope: CoroutineScope,
    list: MutableList<String>,
    selectedList: MutableList<String>,
    name: String,
    isBlank: MutableState<Boolean>
) {
    scope.launch {
        // The load runs on the IO dispatcher. The state lists below are then changed back on the
        // scope's own dispatcher.
        val fetched: List<String> = withContext(Dispatchers.IO) {
            fetchStickerIds(name)
        }

        // The list is cleared and refilled rather than reassigned, so the grid and edit sheet keep
        // the same observed list.
        list.clear()
        list.addAll(fetched)
        isBlank.value = list.isEmpty()
        // Collected into a separate list before removal so selectedList is not changed while it is
        // being filtered. For example, selected [a, c] with fetched [a, b] removes c and leaves
        // [a].
        val removeCandidates = selectedList.filter { !list.contains(it) }
        selectedList.removeAll(removeCandidates)
    }
}

@Composable
private fun StickerBlank(modifier: Modifier = Modifier, name: String) {
    // The bottom padding lifts the centered content above the buttons panel.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 40.dp)
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_comment_blank),
                contentDescription = null,
                modifier = Modifier
                    .size(146.dp),
                colorFilter = ColorFilter.tint(Color(0xFFEAEAEA))
            )
            Spacer(modifier = Modifier.height(13.dp))
            Text(
                text = "No Stickers in $name favorites yet",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color(0xFF999999),
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}

@Composable
private fun StickerItem(
    modifier: Modifier = Modifier,
    id: String,
    selected: Boolean,
    selectMode: Boolean,
    sticker: OnlineSticker? = null,
    onShow: (() -> Unit)? = null,
    onSelect: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    // Keyed only on the id, so a change to sticker or selection does not re-run onShow.
    LaunchedEffect(id) {
        onShow?.invoke()
    }

    Box(
        modifier = modifier
            .aspectRatio(1f)
            .padding(16.dp)
            .clickable {
                // The whole cell routes taps by mode: outside select mode it calls onClick, and
                // inside it toggles selection.
                if (selectMode) {
                    onSelect?.invoke()
                } else {
                    onClick?.invoke()
                }
            }
    ) {
        // Null until the sticker is loaded. The placeholder below then covers the cell.
        val icon: String? = sticker?.getThumbWithSize(OnlineSticker.ThumbSize.MEDIUM)
        StickerImage(icon, Modifier.fillMaxSize())
        if (sticker == null) {
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.sticker_bg))
            )
        }

        // In select mode a check circle shows in the corner. It is blue when selected and grey
        // when not, and tapping it also toggles selection.
        if (selectMode) {
            Image(
                painter = painterResource(id = R.drawable.ic_bookmark_check_circle),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .noRippleClickable { onSelect?.invoke() },
                colorFilter = ColorFilter.tint(
                    if (selected) {
                        Color(0xFF1777FF)
                    } else {
                        Color(0xFFA5A5A5)
                    }
                )
            )
        }
    }
}
