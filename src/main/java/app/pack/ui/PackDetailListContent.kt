/*
 * Builds the item list of an album pack detail screen inside a LazyListScope, in this order: a
 * header, an after-header item, the album photos three per row, an optional related-packs section,
 * and a footer. The photo and pack lists are read from the passed State objects through
 * getPackList and getOnlinePackList. The order matters because the index of the related-packs
 * title, which is sent to the view model, is worked out from how many items come before it.
 */
package app.pack.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.core.view.isGone
import androidx.fragment.app.FragmentActivity
import beldetro.BeldeTro
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.lokiai.facetoon.R
import com.bratelio.sticker.pojo.OnlineStickerPack
import androidx.compose.material.ModalBottomSheetState
import app.media.ViewUtils
import kotlinx.coroutines.CoroutineScope
import app.binding.PackRelatedItemBinding
import androidx.compose.foundation.lazy.grid.LazyGridState
import app.analytics.EventParams
import app.analytics.EventTracker

/**
 * Because it is a function of LazyListScope, an instance can be passed wherever list content is
 * expected, and the items capture the states and callbacks held by the constructor.
 */
class PackDetailListContent(
    private val photos: State<List<GalleryPhotoData>>,
    private val scope: CoroutineScope,
    private val scrollState: LazyGridState,
    private val materialState: ModalBottomSheetState,
    private val packs: State<List<OnlineStickerPack>>,
    private val viewModel: AlbumPackDetailViewModel,
    private val activity: FragmentActivity?
) : (LazyListScope) -> Unit {
    @OptIn(ExperimentalGlideComposeApi::class)
    override fun invoke(listScope: LazyListScope) {
        listScope.item { AlbumHeaderItemBuilder(photos) }
        listScope.item(content = AlbumPackDetailSingletons.afterHeaderContent())
        val photoList = getPackList(photos)
        // Three photos per row
        val rowCount: Int
        // The row count is the photo count divided by three, rounded up: 7 photos give 2 full rows
        // plus one partial row, so 3 rows; 6 photos give 2 rows; no photos give 0 and no grid rows
        // are added.
        if (photoList.isNotEmpty()) {
            val size = photoList.size
            if (size % 3 == 0) {
                rowCount = size / 3
            } else {
                rowCount = size / 3 + 1
            }
        } else {
            rowCount = 0
        }

        listScope.items(rowCount) { index ->
            Row(
                Modifier.padding(start = 20.dp, end = 20.dp, bottom = 12.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(19.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                var column = 0
                while (column < 3) {
                    // The cell index is row * 3 + column, so row 2, column 1 reads photo 7. Past
                    // the end of the list, getOrNull yields null and the cell stays an empty
                    // square that keeps the row's spacing.
                    val photo = getPackList(photos).getOrNull(index * 3 + column)
                    val backgroundColor = if (photo == null) {
                        Color.Unspecified
                    } else {
                        Color(4294440951L)
                    }

                    // Every cell, filled or not, gets equal weight, a square aspect ratio and a
                    // click handler, and the handler receives the photo (possibly null) with its
                    // row and column.
                    Box(
                        Modifier.weight(1.0f)
                            .aspectRatio(1.0f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(backgroundColor)
                            .clickable(
                                onClick = AlbumScrollAction(photo, scope, scrollState, index, column, materialState)
                            )
                    ) {
                        if (photo != null) {
                            GlideImage(
                                model = photo.uri,
                                contentDescription = "image description",
                                modifier = Modifier.padding(12.dp).fillMaxSize().clip(RoundedCornerShape(6.dp)),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                    column++
                }
            }
        }

        // The related-packs section and its title are added only when the online pack list is
        // non-empty.
        if (getOnlinePackList(packs).isNotEmpty()) {
            listScope.item {
                // Index of the related-packs title among the list items
                LaunchedEffect(Unit) {
                    // Two items (the header and the after-header item) plus rowCount photo rows
                    // come before the title, so with 3 rows it sits at index 5.
                    // LaunchedEffect(Unit) reports this once, when the title enters composition.
                    viewModel.setRelatedTitleIndex(rowCount + 2)
                }
                Text(
                    text = stringResource(R.string.vip_recommend),
                    modifier = Modifier.padding(start = 20.dp, top = 30.dp, bottom = 10.dp),
                    style = TextStyle(
                        color = Color(4281545523L),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily(Font(R.font.opensans_b_bold))
                    )
                )
            }
            val relatedPacks = getOnlinePackList(packs)
            val hostActivity = activity

            listScope.itemsIndexed(relatedPacks) { position, pack ->
                AndroidViewBinding(
                    PackRelatedItemBinding::inflate,
                    Modifier.fillMaxWidth(),
                    onReset = {}
                ) {
                    title.text = pack.name
                    authorInfo.text = pack.authorInfo.name
                    // The fire flag shows only on the first three related packs, at positions 0 to
                    // 2.
                    fireFlag.isGone = position !in 0..2
                    stickerCount.text = "${pack.stickers.size} stickers"
                    trayIcon.setImageURI(Uri.parse(pack.trayImageFile))
                    root.setOnClickListener { view ->
                        if (ViewUtils.isFastClick(view)) {
                            return@setOnClickListener
                        }
                        EventTracker.sendEvent(
                            "PackDetail_Related_Select",
                            EventParams.factory.putPortal("related")
                        )
                        // The event is sent even without a host activity; the pack opens only when
                        // one is present.
                        if (hostActivity != null) {
                            BeldeTro.openStickerPack(hostActivity, pack, "related")
                        }
                    }
                }
            }
        }

        // The footer is always added last, with or without photos or related packs.
        listScope.item(content = AlbumPackDetailSingletons.footerContent())
    }
}
