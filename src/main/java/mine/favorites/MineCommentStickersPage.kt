/*
 * Shows a three-column grid of the stickers the user has commented on, under a back bar, or a
 * centered hint when there are none. MineCommentStickersPage keeps the id list and an empty flag
 * in Compose state, and refills both on every resume from StickerHelper, read on the IO
 * dispatcher. The grid reads that list, and each cell loads its own sticker info by id to show a
 * thumbnail, with a colored placeholder until the info arrives. Taps log an event and open the
 * sticker detail through BeldeTro; the back control finishes the Activity.
 */
package mine.favorites

import android.app.Activity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.model.StickerHelper
import app.sticker.api.OnlineStickerApi
import app.analytics.EventTracker
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineSticker
import beldetro.BeldeTro
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sticker.image.StickerImage

@Composable
fun MineCommentStickersPage(lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current) {
    // A safe cast, so a non-Activity context gives null, and the back and item taps then do
    // nothing beyond logging.
    val activity = LocalContext.current as? Activity
    val ids = remember { mutableStateListOf<String>() }
    // Starts false, so until the first resume load finishes the grid is drawn with zero cells
    // rather than the blank hint.
    val empty = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the open event is logged once per entry into composition, not on each
    // recomposition or resume.
    LaunchedEffect(Unit) { EventTracker.logEvent("Mine_Comment_Sticker_Open") }
    // The empty flag alone chooses between the centered blank hint and the grid; both apply the
    // Scaffold padding so neither sits under the top bar.
    Scaffold(topBar = { drawTopBar(activity) }) { pad -> if (isEmptyState(empty)) Box(Modifier.padding(pad).fillMaxSize()) { StickerBlank(Modifier.align(Alignment.Center)) } else renderScaffoldContent(pad, ids, activity) }
    // Keyed on lifecycleOwner, so a new owner removes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        // Reload the commented sticker ids every time the page resumes.
        val obs = LifecycleEventObserver { _, ev ->
            if (ev == Lifecycle.Event.ON_RESUME) {
                scope.launch {
                    // Copied into a plain list on the IO dispatcher, then applied back in the
                    // composition's scope.
                    val list = withContext(Dispatchers.IO) { StickerHelper.getCommentStickerIds().toList() }
                    // Clear and addAll replace the whole list, so removed ids drop out; the flag
                    // is set from the new list size, for example zero ids turns the blank hint on.
                    ids.clear(); ids.addAll(list); setEmptyState(empty, ids.isEmpty())
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(obs)
        // Removing the observer on dispose stops later resumes from launching loads into a scope
        // that has left composition.
        onDispose { lifecycleOwner.lifecycle.removeObserver(obs) }
    }
}

@Composable
private fun drawTopBar(activity: Activity?) {
    TopAppBar(backgroundColor = Color.White, elevation = 0.dp) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // The ripple is unbounded, so it is drawn outside this Row's bounds; the 10dp padding
            // sits inside the clickable area and enlarges the tap target.
            Row(Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = ripple(bounded = false)) { EventTracker.logEvent("Mine_Comment_Sticker_Back_Tap"); activity?.finish() }.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(R.drawable.thin_back), contentDescription = null, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(7.dp))
                Text(text = stringResource(R.string.comments), color = Color(0xFF333333), fontSize = 18.sp, maxLines = 1)
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun renderScaffoldContent(pad: androidx.compose.foundation.layout.PaddingValues, ids: List<String>, activity: Activity?) {
    // Items are keyed by position, so with 7 ids the grid has three rows: 3, 3 and 1 cells.
    LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.padding(pad)) { itemsIndexed(ids) { idx, _ -> drawItem(ids, idx, activity) } }
}

@Composable
private fun drawItem(ids: List<String>, idx: Int, activity: Activity?) {
    // Reads by index from the same list the grid iterates, so idx is always within range for the
    // current list.
    val id = ids[idx]
    StickerItem(modifier = Modifier, id = id, onTap = {
        EventTracker.logEvent("Mine_Comment_Sticker_Item_Tap")
        activity?.let { BeldeTro.openStickerDetail(
            it,
            id,
            null,
            null,
            true,
            "mine_comments",
            null,
            -1,
            -1,
            null
        ) }
    })
}

@Composable
private fun StickerBlank(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxWidth()) {
        Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
            Image(painter = painterResource(R.drawable.ic_comment_blank), contentDescription = null, modifier = Modifier.width(146.dp), colorFilter = ColorFilter.tint(Color(0xFFEAEAEA)))
            Spacer(Modifier.height(13.dp))
            Text(text = stringResource(R.string.mine_comment_sticker_blank_hint), modifier = Modifier.padding(horizontal = 16.dp), color = Color(0xFF999999), fontSize = 18.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(10.dp))
        }
    }
}

@Composable
private fun StickerItem(modifier: Modifier = Modifier, id: String, onTap: (() -> Unit)? = null) {
    // The remember has no key, so when a cell's id changes the previous sticker stays shown until
    // the new fetch sets a value.
    val sticker = remember { mutableStateOf<OnlineSticker?>(null) }
    // Restarts whenever id changes; the result, null included, is written straight into the state.
    LaunchedEffect(id) { val s = withContext(Dispatchers.IO) { OnlineStickerApi.fetchStickerInfo(id, 8000L) }; setSticker(sticker, s) }
    // A 1:1 aspect ratio makes each cell a square of one third of the grid width, with the image
    // inset 16dp on every side.
    Box(modifier.aspectRatio(1f).padding(16.dp).clickable { onTap?.invoke() }) {
        StickerImage(url = getSticker(sticker)?.getThumbWithSize(OnlineSticker.ThumbSize.MEDIUM), modifier = Modifier.fillMaxSize())
        // Drawn over the image while no sticker info is present, giving a solid sticker_bg square
        // as the placeholder.
        if (getSticker(sticker) == null) Spacer(Modifier.fillMaxSize().background(colorResource(R.color.sticker_bg)))
    }
}

private fun isEmptyState(state: MutableState<Boolean>) = state.value

private fun setEmptyState(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun getSticker(state: MutableState<OnlineSticker?>) = state.value

private fun setSticker(state: MutableState<OnlineSticker?>, value: OnlineSticker?) { state.value = value }
