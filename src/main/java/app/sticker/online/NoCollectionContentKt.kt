/*
 * Draws the empty state for collections: a full-width column, pushed 54dp down from the top,
 * holding the no-collections string in grey 14sp text.
 */
package app.sticker.online

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lokiai.facetoon.R

@Composable
fun NoCollectionContent() {
  Column(modifier = Modifier.fillMaxWidth()
      .padding(top = 54.dp),
      verticalArrangement = Arrangement.Top, horizontalAlignment =
      Alignment.Start) {
    // The column aligns its children to the start, so this modifier alone centers the text
    // horizontally.
    Text(modifier = Modifier.align(Alignment.CenterHorizontally),
        text = stringResource(id = R.string.no_collections_yet),
        color = Color(0xFF999999), fontSize = 14.sp)
  }
}
