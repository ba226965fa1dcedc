package app.pack.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.EventParams
import app.analytics.EventTracker
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import locator.ServiceLocator
import router.BridgeRouter

/** One photo of the album, full width at its own aspect ratio; a tap previews it. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun AlbumPhotoItem(photo: GalleryPhotoData, onClick: () -> Unit) {
    val ratio = if (photo.width > 0 && photo.height > 0) photo.width.toFloat() / photo.height else 1f
    GlideImage(
        model = photo.uri,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 6.dp)
            .fillMaxWidth()
            .aspectRatio(ratio)
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
    )
}

/** A related online pack under the photos; a tap opens its detail page. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RecommendPackItem(pack: OnlineStickerPack) {
    val context = LocalContext.current
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                EventTracker.sendEvent("PackDetail_Related_Select", EventParams.factory.putPortal("related"))
                ServiceLocator.get(BridgeRouter::class.java).openPackById(context, pack.identifier, "related")
            }
            .padding(horizontal = 20.dp, vertical = 8.dp)
    ) {
        GlideImage(
            model = pack.trayImageFile,
            contentDescription = null,
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(8.dp))
        )
        Column(modifier = Modifier.padding(start = 12.dp)) {
            Text(text = pack.name ?: "", fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(text = pack.authorInfo?.name ?: "", fontSize = 12.sp, color = Color(0xFF999999))
            Text(text = "${pack.stickers?.size ?: 0} stickers", fontSize = 12.sp, color = Color(0xFF999999))
        }
    }
}
