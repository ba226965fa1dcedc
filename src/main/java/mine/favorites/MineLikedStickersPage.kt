/*
 * Shows the user's liked stickers as a three-column grid, or an empty-state message when there are
 * none. The page reloads the liked ids from StickerHelper on a background thread each time its
 * lifecycle owner resumes, and replaces the whole list in place so the grid recomposes. Each grid
 * cell is a StickerItem that loads its own sticker record by id and shows a colored placeholder
 * until that record arrives. Tapping the back row finishes the hosting activity, and tapping a
 * cell opens the sticker detail through BeldeTro; both actions log an analytics event first.
 */
package mine.favorites

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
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
import com.bratelio.sticker.pojo.OnlineSticker
import com.lokiai.facetoon.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sticker.api.OnlineStickerApi
import app.permission.model.StickerHelper
import sticker.image.StickerImage
import beldetro.BeldeTro
import app.analytics.EventTracker

/**
 * The lifecycle owner defaults to the one in the current composition; a caller can pass another
 * owner so that reloads follow that owner's resumes instead.
 */
@Composable
fun MineLikedStickersPage(
    viewLifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
) {
    val context = LocalContext.current
    // This is null when the context is not an Activity; back and item taps then only log their
    // events.
    val activity = context as? Activity

    // Ids keep the order StickerHelper returns them in, and any duplicate id would show as a
    // separate cell.
    val likedStickers = remember { mutableStateListOf<String>() }
    // This starts false, so the empty grid shows until the first resume load finishes; only after
    // that load can the blank view appear.
    var showBlank by remember { mutableStateOf(false) }

    // Because the key is Unit, the open event fires once per entry into composition and not on
    // each resume.
    LaunchedEffect(Unit) {
        EventTracker.logEvent("Mine_Liked_Sticker_Open")
    }

    // This scope belongs to the composition, so a load still running when the page leaves
    // composition is cancelled rather than writing into dropped state.
    val scope = rememberCoroutineScope()
    // onResume equivalent
    DisposableEffect(viewLifecycleOwner) {
        // Every ON_RESUME triggers a reload, including the first one, because an observer added to
        // an already resumed owner is brought up to the current state. Returning from the detail
        // screen therefore picks up any changes made there.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                scope.launch {
                    val ids = withContext(Dispatchers.IO) {
                        // The ids are read and copied to a list on the IO dispatcher, which keeps
                        // this work off the main thread.
                        StickerHelper.getLikeStickerIds().toList()
                    }
                    // Clearing and refilling happen after the IO work returns. Replacing the list
                    // instead of merging into it drops ids that are no longer liked.
                    likedStickers.clear()
                    likedStickers.addAll(ids)
                    // The flag is derived from the fresh list: for example, 0 ids show the blank
                    // view and 3 ids fill one grid row.
                    showBlank = likedStickers.isEmpty()
                }
            }
        }
        viewLifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // The observer is removed when the owner key changes or the page leaves composition,
            // so a stale observer cannot keep launching reloads.
            viewLifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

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
                    // The back control has its own interaction source and an unbounded ripple, so
                    // the press effect can spread past the padded row.
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(bounded = false)
                            ) {
                                EventTracker.logEvent("Mine_Liked_Sticker_Back")
                                activity?.finish()
                            }
                            .padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.thin_back),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                        Spacer(modifier = Modifier.width(7.dp))
                        Text(
                            text = "Liked",
                            color = Color(0xFF333333),
                            fontSize = 18.sp,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    ) { innerPadding ->
        if (showBlank) {
            Box(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
                // Blank view
                StickerBlank(modifier = Modifier.align(Alignment.Center))
            }
        } else {
            // Fixed(3) splits the width into three equal columns; for example, 7 ids give rows of
            // 3, 3 and 1.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.padding(innerPadding)
            ) {
                // Only the id is passed here, and each cell loads its own sticker data.
                itemsIndexed(likedStickers) { _, stickerId ->
                    StickerItem(
                        id = stickerId,
                        onClick = {
                            EventTracker.logEvent("Mine_Liked_Sticker_Item_Tap")
                            activity?.let {
                                // Only the activity and the tapped id vary between calls; every
                                // other argument is a fixed literal.
                                BeldeTro.openStickerDetail(
                                    it,
                                    stickerId,
                                    null,
                                    null,
                                    true,
                                    "mine_liked",
                                    null,
                                    -1,
                                    -1,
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

@Composable
private fun StickerBlank(modifier: Modifier = Modifier) {
    // The column is centered within a full-width box, and the caller centers that box inside its
    // full-size parent.
    Box(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_comment_blank),
                contentDescription = null,
                modifier = Modifier.width(146.dp),
                colorFilter = ColorFilter.tint(Color(0xFFEAEAEA))
            )
            Spacer(modifier = Modifier.height(13.dp))
            Text(
                text = "No Stickers liked yet",
                color = Color(0xFF999999),
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}

@Composable
private fun StickerItem(
    modifier: Modifier = Modifier,
    id: String,
    onClick: (() -> Unit)? = null,
) {
    // The sticker stays null until the fetch assigns a result; a null result keeps the placeholder
    // visible.
    var sticker by remember { mutableStateOf<OnlineSticker?>(null) }

    // Keying on id means that when a cell slot gets a different id, the old fetch is cancelled and
    // a new one starts. The previous sticker stays shown until the new result is assigned.
    LaunchedEffect(id) {
        sticker = withContext(Dispatchers.IO) {
            OnlineStickerApi.fetchStickerInfo(id, 1000L * 8)
        }
    }

    // aspectRatio(1f) makes each cell square at its column width. The 16dp padding comes before
    // clickable, so it insets the image and also shrinks the tappable area.
    Box(
        modifier = modifier.aspectRatio(1f).padding(16.dp).clickable { onClick?.invoke() }
    ) {
        // The image gets null while the record is loading.
        StickerImage(
            sticker?.getThumbWithSize(OnlineSticker.ThumbSize.MEDIUM),
            Modifier.fillMaxSize()
        )

        // Placeholder until the sticker has loaded
        if (sticker == null) {
            // The placeholder is drawn after the image, so it sits above the image in the Box
            // until the sticker loads.
            Spacer(modifier = Modifier.fillMaxSize().background(colorResource(R.color.sticker_bg)))
        }
    }
}
