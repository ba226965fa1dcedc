/*
 * Lazy-list header item that shows the album title and, for a logged-in user, a row with that
 * user's round avatar and name. The title is read through getPackList from the photo list state
 * held by the builder. The user is fetched once per composition from UserManager, and that same
 * object feeds both the login check and the owner row. Both the title and the row use the same
 * horizontal inset, so they line up on one left edge.
 */
package app.pack.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.CircleShape
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.calrolin.usercenter.UserManager

/**
 * Keeps the photo list as a State and passes it to getPackList each time the item is drawn.
 */
private class AlbumHeaderItemBuilder(
    private val itemsState: State<List<GalleryPhotoData>>,
) : @Composable LazyItemScope.() -> Unit {
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    override fun invoke(p1: LazyItemScope) {
        // The title comes from the first photo's album. With an empty list or a null album,
        // the title is empty.
        val albumText = getPackList(itemsState).firstOrNull()?.album?.toString() ?: ""
        // getUserOrFake may return null. The row below checks both this result and isLoggedIn, so
        // a non-null user alone does not show it.
        val user = UserManager.instance.getUserOrFake()
        // Full-width column that wraps its content height, with children aligned to the start
        // edge.
        Column(
            modifier = Modifier.Companion.fillMaxWidth().wrapContentHeight(),
            horizontalAlignment = Alignment.Companion.Start,
        ) {
            Spacer(modifier = Modifier.Companion.height(16.dp))
            // The 20 dp horizontal padding matches the owner row below, so the title and the
            // avatar start at the same left edge.
            Text(
                albumText,
                modifier = Modifier.Companion.padding(horizontal = 20.dp),
                style = TextStyle(
                    color = Color(0xFF3D3D3D),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Companion.Bold,
                ),
            )
            // The owner row is shown only for a logged-in user.
            if (UserManager.instance.isLoggedIn() && user != null) {
                // Only 4 dp separates the owner row from the title, compared with the 16 dp gap
                // above the title.
                Spacer(modifier = Modifier.Companion.height(4.dp))
                Row(
                    modifier = Modifier.Companion.padding(horizontal = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Avatar loaded from user.photoUrl and cropped to fill a 24 dp square, then
                    // clipped to a circle. The border comes after the clip in the modifier chain,
                    // so it is drawn on the same circle shape.
                    GlideImage(
                        model = user.photoUrl,
                        contentDescription = "image description",
                        modifier = Modifier.Companion
                            .width(24.dp)
                            .height(24.dp)
                            .clip(CircleShape)
                            .border(1.dp, Color(0xFFF2F3F4), CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(modifier = Modifier.Companion.width(8.dp))
                    // A null name shows as empty text, which leaves the avatar alone in the row.
                    Text(
                        text = user.name ?: "",
                        style = TextStyle(
                            color = Color(0xFF938F99),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Companion.SemiBold,
                        ),
                    )
                }
            }
        }
    }
}
