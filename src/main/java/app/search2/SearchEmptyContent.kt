/*
 * Draws the empty search result: a no-results image above a grey hint line, centred in a column
 * whose size comes from the caller's modifier.
 */
package app.search2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lokiai.facetoon.R

@Composable
fun SearchEmptyContent(modifier: Modifier = Modifier) {
    // The centring only shows if the caller's modifier gives the column extra room, such as a fill
    // size; with the default modifier, the column wraps its content.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The image is decorative, so contentDescription is null and screen readers skip it.
        Image(
            painter = painterResource(id = R.drawable.main_search_all_pack_icon_no_results),
            contentDescription = null,
            modifier = Modifier.wrapContentSize()
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = stringResource(id = R.string.please_try_another_words),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.opensans_semibold)),
            color = Color(0xFF999999)
        )

    }
}
