/*
 * Lays out the album pack detail screen as one composable: a scrolling list of pack content, with
 * a column pinned to the bottom that holds an add button and an ad banner drawn over it. All state
 * arrives through the constructor. The same list state is handed both to the list and to the add
 * action, so that action receives the very state the list renders with, along with the coroutine
 * scope.
 */
package app.pack.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity

import androidx.compose.ui.graphics.Color

import com.bratelio.sticker.pojo.OnlineStickerPack

import androidx.compose.material.ModalBottomSheetState

import androidx.compose.runtime.State

import androidx.compose.ui.unit.dp

import ads.compose.AdBanner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope

import androidx.compose.ui.Alignment

import androidx.compose.foundation.lazy.grid.LazyGridState

/**
 * Holds no state of its own; every field is passed on unchanged to the list content or to the add
 * action.
 */
class AlbumPackDetailContent(
    private val listState: LazyListState,
    private val photos: State<List<GalleryPhotoData>>,
    private val scope: CoroutineScope,
    private val selectionState: LazyGridState,
    private val contentHandler: ModalBottomSheetState,
    private val onlinePacks: State<List<OnlineStickerPack>>,
    private val viewModel: AlbumPackDetailViewModel,
    private val activity: FragmentActivity
) {


    /**
     * it is the padding supplied by the caller, applied once to the outer box so both the list and
     * the bottom overlay stay inside it.
     */
    @Composable
    fun renderContent(it: PaddingValues) {
        // Children of a Box are drawn in order, so the bottom column declared after the list draws
        // over the list's lower items rather than shrinking the list.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .background(Color.White)
                .padding(it)
                .fillMaxSize()
        ) {
            // Because the list uses listState, code holding that same state, such as
            // addPackCoroutine, can scroll this list.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
            ) {
                PackDetailListContent(
                    photos = photos,
                    scope = scope,
                    selectionState = selectionState,
                    contentHandler = contentHandler,
                    onlinePacks = onlinePacks,
                    viewModel = viewModel,
                    activity = activity
                )
            }

            // 底部的添加按钮和广告栏
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Bottom
            ) {
                // The click lambda captures activity, view model, scope and list state from the
                // fields and passes them on each press.
                addButton(
                    modifier = Modifier.padding(bottom = 12.dp),
                    click = {
                        add(
                            activity,
                            viewModel,
                            scope,
                            listState
                        )
                    })

                // The full-width white box keeps the banner area opaque over the list beneath it.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentSize()
                        .background(Color.White)
                ) {
                    AdBanner(placementName = "pdb1")
                }
            }
        }
    }
}
