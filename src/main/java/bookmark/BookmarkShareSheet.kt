/*
 * Shows a modal bottom sheet over the caller's screen: a spinner while the share state is null,
 * then a panel with the sticker image, its name, a user and count line, five share targets and two
 * copy-to-clipboard buttons. BookmarkShareSheet unpacks the nullable fields of the state and
 * passes them to ShareArea, which does all the drawing and tap handling. Most handlers log a
 * "Bookmark_Detail_Share" event with a type, then pass the link, preview or a local file resolved
 * from shareUrl to a share helper. Every handler body sits in a try that catches any Throwable and
 * ends the tap silently.
 */
package bookmark

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Pair
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.facebook.FacebookSdk
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.google.accompanist.insets.navigationBarsPadding
import com.lokiai.facetoon.R
import app.media.FileUtils
import app.media.ToastUtils
import core.AppContext
import sticker.image.StickerImage
import helper.ShareHelper
import helper.WhatsAppHelper
import com.facebook.share.widget.ShareDialog as FacebookShare
import app.analytics.EventTracker

/**
 * The default sheetState is created inside this call, so only a caller that passes its own state
 * can show or hide the sheet. Null text fields become empty strings before reaching ShareArea.
 * shareUrl stays nullable because both StickerImage and FileUtils.getFile receive it as is.
 */
@Composable
fun BookmarkShareSheet(
    sheetState: ModalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden),
    state: BookmarkShareUiState? = null,
    content: @Composable () -> Unit
) {
    // The sheet content box has a 1 dp minimum height, so the sheet never measures as zero height
    // while it switches between the spinner and the share area.
    ModalBottomSheetLayout(
        sheetContent = {
            Box(modifier = Modifier.defaultMinSize(minHeight = 1.dp)) {
                // A non-null state replaces the spinner at once; a state that goes back to null
                // shows the spinner again.
                if (state != null) {
                    ShareArea(
                        name = state.name ?: "",
                        count = state.count,
                        userName = state.userName ?: "",
                        preview = state.preview ?: "",
                        link = state.link ?: "",
                        shareUrl = state.shareUrl
                    )
                } else {
                    // Loading indicator until the share state is available
                    Box(modifier = Modifier.fillMaxWidth().height(300.dp)) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                }
            }
        },
        modifier = Modifier.navigationBarsPadding(),
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    ) {
        // The screen content is drawn under the sheet whether the sheet is hidden or expanded.
        content()
    }
}

/**
 * Renders one sticker collection with its share actions; every parameter has a default, so an
 * empty call draws blank text and a count of 0.
 */
@Composable
private fun ShareArea(
    modifier: Modifier = Modifier,
    name: String = "",
    count: Int = 0,
    userName: String = "",
    preview: String = "",
    link: String = "",
    shareUrl: String? = null
) {
    val context = LocalContext.current
    // A context that is not an Activity, such as a wrapper, makes this null. That turns the
    // WhatsApp, Facebook and both Instagram taps into no-ops, and makes "more" skip startActivity.
    val activity = context as? Activity
    // The clipboard is read here because composition locals cannot be read inside the
    // non-composable onClick lambdas below.
    val clipboardManager = LocalClipboardManager.current

    Column(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(25.dp))

        Card(
            shape = RoundedCornerShape(4.dp),
            backgroundColor = Color.White,
            elevation = 0.dp
        ) {
            // The same shareUrl is later resolved to a local file for the Facebook and Instagram
            // targets, so the image shown and the file shared come from one value.
            StickerImage(shareUrl, Modifier.size(90.dp))
        }

        Spacer(modifier = Modifier.height(3.75.dp))

        Text(
            text = name,
            color = Color(0xFF333333),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(4.dp))

        // With userName "x" and count 12 this renders "x 12 Stickers", with a space before the
        // word.
        Text(
            text = "$userName $count" + " Stickers",
            color = Color(0xFF333333),
            fontSize = 12.5.sp,
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Five boxes with weight 1 split the width left after 35 dp padding on each side. On a 360
        // dp screen that is 290 / 5 = 58 dp per box, and each image fills width at 48 dp after the
        // 5 dp side padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 35.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The WhatsApp event is logged before the activity check, so it is recorded even when
            // nothing is sent. The send uses the application context, not the activity, and pairs
            // the link with the preview under the "sticker" key.
            Box(
                modifier = Modifier
                    .weight(1F)
                    .padding(horizontal = 5.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = {
                            EventTracker.logEventWithParams("Bookmark_Detail_Share", mapOf("type" to "wa"))
                            if (activity != null) {
                                try {
                                    WhatsAppHelper.sendWhatsAppLink(
                                        AppContext.getContext(),
                                        link, Pair("sticker", preview)
                                    )
                                } catch (t: Throwable) {
                                }
                            }
                        }
                    ),
            ) {
                Image(
                    painter = painterResource(R.drawable.main_pack_detail_share_icon_whatsapp),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                    contentScale = ContentScale.FillWidth
                )
            }
            Box(
                modifier = Modifier
                    .weight(1F)
                    .padding(horizontal = 5.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = {
                            if (activity != null) {
                                // Unlike WhatsApp, the Facebook event is logged only when an
                                // activity exists.
                                EventTracker.logEventWithParams("Bookmark_Detail_Share", mapOf("type" to "fb"))
                                try {
                                    // A shareUrl with no matching local file ends the handler
                                    // here, after the event has already been logged.
                                    val file = FileUtils.getFile(shareUrl) ?: return@clickable
                                    // The SDK is initialised lazily on first Facebook share,
                                    // before any share model is built.
                                    if (!FacebookSdk.isInitialized()) {
                                        FacebookSdk.sdkInitialize(AppContext.getContext())
                                    }
                                    // The whole file is decoded to a bitmap. The caption has a
                                    // space before its line break, so for link "L" it reads "Tap
                                    // to download sticker collections " then "L" on the next line.
                                    val photo = SharePhoto.Builder()
                                        .setBitmap(BitmapFactory.decodeFile(file.absolutePath))
                                        .setCaption("Tap to download sticker collections \n" + link)
                                        .build()
                                    val photoContent = SharePhotoContent.Builder().addPhoto(photo).build()
                                    // The dialog is shown from the activity, so a null activity
                                    // never reaches this call.
                                    FacebookShare.show(activity, photoContent)
                                } catch (t: Throwable) {
                                }
                            }
                        }
                    ),
            ) {
                Image(
                    painter = painterResource(R.drawable.main_pack_detail_share_icon_facebook),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                    contentScale = ContentScale.FillWidth
                )
            }
            Box(
                modifier = Modifier
                    .weight(1F)
                    .padding(horizontal = 5.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = {
                            if (activity != null) {
                                try {
                                    // This event is logged inside the try, so it is recorded
                                    // whenever an activity exists, even if no file is found.
                                    EventTracker.logEventWithParams("Bookmark_Detail_Share", mapOf("type" to "insstory"))
                                    val file = FileUtils.getFile(shareUrl) ?: return@clickable
                                    // The story share receives the link as well as the file, while
                                    // the plain Instagram share below receives only the file.
                                    ShareHelper.sendInsStory(activity, file, link)
                                } catch (t: Throwable) {
                                }
                            }
                        }
                    ),
            ) {
                Image(
                    painter = painterResource(R.drawable.main_pack_detail_share_icon_ins_story),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                    contentScale = ContentScale.FillWidth
                )
            }
            Box(
                modifier = Modifier
                    .weight(1F)
                    .padding(horizontal = 5.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = {
                            if (activity != null) {
                                try {
                                    // As with the story target, the event is logged before the
                                    // file lookup and is kept even when the lookup returns null.
                                    EventTracker.logEventWithParams("Bookmark_Detail_Share", mapOf("type" to "ins"))
                                    val file = FileUtils.getFile(shareUrl) ?: return@clickable
                                    ShareHelper.sendIns(activity, file)
                                } catch (t: Throwable) {
                                }
                            }
                        }
                    ),
            ) {
                Image(
                    painter = painterResource(R.drawable.main_pack_detail_share_icon_ins),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                    contentScale = ContentScale.FillWidth
                )
            }
            Box(
                modifier = Modifier
                    .weight(1F)
                    .padding(horizontal = 5.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = {
                            try {
                                // The "more" event is logged on every tap, with or without an
                                // activity.
                                EventTracker.logEventWithParams("Bookmark_Detail_Share", mapOf("type" to "more"))
                                // A bare ACTION_SEND intent is started without a chooser. If no
                                // app can handle it, the resulting exception is caught below.
                                val intent = Intent(Intent.ACTION_SEND)
                                intent.type = "text/plain"
                                intent.putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    AppContext.getContext().getString(R.string.app_name)
                                )
                                // Unlike the Facebook caption, there is no space before the line
                                // break here, so link "L" gives "Tap to download sticker
                                // collections" then "L".
                                intent.putExtra(Intent.EXTRA_TEXT, "Tap to download sticker collections\n" + link)
                                // With a null activity the safe call skips the launch, leaving
                                // only the logged event.
                                activity?.startActivity(intent)
                            } catch (t: Throwable) {
                            }
                        }
                    ),
            ) {
                Image(
                    painter = painterResource(R.drawable.main_pack_detail_share_icon_more),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        // This button copies the link, though its event type is "shortId".
        Button(
            onClick = {
                try {
                    EventTracker.logEventWithParams("Bookmark_Detail_Share", mapOf("type" to "shortId"))
                    // The link is copied as given; an empty link puts an empty string on the
                    // clipboard.
                    clipboardManager.setText(AnnotatedString(link))
                    // The toast appears only if setText did not throw, since both calls share the
                    // same try.
                    ToastUtils.show(AppContext.getContext(), R.string.copied)
                } catch (t: Throwable) {
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.5.dp),
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.main_color))
        ) {
            Text(text = "Copy Link")
        }
        Spacer(modifier = Modifier.height(6.dp))
        // This button copies the preview string, logged with type "link".
        OutlinedButton(
            onClick = {
                try {
                    EventTracker.logEventWithParams("Bookmark_Detail_Share", mapOf("type" to "link"))
                    // Only the bare preview is copied, without the "Code:" prefix shown on the
                    // label.
                    clipboardManager.setText(AnnotatedString(preview))
                    ToastUtils.show(AppContext.getContext(), R.string.copied)
                } catch (t: Throwable) {
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.5.dp),
            shape = RoundedCornerShape(4.dp),
            border = BorderStroke(1.dp, colorResource(R.color.main_color)),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = Color.White,
                contentColor = Color(0xFF01BD63)
            )
        ) {
            // For preview "AB12" the label reads "Code:AB12", with no space after the colon, while
            // the clipboard receives "AB12". An empty preview shows just "Code:".
            Text(
                text = "Code:$preview",
                color = colorResource(R.color.main_color),
                fontSize = 14.sp
            )
        }
        // Bottom gap under the outlined button, above the navigation bar padding applied to the
        // whole sheet.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
