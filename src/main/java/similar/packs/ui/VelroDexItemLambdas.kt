/*
 * Supplies the inner content of an "Add" card as a composable lambda with a ColumnScope receiver,
 * so it can be invoked inside the card's column. It lays out a 16dp icon and a one-line label in a
 * row, vertically centered, padded 12dp left and right and 6dp top and bottom.
 */
package similar.packs.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lokiai.facetoon.R

internal object VelroDexItemLambdas {
    // Content of the "Add" card: icon followed by the label.
    var addButtonContent: @Composable ColumnScope.() -> Unit = {
        Row(
            Modifier.padding(12.dp, 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            ){
            Image(
                painterResource(R.drawable.ic_pack_add_wa),
                "",
                Modifier.size(16.dp),
            )
            // The spacer has no size of its own, so padding of 4dp on each side makes it 8dp wide,
            // which is the gap between icon and label.
            Spacer(Modifier.padding(4.dp))
            // maxLines = 1 keeps the label on one line; the color literal is ARGB with full alpha.
            Text(
                "Add",
                color =  Color(0xFF333333),
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(R.font.opensans_semibold)),
                maxLines = 1,
            )
        }
    }
}
