/*
 * Shows a preview screen for a list of gallery photos: a horizontal pager of full images, a banner
 * ad, an add button and a strip of thumbnails below. The pager and the thumbnail row stay in step
 * both ways. A LaunchedEffect scrolls the row whenever the pager's current page changes, and
 * tapping a thumbnail animates the pager to that index. The add button hands the photo on the
 * current page to onAddSticker, which decodes it, writes it to filesDir under a name derived from
 * its MD5, and then builds a pack from that file and installs it or reports success.
 * StickerRowItem draws a border on the thumbnail whose index equals the current page, and Toolbar
 * holds the title and the back button.
 */
package app.pack.ui

import ads.compose.BannerAdViewModel
import ads.compose.AdBanner
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.lokiai.facetoon.R
import core.AppContext
import dialog.ActivityHelper
import app.permission.model.PackDownloadManager
import installer.PackInstaller
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import helper.PackBoxHelper
import helper.WhatsAppPackageCheck
import app.theme.colorAccent as SelectedBorderColor
import app.media.BitmapUtils
import app.media.ToastUtils

@OptIn(ExperimentalGlideComposeApi::class, ExperimentalFoundationApi::class)
@Composable
fun PhotoPreviewContent(
    dataList: List<GalleryPhotoData>,
    pagerState: PagerState,
    bannerAdViewModel: BannerAdViewModel,
    rowListState: LazyListState,
    onBackClick: (() -> Unit)? = null
) {
    // This scope is tied to the composition, so coroutines launched by thumbnail taps and by
    // onAddSticker are cancelled when PhotoPreviewContent leaves the composition.
    val scope = rememberCoroutineScope()
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // The as? cast yields null when the context is not a FragmentActivity, and that null is passed
    // on to onAddSticker unchanged.
    val activity = LocalContext.current as? FragmentActivity
    // 当 currentPage 变化时，行列表自动滚动到当前项
    LaunchedEffect(pagerState) {
        // snapshotFlow re-reads currentPage on each snapshot change, and distinctUntilChanged
        // drops repeats so the row only animates on a real page change; swiping from page 2 to 3
        // emits 3 and brings row item 3 to the start. The effect is keyed on pagerState, so the
        // collector restarts only when a different PagerState is passed in.
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { newPage ->
                rowListState.animateScrollToItem(newPage)
            }
    }

    // fillMaxHeight(0.9f) caps the content at 90% of the available height, and defaultMinSize
    // supplies a 1dp minimum only when the parent gives none.
    Box(
        modifier = Modifier
            .defaultMinSize(minHeight = 1.dp)
            .fillMaxHeight(0.9f)
            .navigationBarsPadding()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
        ) {
            // The wrapping lambda gives Toolbar a non-null handler that does nothing when
            // onBackClick is null.
            Toolbar(
                onBackClick = { onBackClick?.invoke() }
            )

            Column(
                modifier = Modifier.verticalScroll(rememberScrollState())
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // The page count comes from pagerState, not from dataList, so getOrNull
                    // returns null for any page past the list and GlideImage then gets a null
                    // model.
                    HorizontalPager(
                        state = pagerState
                    ) { i ->
                        val item = dataList.getOrNull(i)
                        GlideImage(
                            model = item?.uri,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
                AdBanner(pid = "spb1", viewModel = bannerAdViewModel, skipLifecycle = false)
                // The whole rounded box is the tap target, and onAddSticker reads the pager's
                // current page at the moment of the tap.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 15.dp, vertical = 10.dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(colorResource(id = R.color.colorAccent))
                        .clickable { onAddSticker(dataList, pagerState, scope, activity) }
                ) {
                    Row(
                        modifier = Modifier.align(Alignment.Center),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_album_detail_add),
                            contentDescription = null,
                            contentScale = ContentScale.Fit,
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .width(18.dp)
                                .height(18.dp)
                        )

                        androidx.compose.material3.Text(
                            text = "Add to WhatsApp",
                            style = TextStyle(
                                color = Color(0xFFFFFFFF),
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
                // 底部缩略图行：点击切换到对应页
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth(),
                    state = rowListState,
                    contentPadding = PaddingValues(
                        start = 8.dp,
                        end = 8.dp
                    )
                ) {
                    // A thumbnail's index is its position in dataList, which is the same index the
                    // pager uses. Tapping item 4 animates the pager to page 4, and the
                    // snapshotFlow above then scrolls the row to item 4.
                    itemsIndexed(dataList) { index, h ->
                        Box(
                            modifier = Modifier
                                .size(100.dp)
                                .padding(4.dp)
                                .clickable {
                                    scope.launch {
                                        pagerState.animateScrollToPage(index)
                                    }
                                }
                        ) {
                            // currentPage is read during composition, so a page change recomposes
                            // the items and moves the border.
                            StickerRowItem(
                                modifier = Modifier.fillMaxSize(),
                                uri = h.uri,
                                currentPage = pagerState.currentPage,
                                index = index
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Turns the photo on the current page into a sticker file and a pack, and installs it. Decoding,
 * compression, hashing and writing run on Dispatchers.IO, while the loading dialog, the pack step
 * and the toasts run in the caller's scope.
 */
private fun onAddSticker(
    dataList: List<GalleryPhotoData>,
    pagerState: PagerState,
    scope: CoroutineScope,
    activity: FragmentActivity?
) {
    val currentPage = pagerState.currentPage
    // A page with no matching list item returns at once, before any loading dialog is shown.
    val selected = dataList.getOrNull(currentPage) ?: return
    scope.launch {
        // The loading dialog is shown before the switch to the IO dispatcher.
        ActivityHelper.showLoading(activity)
        val fileName = withContext(Dispatchers.IO) {
            // runCatching turns any failure in decoding, compressing, hashing or writing into a
            // null fileName instead of an exception leaving the coroutine.
            runCatching {
                // get() blocks until Glide has decoded the image, so this must run off the main
                // thread. centerInside only scales down to fit inside 512x512 and keeps the aspect
                // ratio, so 2048x1024 becomes 512x256 and 300x200 stays as it is.
                val bitmap = Glide.with(AppContext.getContext()).asBitmap()
                    .load(selected.uri)
                    .centerInside()
                    .submit(512, 512)
                    .get()
                ByteArrayOutputStream().use { baos ->
                    BitmapUtils.compress(bitmap, baos, 100f)
                    // The same byte array is both hashed and written, so the file name always
                    // matches the stored content.
                    val data = baos.toByteArray()
                    // 以内容的 MD5 命名缓存文件
                    val md5 = computeMd5Hex(data)
                    // Identical compressed bytes give the same MD5 and so the same name, and
                    // writeBytes then overwrites that one file.
                    val id = "sticker_gallery_$md5"
                    val file = File(AppContext.getContext().filesDir, "$id.webp")
                    file.writeBytes(data)
                    // Only the bare file name is returned, not the full path, and it is what
                    // buildBoxPacks receives.
                    file.name
                }
            }.getOrNull()
        }
        try {
            // The loading dialog is dismissed whatever fileName came back, before any pack work
            // starts.
            ActivityHelper.dismissLoading(activity, 5000L)
            // A null fileName (any failure above) or a null pack makes !! throw, and the catch
            // below turns that into the download-failed toast.
            val pack = PackBoxHelper.buildBoxPacks(fileName!!)!!
            val isValid = WhatsAppPackageCheck.isStickerPackWhitelisted(
                AppContext.getContext(),
                pack.identifier
            )
            // When the pack identifier is not whitelisted, success is shown only from onSuccess
            // after PackInstaller.install. When it already is whitelisted, the success toast shows
            // at once with no install.
            if (!isValid) {
                PackInstaller.install(activity, pack, object :
                    PackDownloadManager.Callback {
                    // Start, progress, error, cancel and complete are left empty, so those events
                    // give no feedback on this screen.
                    override fun onStart() {
                    }

                    override fun onProgress(progress: Long, total: Long) {
                    }

                    override fun onError(code: Int, message: String?) {
                    }

                    override fun onSuccess() {
                        ToastUtils.show(activity!!, R.string.added_successfully)
                    }

                    override fun onCancel() {
                    }

                    override fun onComplete() {
                    }
                })
            } else {
                ToastUtils.show(activity!!, R.string.added_successfully)
            }
        } catch (e: Throwable) {
            // Uses the application context, so this toast does not depend on activity being
            // non-null.
            ToastUtils.show(AppContext.getContext(), R.string.download_failed)
        }
    }
}

/**
 * Hashes the bytes with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
@Throws(IOException::class, NoSuchAlgorithmException::class)
private fun computeMd5Hex(bytes: ByteArray): String {
    val digest = MessageDigest.getInstance("MD5").digest(bytes)
    return digest.toHex()
}

/**
 * "%02x" turns each byte into two unsigned hex digits, so 10 becomes "0a" and -1 becomes "ff".
 */
@Throws(IOException::class)
private fun ByteArray.toHex(): String = joinToString(separator = "") { b -> "%02x".format(b) }

/**
 * Draws one thumbnail cropped to fill its box and paints a border over it when its index equals
 * the pager's current page.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun StickerRowItem(
    modifier: Modifier = Modifier,
    uri: Uri,
    currentPage: Int,
    index: Int
) {
    // Converts 6dp to pixels with the current density, so a density of 3 gives 18px.
    val strokeWidth = with(LocalDensity.current) { 6.dp.toPx() }
    Surface(
        modifier = modifier.fillMaxSize(),
        shape = RectangleShape
    ) {
        GlideImage(
            model = uri,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .drawWithContent {
                    // The content is drawn first so the border is painted on top of the image.
                    drawContent()
                    // 当前页对应的缩略图绘制边框
                    if (currentPage == index) {
                        val color = SelectedBorderColor
                        // The thumbnails are square (100dp boxes), so size.width equals
                        // size.height, and these four lines trace the top, right, left and bottom
                        // edges.
                        drawLine(color, Offset(0f, 0f), Offset(size.width, 0f), strokeWidth)
                        drawLine(color, Offset(size.width, 0f), Offset(size.width, size.width), strokeWidth)
                        drawLine(color, Offset(0f, 0f), Offset(0f, size.height), strokeWidth)
                        drawLine(color, Offset(0f, size.height), Offset(size.height, size.height), strokeWidth)
                    }
                },
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * A 40dp grey bar with the stickers title centred and the back icon button aligned to the end
 * edge.
 */
@Composable
private fun Toolbar(
    onBackClick: (() -> Unit)? = null
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF2F2F2))
            .height(40.dp)
    ) {
        Text(
            text = stringResource(R.string.main_stickers),
            modifier = Modifier
                .align(alignment = Alignment.Center),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        TextButton(
            onClick = {
                onBackClick?.invoke()
            },
            modifier = Modifier
                .align(alignment = Alignment.CenterEnd),
            content = {
                Image(
                    painter = painterResource(id = R.drawable.icon_back),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }
        )
    }
}
