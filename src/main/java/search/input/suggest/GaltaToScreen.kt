/*
 * Shows a full-screen white list of search suggestions and reports the one the user taps through a
 * callback. GaltaToScreen reads the view model's words as Compose state, so each new list it emits
 * redraws the rows. Each entry is a pair: the first value is the typed text and the second is the
 * suggested text. GaltaToItem draws one row, greys out the typed part inside the suggestion, and
 * passes only the suggested text to onClick.
 */
package search.input.suggest

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lokiai.facetoon.R

import search.suggest.GaltaToViewModel

@Composable
fun GaltaToScreen(
    modifier: Modifier = Modifier,
    viewModel: GaltaToViewModel,
    onClick: (String) -> Unit = {},
) {
    // The by delegate reads the latest emitted list, so every emission recomposes this screen and
    // rebuilds the rows below.
    val suggestions by viewModel.words.collectAsState()

    LazyColumn(
        Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        items(
            count = suggestions.size,
            key = { suggestions[it].hashCode() },
            contentType = { "item" },
        ) {
            val current = suggestions[it].first
            val pair = suggestions[it].second
            // The wrapper lambda only forwards the text, so the screen's caller receives exactly
            // what GaltaToItem reports.
            GaltaToItem(current, pair, onClick = { text -> onClick(text) })
        }
    }
}

@Composable
fun GaltaToItem(
    currentWord: String,
    suggestWord: String,
    onClick: (String) -> Unit = {}
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .clickable {
            // The click covers the whole column, divider included, and always reports the
            // suggested text rather than the typed text.
            onClick(suggestWord)
        }) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_input_suggest),
                contentDescription = "",
                modifier = Modifier.size(14.dp)
            )
            Text(
                // Highlights the typed word inside the suggestion
                text = buildAnnotatedString {
                    // indexOf finds the first case-sensitive match of the typed text. For example,
                    // with suggestWord "cat food" and currentWord "food" it returns 4, giving a
                    // dark "cat ", a grey "food" and an empty dark tail. An empty currentWord
                    // returns 0, so the whole suggestion lands in the tail.
                    suggestWord.indexOf(currentWord).also {
                        // A result of -1 means the typed text does not appear, so the suggestion
                        // is shown in one dark colour with no highlight.
                        if (it == -1) {
                            withStyle(
                                SpanStyle(color = Color(0xff322f37))
                            ) {
                                append(suggestWord)
                            }
                        } else {
                            withStyle(
                                SpanStyle(color = Color(0xff322f37))
                            ) {
                                // This is the text before the match, which is empty when the
                                // suggestion starts with the typed text.
                                append(suggestWord.substring(0, it))
                            }
                            withStyle(
                                SpanStyle(color = Color(0xff999999))
                            ) {
                                append(currentWord)
                            }
                            withStyle(
                                SpanStyle(color = Color(0xff322f37))
                            ) {
                                // The tail starts right after the match and is empty when the
                                // match ends the suggestion.
                                append(suggestWord.substring(it + currentWord.length))
                            }
                        }
                    }
                },
                fontSize = 14.sp,
                fontFamily = FontFamily(
                    Font(resId = R.font.opensans_semibold)
                ),
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(
                        start = 12.dp,
                        top = 12.dp,
                        bottom = 12.dp
                    )
            )
        }
        // Padding comes before background, so the grey 1dp line is drawn inset 12dp from each
        // side.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(horizontal = 12.dp)
                .background(Color(0xfff2f3f4))
        )
    }
}
