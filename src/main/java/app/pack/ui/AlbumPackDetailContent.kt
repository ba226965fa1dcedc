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

import c1.Color

import com.bratelio.sticker.pojo.OnlineStickerPack

import e0.v0_2

import k0.i3_2

import l2.dp

import ads.compose.AdBanner

import u.Arrangement
import u.Column
import u.PaddingValues

import v.LazyColumn
import v.LazyListState

import v00.CoroutineScope

import w0.Alignment

import y.a0_2

/**
 * Holds the list state and handlers supplied by the caller and renders the page body inside the
 * padding it is given.
 */
class AlbumPackDetailContent(
    private val listState: LazyListState,
    private val photos: i3_2<List<GalleryPhotoData>>,
    private val scope: CoroutineScope,
    private val selectionState: a0_2,
    private val contentHandler: v0_2,
    private val onlinePacks: i3_2<List<OnlineStickerPack>>,
    private val viewModel: AlbumPackDetailViewModel,
    private val activity: FragmentActivity
) {


    @Composable
    fun renderContent(it: PaddingValues) {
        // The bottom column is declared after the list, so it is drawn over the list rather than
        // beside it.
        Box(
            contentAlignment = Alignment.m(),
            modifier = Modifier
                .background(Color.g())
                .padding(it)
                .fillMaxSize()
        ) {
            // The list fills the whole Box, so its last items can sit underneath the bottom
            // column.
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
                    .align(Alignment.b()),
                horizontalAlignment = Alignment.i(),
                verticalArrangement = Arrangement.f()
            ) {
                // listState is passed on so that add can move the list after the click.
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

                // This row has its own background, so list items scrolled behind the banner are
                // hidden. The add button has no background, so the list stays visible around it.
                Box(
                    contentAlignment = Alignment.m(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentSize()
                        .background(Color.g())
                ) {
                    AdBanner(placementName = "pdb1")
                }
            }
        }
    }
}
