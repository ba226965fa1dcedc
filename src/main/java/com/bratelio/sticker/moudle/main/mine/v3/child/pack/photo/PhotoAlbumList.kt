package com.bratelio.sticker.moudle.main.mine.v3.child.pack.photo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import app.pack.ui.MediaImageViewModel
import app.pack.ui.ScannerImageData
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device's photo albums, each with its newest images; a tap opens the album as a pack.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PhotoAlbumList(modifier: Modifier = Modifier) {
    val viewModel: MediaImageViewModel = viewModel()
    val albums = viewModel.albumPages.collectAsLazyPagingItems()
    val context = LocalContext.current
    LazyColumn(modifier = modifier.fillMaxSize()) {
        items(count = albums.itemCount, key = albums.itemKey { it.id }) { index ->
            val album = albums[index] ?: return@items
            // queryImages reads the media store on the calling thread, so it runs off the main one.
            val images by produceState(emptyList<ScannerImageData>(), album.id) {
                value = withContext(Dispatchers.IO) { viewModel.queryImages(album.id) }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { AlbumPackDetailPageActivity.start(context, album.id) }
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                Text(text = album.name, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                LazyRow(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    items(images, key = { it.id }) { image ->
                        GlideImage(
                            model = image.uri,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(72.dp)
                                .clip(RoundedCornerShape(8.dp))
                        )
                    }
                }
            }
        }
    }
}
