/*
 * Renders one sticker pack as a tappable list entry in Jetpack Compose, reading every value from a
 * single OnlineStickerPack. The entry stacks three rows: a header with the pack name, author,
 * sticker count and a round add badge; a strip of five equal-width preview slots whose thumbnails
 * Coil loads; and a footer with the two counters from getdCount and getsCount. The composable
 * keeps no state of its own and reads the pack again on each recomposition. Its only outward
 * action is the onClick callback, fired by a tap on the outer column.
 */
package similar.packs.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.lokiai.facetoon.R

import com.bratelio.sticker.pojo.OnlineStickerPack

/**
 * onClick defaults to a no-op, so a caller that leaves it out still gets a clickable entry, but a
 * tap on it does nothing.
 */
@Composable
fun VelroDexItem(
    onlineStickerPack: OnlineStickerPack,
    onClick: () -> Unit = {}
) {
    // Padding comes before clickable in the modifier chain, so the 16dp start, end and top margins
    // and the 4dp bottom margin lie outside the tap area; only the padded content region fires
    // onClick.
    Column(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onClick.invoke() }
    ) {

        Row(
            modifier = Modifier.fillMaxWidth()
        ) {

            // The badge Card is measured first, and weight(1f) then gives this text column all the
            // width that is left. A long pack name is therefore ellipsized on its single line
            // rather than pushing the badge off the row, and the end padding keeps 16dp between
            // the text and the badge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp),
                horizontalAlignment = Alignment.Start
            ) {

                //Stickers Pack Name
                androidx.compose.material.Text(
                    text = onlineStickerPack.name,
                    fontSize = 14.sp,
                    color = Color(0xFF333333),
                    fontFamily = FontFamily(Font(R.font.opensans_extrabold)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                Spacer(modifier = Modifier.height(2.dp))

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    //Stickers Author Name
                    androidx.compose.material.Text(
                        text = onlineStickerPack.authorInfo.name,
                        fontSize = 10.sp,
                        color = Color(0xFF999999),
                        fontFamily = FontFamily(Font(R.font.opensans_regular)),
                        maxLines = 1
                    )

                    // Dot separator between author name and sticker count
                    Box(
                        modifier = Modifier
                            .padding(2.dp)
                            .clip(CircleShape)
                            .background(color = Color(0xFFCCCCCC))
                            .size(4.dp)
                    )

                    // The count comes straight from stickers.size, so a pack holding 3 stickers
                    // reads "3 Stickers", and a pack with 1 still reads "1 Stickers".
                    Text(
                        text = "${onlineStickerPack.stickers.size} Stickers",
                        fontSize = 10.sp,
                        color = Color(0xFF999999),
                        fontFamily = FontFamily(Font(R.font.opensans_regular)),
                        maxLines = 1
                    )
                }

            }

            // The Card has a transparent container and a 1dp grey border, and the 50dp corner
            // radius is larger than the 20dp icon, so the outline around the add icon draws as a
            // circle.
            Card(
                shape = androidx.compose.foundation.shape.RoundedCornerShape(50.dp),
                border = BorderStroke(1.dp, Color(0xFFCCCCCC)),
                colors = CardDefaults.cardColors(
                    containerColor = Color.Transparent
                )
            ) {
                Image(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50.dp))
                        .size(20.dp),
                    painter = painterResource(id = R.drawable.ic_add_green),
                    contentDescription = "+",
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
        ) {

            // Up to five sticker previews; missing ones leave an empty slot of the same width
            repeat(5) { index ->

                if (onlineStickerPack.stickers.size > index) {
                    // weight(1f) combined with aspectRatio(1f) makes each slot a square whose side
                    // equals its share of the row width. The placeholder drawable shows until Coil
                    // finishes loading that sticker's thumbnail.
                    AsyncImage(
                        model = onlineStickerPack.stickers[index].thumbnail,
                        contentDescription = "image description",
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(8.dp)),
                        placeholder = painterResource(id = R.drawable.img_sticker_placeholder),
                        contentScale = ContentScale.Fit
                    )
                } else {
                    // With a 2-sticker pack, indices 0 and 1 show images and indices 2 to 4 fall
                    // here, so the two images keep their normal width at the left instead of
                    // stretching across the row.
                    Spacer(
                        modifier = Modifier.weight(1f),
                    )
                }

                // Gaps follow only indices 0 to 3, so five slots get four 9.5dp gaps, 38dp in all.
                // The weighted slots split the rest of the width equally. Without this check a
                // fifth gap would sit after the last slot at the right edge.
                if (index != 4) {
                    Spacer(
                        modifier = Modifier.width(9.5.dp),
                    )
                }
            }
        }


        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Image(
                painter = painterResource(id = R.drawable.ic_pack_download_count_gray),
                modifier = Modifier.size(14.dp),
                contentDescription = ""
            )

            Spacer(modifier = Modifier.width(4.dp))

            // Each counter is printed with toString and no further formatting, so a count of 12500
            // shows as "12500".
            Text(
                text = onlineStickerPack.getdCount().toString(),
                fontSize = 10.sp,
                color = Color(0xFF999999),
                fontFamily = FontFamily(Font(R.font.opensans_semibold)),
                maxLines = 1
            )

            // This 14dp gap separates the two icon-and-number pairs. Inside each pair, a 4dp
            // spacer sits between the icon and its number.
            Spacer(modifier = Modifier.width(14.dp))

            Image(
                painter = painterResource(id = R.drawable.ic_pack_share_gray),
                modifier = Modifier.size(14.dp),
                contentDescription = ""
            )

            Spacer(modifier = Modifier.width(4.dp))

            Text(
                text = onlineStickerPack.getsCount().toString(),
                fontSize = 10.sp,
                color = Color(0xFF999999),
                fontFamily = FontFamily(Font(R.font.opensans_semibold)),
                maxLines = 1
            )
        }
    }
}
