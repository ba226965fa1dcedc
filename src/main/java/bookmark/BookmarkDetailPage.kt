package bookmark

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.feed.userinfo.noRippleClickable
import app.media.ToastUtils
import com.bratelio.sticker.pojo.OnlineBookmark
import com.bratelio.sticker.pojo.OnlineBookmarkSticker
import com.calrolin.usercenter.UserManager
import com.google.accompanist.pager.rememberPagerState
import com.lokiai.facetoon.R
import core.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sticker.image.StickerImage

/**
 * A public collection (GET /r/b/bookmarks/{id} through BookmarkDetailViewModel): its name and
 * sticker count over a grid of its stickers, under the preview sheet (a tapped sticker) and the
 * share sheet. Select picks stickers for a WhatsApp pack; portal names the screen that opened it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BookmarkDetailPage(id: String, portal: String?, onBack: () -> Unit) {
    val viewModel: BookmarkDetailViewModel = viewModel(key = id, factory = BookmarkDetailViewModelFactory(id))
    val activity = LocalContext.current as? Activity
    val scope = rememberCoroutineScope()
    val bookmark = viewModel.bookmarkFlow.collectAsState()
    val isAuthor = viewModel.authorFlow.collectAsState()
    val noPreviews = viewModel.noPreviewsFlow.collectAsState()
    val selectMode = remember { mutableStateOf(false) }
    val selectedIds = remember { mutableStateListOf<String>() }
    val isLoading = remember { mutableStateOf(false) }
    val shareUi = remember { mutableStateOf<BookmarkShareUiState?>(null) }
    val pagerState = rememberPagerState()
    val previewSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val shareSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val previews = bookmark.value?.previews.orEmpty()
    val ids = previews.map { it.id }

    LaunchedEffect(id) {
        viewModel.fetch()
    }

    BookmarkEditSheet(
        sheetState = previewSheetState,
        scrollState = rememberScrollState(),
        urls = previews.associate { it.id to (it.thumbnail ?: "") },
        ids = ids,
        isLoading = false,
        editable = false,
        onChanged = {},
        pagerState = pagerState
    ) {
        BookmarkShareSheet(shareSheetState, shareUi.value) {
            BookmarkDetailScaffold(
                onBack, ids, selectMode, selectedIds, bookmark.value?.name ?: "", noPreviews, bookmark, scope,
                previewSheetState, pagerState, activity, isLoading, shareSheetState, isAuthor, shareUi
            )()
        }
    }
}

/** What an empty collection shows: the blank art and that name has no stickers yet. */
@Composable
internal fun showStickerBlank(modifier: Modifier, name: String) {
    Column(modifier.padding(bottom = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(R.drawable.ic_comment_blank),
            contentDescription = null,
            modifier = Modifier.size(146.dp),
            colorFilter = ColorFilter.tint(Color(0xFFEAEAEA))
        )
        Spacer(Modifier.height(13.dp))
        Text(
            text = "No Stickers in $name yet",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color(0xFF999999),
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * A grid cell: the sticker's thumbnail; in select mode a tap (or its check circle, blue once
 * selected) toggles it, otherwise a tap runs onClick.
 */
@Composable
internal fun showStickerItem(
    selectedId: Boolean,
    isSelectMode: Boolean,
    itemData: OnlineBookmarkSticker,
    onItemSelect: () -> Unit,
    onClick: () -> Unit
) {
    Box(Modifier.aspectRatio(1f).padding(16.dp).clickable { if (isSelectMode) onItemSelect() else onClick() }) {
        StickerImage(itemData.thumbnail, Modifier.fillMaxSize())
        if (isSelectMode) {
            Image(
                painter = painterResource(R.drawable.ic_bookmark_check_circle),
                contentDescription = null,
                modifier = Modifier.align(Alignment.TopEnd).noRippleClickable { onItemSelect() },
                colorFilter = ColorFilter.tint(if (selectedId) Color(0xFF1777FF) else Color(0xFFA5A5A5))
            )
        }
    }
}

/**
 * The buttons under the grid: "Add to WhatsApp" in select mode (enabled from three selected
 * stickers) and "Share with friend" while the collection has stickers.
 */
@Composable
internal fun showBottomPanel(
    modifier: Modifier,
    enabled: Boolean,
    showShareButton: Boolean,
    visible: Boolean,
    onAdd: () -> Unit,
    onShare: () -> Unit
) {
    Column(modifier.padding(horizontal = 33.5.dp)) {
        AnimatedVisibility(visible = visible) {
            Button(
                onClick = onAdd,
                modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
                enabled = enabled,
                shape = RoundedCornerShape(5.5.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF008940)),
                content = BookmarkDetailComposables.addToWhatsAppLambda
            )
        }
        Spacer(Modifier.height(15.dp))
        if (showShareButton) {
            Button(
                onClick = onShare,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(5.5.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF5DA8FF)),
                content = BookmarkDetailComposables.shareWithFriendLambda
            )
        }
        Spacer(Modifier.height(20.dp))
    }
}

/**
 * Fills the share sheet for the collection: name, sticker count, owner (the user's own name when
 * it is theirs), its link (from its short id, empty without one), first thumbnail and short id as
 * the code. Without the collection the sheet closes with a toast.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun launchCreateAndAddSticker(
    scope: CoroutineScope,
    categoryRef: List<String>,
    packKey: String,
    shareInfo: ModalBottomSheetState,
    countState: State<Boolean?>,
    bookmarkState: State<OnlineBookmark?>,
    shareUi: MutableState<BookmarkShareUiState?>
) {
    scope.launch {
        val bookmark = bookmarkState.value
        if (bookmark == null) {
            shareInfo.hide()
            ToastUtils.showLong(AppContext.get(), "Failed to share")
            return@launch
        }
        val link = if (bookmark.shortId.isBlank()) "" else withContext(Dispatchers.IO) {
            BookmarkLinkFetcher(bookmark.shortId, bookmarkState)
        }
        val userName = if (countState.value == true) UserManager.getInstance().getUserOrFake().name else bookmark.authorInfo?.name
        shareUi.value = BookmarkShareUiState(
            packKey, categoryRef.size, userName, bookmark.shortId, link, bookmark.previews.firstOrNull()?.thumbnail
        )
    }
}
