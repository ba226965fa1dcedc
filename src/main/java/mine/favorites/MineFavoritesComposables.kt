/*
 * Composable lambdas for a favorites screen: a spacer as tall as the navigation bar, a full-size
 * loading spinner, and two button labels for adding to WhatsApp and sharing with a friend. The two
 * labels are RowScope lambdas, so they can only be called inside a Row scope, such as a button's
 * content slot. Each label centers a white-tinted icon, a 5 dp gap and 18 sp white text.
 */
package mine.favorites

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lokiai.facetoon.R
import com.google.accompanist.insets.navigationBarsHeight

object MineFavoritesComposables {
    /**
     * This reserves the navigation bar's height across the full width, so content placed above it
     * sits clear of the bar.
     */
    val favoritesPlaceholderComposable: @Composable () -> Unit = {
        Spacer(
            modifier = Modifier
                .navigationBarsHeight()
                .fillMaxWidth()
        )
    }

    /**
     * With no progress value the spinner is indeterminate, and it sits centered in a box that
     * fills all the space it is given.
     */
    val favoritesLayoutComposable: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
            )
        }
    }

    val favoritesAddButtonComposable: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The outer Box fills the row's width and centers this Row, so the label stays
            // centered however wide the button is.
            Row(
                modifier = Modifier
                    .align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null contentDescription marks the icon as decorative, and the tint draws it
                // white whatever colors the drawable has.
                Image(
                    painter = painterResource(id = R.drawable.ic_bookmark_wa),
                    contentDescription = null,
                    modifier = Modifier
                        .size(23.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(Color.White)
                )
                // An empty Box gives a fixed 5 dp gap between the icon and the text.
                Box(modifier = Modifier.size(5.dp))
                Text(text = stringResource(R.string.add_to_whatsapp), color = Color.White, fontSize = 18.sp)
            }
        }
    }

    val favoritesShareButtonComposable: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier
                    .align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The share icon is 17.5 dp against 23 dp for the WhatsApp icon; in every other
                // respect this label matches favoritesAddButtonComposable.
                Image(
                    painter = painterResource(id = R.drawable.ic_bookmark_share),
                    contentDescription = null,
                    modifier = Modifier
                        .size(17.5.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(Color.White)
                )
                Box(modifier = Modifier.size(5.dp))
                Text(text = stringResource(R.string.share_with_friend), color = Color.White, fontSize = 18.sp)
            }
        }
    }
}
