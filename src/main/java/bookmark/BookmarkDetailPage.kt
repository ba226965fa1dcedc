package bookmark

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.EventTracker
import coil.compose.AsyncImage
import com.lokiai.facetoon.R

/**
 * A public collection: its name over a grid of its stickers, loaded by BookmarkDetailViewModel
 * (GET /r/b/bookmarks/{id}); an empty collection says so. portal names the screen that opened it.
 */
@Composable
fun BookmarkDetailPage(id: String, portal: String?, onBack: () -> Unit) {
    val viewModel: BookmarkDetailViewModel = viewModel(key = id, factory = BookmarkDetailViewModelFactory(id))
    LaunchedEffect(id) {
        viewModel.fetch()
    }
    val bookmark by viewModel.bookmarkFlow.collectAsState()
    val previews by viewModel.previewsFlow.collectAsState()
    val noPreviews by viewModel.noPreviewsFlow.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = bookmark?.name ?: "") },
                navigationIcon = {
                    Image(
                        painter = painterResource(R.drawable.thin_back),
                        contentDescription = null,
                        modifier = Modifier.padding(12.dp).size(24.dp).clickable {
                            EventTracker.logEventWithParams("Bookmark_Sticker_Detail_Back")
                            onBack()
                        }
                    )
                },
                backgroundColor = Color.White
            )
        }
    ) { padding ->
        if (noPreviews == true) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(text = "No stickers yet")
            }
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(8.dp)
            ) {
                items(previews ?: emptyList(), key = { it.id }) { sticker ->
                    AsyncImage(
                        model = sticker.thumbnail,
                        contentDescription = null,
                        modifier = Modifier.padding(4.dp).aspectRatio(1f)
                    )
                }
            }
        }
    }
}
