package bookmark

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
import com.google.accompanist.insets.navigationBarsHeight
import com.lokiai.facetoon.R

/**
 * Each val is created once when the object is initialised, so every caller gets the same lambda
 * instance.
 */
object BookmarkDetailComposables {

    /** The scaffold's bottom bar: a full-width spacer as tall as the navigation bar. */
    val spacerLambda: @Composable () -> Unit = {
        Spacer(Modifier.navigationBarsHeight().fillMaxWidth())
    }

    /**
     * The body holds one box whose only inner call is CircularProgressIndicator.
     */
    val dividerLambda: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize()) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }

    /** The "Add to WhatsApp" button's content: the WhatsApp icon and its label. */
    val addToWhatsAppLambda: @Composable RowScope.() -> Unit = {
        ButtonLabel(R.drawable.ic_bookmark_wa, 23f, R.string.add_to_whatsapp)
    }

    /** Matches addToWhatsAppLambda except for ic_bookmark_share, share_with_friend and the icon size. */
    val shareWithFriendLambda: @Composable RowScope.() -> Unit = {
        ButtonLabel(R.drawable.ic_bookmark_share, 17.5f, R.string.share_with_friend)
    }
}

/** A box that holds a row of the white icon (iconSize dp), a 5dp gap and the white 18sp label. */
@Composable
private fun ButtonLabel(icon: Int, iconSize: Float, label: Int) {
    Box(Modifier.fillMaxWidth()) {
        Row(Modifier.align(Alignment.Center), verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize.dp),
                contentScale = ContentScale.FillHeight,
                colorFilter = ColorFilter.tint(Color.White)
            )
            Box(Modifier.size(5.dp))
            Text(text = stringResource(label), color = Color.White, fontSize = 18.sp)
        }
    }
}
