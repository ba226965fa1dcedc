/*
 * Renders an album pack detail screen in Jetpack Compose: a list of photos followed by related
 * packs, a modal bottom sheet that previews the photos in a pager with a banner ad, and a bottom
 * button that opens a download dialog. AlbumPackDetailPage asks AlbumPackDetailViewModel for data
 * once on entry and collects its photos and relatedPacks flows. Tapping a photo moves the pager to
 * that photo before showing the sheet. The banner ad is loaded and released as the sheet's
 * visibility and the host lifecycle change. The add button calls showSimulateDownloadDialog, which
 * keeps one dialog under a fixed fragment tag and hands a generated pack to downloadPack, which
 * reports installer results back to that dialog.
 */
package app.pack.ui

import adconfig.AdConfig
import ad.manager.AdManager
import app.analytics.EventTracker
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import ads.compose.BannerAdViewModel
import ads.compose.BannerAdViewModelFactory
import com.lokiai.facetoon.R
import com.bratelio.sticker.moudle.detail.SimulateDownloadDialog
import com.bratelio.sticker.pojo.StickerPack
import app.permission.model.PackDownloadManager
import installer.PackInstaller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.theme.colorAccent as PrimaryColor

/**
 * Full-width rounded button. Padding comes before fillMaxWidth, clip and background, so the 20dp
 * side margins stay outside the coloured, clipped area. When onClick is null, taps are still taken
 * but do nothing.
 */
@Composable
fun AddButton(modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    Box(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(PrimaryColor)
            .clickable { onClick?.invoke() }
    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.icon_album_detail_add),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .width(18.dp)
                    .height(18.dp),
                contentScale = ContentScale.Fit
            )
            Text(
                text = stringResource(R.string.add_to_whatsapp),
                style = TextStyle(
                    color = Color(0xFFFFFFFF),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}

/**
 * Screen for one pack id. Photos and related packs share one LazyColumn, and the preview sheet
 * reuses the same photo list through the pager.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun AlbumPackDetailPage(id: String) {
    val detailViewModel: AlbumPackDetailViewModel = viewModel()
    val photos by detailViewModel.photos.collectAsState()
    val recommendPacks by detailViewModel.relatedPacks.collectAsState()
    // Null when the composition's context is not a FragmentActivity. Then the back icon does
    // nothing and showSimulateDownloadDialog returns at once.
    val activity = LocalContext.current as? FragmentActivity
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // The lambda reads photos each time, so the page count follows list updates. Pager page n is
    // the photo at list index n.
    val pagerState = rememberPagerState(pageCount = { photos.size })
    val previewListState = rememberLazyListState()
    val bannerAdViewModel: BannerAdViewModel = viewModel(
        factory = BannerAdViewModelFactory(AdConfig.getAdInfo("spb1"))
    )
    val detailListState = rememberLazyListState()

    // Enabled only while the sheet is visible, so back first hides the sheet. When the sheet is
    // hidden, the handler is off and back is handled as usual.
    BackHandler(enabled = sheetState.isVisible) {
        scope.launch { sheetState.hide() }
    }

    // The banner ad in the preview sheet only runs while the sheet is visible
    LaunchedEffect(sheetState.currentValue) {
        // Runs again each time the sheet settles into a new value. Settling hidden releases the
        // banner; settling visible logs the open event and loads the banner.
        if (!sheetState.isVisible) {
            bannerAdViewModel.removeListener()
        } else {
            EventTracker.logEvent("StickerPreview_Open")
            bannerAdViewModel.loadAd()
        }
    }

    // Keyed on the owner, so a new owner gets a fresh observer. onDispose removes it, so it never
    // outlives this composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                AdManager.getInstance().preload(AdConfig.getAdInfo("spb1"), AdConfig.getAdInfo("pdd1"))
                // Visibility is read when the event arrives. Backgrounding and returning with the
                // sheet open releases the banner and then reloads it, in step with the effect
                // above.
                if (sheetState.isVisible) {
                    bannerAdViewModel.loadAd()
                }
            } else if (event == Lifecycle.Event.ON_PAUSE && sheetState.isVisible) {
                bannerAdViewModel.removeListener()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The Unit key makes this run once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        AdManager.getInstance().preload(AdConfig.getAdInfo("pac1"))
        detailViewModel.fetchDetail(id)
        detailViewModel.fetchRelateds()
    }

    ModalBottomSheetLayout(
        sheetContent = {
            PhotoPreviewContent(photos, pagerState, bannerAdViewModel, previewListState) {
                scope.launch { sheetState.hide() }
            }
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    ) {
        Scaffold(
            topBar = {
                IconButton(onClick = { activity?.finish() }) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                }
            }
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                LazyColumn(state = detailListState, modifier = Modifier.fillMaxSize()) {
                    itemsIndexed(photos) { index, photo ->
                        AlbumPhotoItem(photo = photo, onClick = {
                            scope.launch {
                                // Both calls run in one coroutine, so the sheet only shows after
                                // the pager reaches the tapped photo. For example, tapping the
                                // third photo (index 2) moves the pager to page 2, then the sheet
                                // opens on it.
                                pagerState.scrollToPage(index)
                                sheetState.show()
                            }
                        })
                    }
                    // Related packs follow the photos, so their item indices start at photos.size.
                    items(recommendPacks) { pack ->
                        RecommendPackItem(pack = pack)
                    }
                }
                // Drawn over the list at the bottom of the Box, not below it.
                AddButton(modifier = Modifier.align(Alignment.BottomCenter)) {
                    showSimulateDownloadDialog(activity, detailViewModel, scope, detailListState)
                }
            }
        }
    }
}

/**
 * Builds a SimulateDownloadDialog, wires its three callbacks and shows it under the
 * "SimulateDownloadDialog" tag.
 */
internal fun showSimulateDownloadDialog(
    activity: FragmentActivity?,
    viewModel: AlbumPackDetailViewModel,
    scope: CoroutineScope,
    listState: LazyListState
) {
    if (activity == null) return
    val existing = activity.supportFragmentManager.findFragmentByTag(
        "SimulateDownloadDialog"
    )
    // Keeps at most one dialog under the tag. dismissAllowingStateLoss does not throw if state is
    // already saved. A fragment with this tag but another type is left in place.
    if (existing != null) {
        (existing as? SimulateDownloadDialog)?.dismissAllowingStateLoss()
    }

    val dialog = SimulateDownloadDialog.newInstance(SimulateDownloadDialog.ContentType.PACK).apply {
        setOnActiveClick {
            // A selectedIndex of -1 means nothing to scroll to. Otherwise the value is used as a
            // LazyColumn item index: below photos.size it lands on a photo, above it on a related
            // pack.
            if (viewModel.selectedIndex != -1) {
                EventTracker.logEventWithParams(
                    "PackDetail_Dlg_Seemore_Click", mapOf("portal" to "Add_succDLG")
                )
                scope.launch {
                    listState.animateScrollToItem(viewModel.selectedIndex)
                }
            }
        }
        setOnCancelClick {
            scope.launch {
                // first() takes only the first emission; a null pack skips the install. this@apply
                // is the dialog itself, so install results report back to it.
                viewModel.generatePack().first()?.let { downloadPack(activity, it, this@apply) }
            }
        }
        setOnDismissClick {
            // Close this dialog and open a fresh one
            dismissAllowingStateLoss()
            // The new dialog gets the same activity, view model, scope and list state. Its tag
            // lookup also dismisses this one again if it is still attached.
            showSimulateDownloadDialog(activity, viewModel, scope, listState)
        }
    }
    dialog.show(activity.supportFragmentManager, "SimulateDownloadDialog")
}

private fun downloadPack(
    activity: FragmentActivity,
    pack: StickerPack,
    dialog: SimulateDownloadDialog
) {
    // Only success, error and cancel reach the dialog. Start, progress and complete are ignored,
    // so the dialog gets no progress updates from here.
    PackInstaller.install(
        activity, pack,
        object : PackDownloadManager.DownloadListener {
            override fun onStart() {}

            override fun onProgress(downloaded: Long, total: Long) {}

            override fun onSuccess() {
                dialog.onSuccess(true)
            }

            // The error code and message are dropped; the dialog is only told that adding failed.
            override fun onError(code: Int, message: String?) {
                dialog.onFail()
            }

            override fun onComplete() {}

            override fun onCancel() {
                dialog.onAddCancelled()
            }
        }
    )
}
