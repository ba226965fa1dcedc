package bookmark

import android.app.Activity

import app.analytics.EventTracker

import com.bratelio.sticker.pojo.OnlineBookmark

import beldetro.BeldeTro

import com.google.accompanist.pager.PagerState

import androidx.compose.material.ModalBottomSheetState

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import androidx.compose.foundation.layout.PaddingValues

import androidx.compose.runtime.snapshots.SnapshotStateList

import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.runtime.Applier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import kotlinx.coroutines.Dispatchers
import androidx.compose.runtime.internal.composableLambda

/**
 * Holds the page state captured by the detail screen and is passed on as a (Composer, Int) -> Unit
 * function; it renders nothing by itself until invoked.
 */
internal class BookmarkDetailScaffold(
    private val onDismiss: kotlin.jvm.functions.Function0<kotlin.Unit>,
    private val index: Int,
    private val list: List<String>,
    private val loadingState: MutableState<Boolean>,
    private val packRef: SnapshotStateList<String>,
    private val packKey: String,
    private val dialogState: State<Boolean>,
    private val bookmarkState: State<OnlineBookmark?>,
    private val scope: CoroutineScope,
    private val shareInfo: ModalBottomSheetState,
    private val dialogHandler: PagerState,
    private val activity: Activity?,
    private val sheetState: MutableState<Boolean>,
    private val shareInfo2: ModalBottomSheetState,
    private val countState: State<Boolean>,
    private val shareUi: MutableState<BookmarkShareUiState>
) : (Composer, Int) -> Unit {
    /**
     * Delegates to render so that this object can be used wherever a two-argument function value
     * is expected.
     */
    override fun invoke(p1: Composer, p2: Int) {
        render(p1, p2)
    }


    fun render(
        composer: Composer,
        changed: Int
    ) {
        // Skips the body when changed and 0x0B equals 0x02 and composer.skipping is true. For example,
        // changed = 2 or 6 passes the mask test, but changed = 3 does not.
        if ((changed and 0x0B == 0x02) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The traceEventStart call here is paired with the traceEventEnd call at the end under the same isTraceInProgress() check, so
        // keep the two together.
        if (isTraceInProgress()) {
            traceEventStart(
                1075233263, changed,
                -1,
                "com.bratelio.sticker.moudle.main.bookmark.BookmarkDetailPage.<anonymous>.<anonymous> (BookmarkDetailPage.kt:228)"
            )
        }
        // Passes ScaffoldContent, the bottom bar and RootContent. The padding handed to
        // RootContent insets its root box.
        ScaffoldKt.`Scaffold-27mzLpw`(
            null,
            null,
            composableLambda(composer, -1928142262, true, ScaffoldContent(onDismiss, index, list, loadingState, packRef,
                packKey
            )),
            BookmarkDetailLambdas.INSTANCE.bottomBar(),
            null,
            null,
            0,
            false,
            null,
            false,
            null,
            0f,
            0L,
            0L,
            0L,
            0L,
            0L,
            composableLambda(composer, -67480591, true) { contentPadding: PaddingValues, contentComposer: Composer, contentChanged: Int ->
                RootContent(contentPadding, contentComposer, contentChanged)
            },
            composer,
            3456,
            12582912,
            131059
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Shows either the blank view or the preview grid, with the bottom panel and the loading
     * dialog on top.
     */
    private fun RootContent(contentPadding: PaddingValues, composer: Composer, changed: Int) {
        var dirty = changed
        // Adds 4 or 2 only when the low bits under 0xe are still zero. With changed = 16 and changed()
        // false, dirty becomes 18.
        if (dirty and 0xe == 0) {
            dirty = dirty or if (composer.changed(contentPadding)) 4 else 2
        }
        // Skips only when dirty and 0x5b equals 18. That is true for dirty = 18 and false for
        // dirty = 22.
        if ((dirty and 0x5b == 18) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -67480591, dirty,
                -1,
                "com.bratelio.sticker.moudle.main.bookmark.BookmarkDetailPage.<anonymous>.<anonymous>.<anonymous> (BookmarkDetailPage.kt:291)"
            )
        }
        val modifierCompanion = Modifier.Companion
        // Box filling the area inside the scaffold padding
        val rootModifier = PaddingKt.padding(
            SizeKt.`fillMaxSize$default`(modifierCompanion, 0f, 1, null),
            contentPadding
        )
        composer.startReplaceableGroup(733328855)
        val alignments = Alignment.Companion
        val measurePolicy = BoxKt.rememberBoxMeasurePolicy(alignments.getTopStart(), false, composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val localMap = composer.currentCompositionLocalMap
        val nodeFactory = ComposeUiNode.Companion
        val constructor = nodeFactory.getConstructor()
        val skippableUpdate = LayoutKt.modifierMaterializerOf(rootModifier)
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater.`constructor-impl`(composer)
        Updater.`set-impl`(updater, measurePolicy, nodeFactory.getSetMeasurePolicy())
        Updater.`set-impl`(updater, localMap, nodeFactory.getSetResolvedCompositionLocals())
        val setCompositeKeyHash = nodeFactory.getSetCompositeKeyHash()
        // Writes the hash only when getInserting() is true or rememberedValue() differs from it, so an unchanged hash is
        // not applied again.
        if (updater.getInserting() || updater.rememberedValue() != compositeKeyHash) {
            updater.updateRememberedValue(compositeKeyHash)
            updater.apply(compositeKeyHash, setCompositeKeyHash)
        }
        skippableUpdate(SkippableUpdater.`box-impl`(SkippableUpdater.`constructor-impl`(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        val boxScope = BoxScopeInstance.INSTANCE
        // While dialogState is true, the blank view for packKey takes the place of the grid.
        if (isDialogShown(dialogState)) {
            composer.startReplaceableGroup(-949740536)
            val blankModifier = SizeKt.`fillMaxSize$default`(modifierCompanion, 0f, 1, null)
            composer.startReplaceableGroup(733328855)
            val blankMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(alignments.getTopStart(), false, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val blankKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val blankLocalMap = composer.currentCompositionLocalMap
            val blankConstructor = nodeFactory.getConstructor()
            val blankSkippableUpdate = LayoutKt.modifierMaterializerOf(blankModifier)
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(blankConstructor)
            } else {
                composer.useNode()
            }
            val blankUpdater = Updater.`constructor-impl`(composer)
            Updater.`set-impl`(blankUpdater, blankMeasurePolicy, nodeFactory.getSetMeasurePolicy())
            Updater.`set-impl`(blankUpdater, blankLocalMap, nodeFactory.getSetResolvedCompositionLocals())
            val blankSetKeyHash = nodeFactory.getSetCompositeKeyHash()
            if (blankUpdater.getInserting() || blankUpdater.rememberedValue() != blankKeyHash) {
                blankUpdater.updateRememberedValue(blankKeyHash)
                blankUpdater.apply(blankKeyHash, blankSetKeyHash)
            }
            blankSkippableUpdate(SkippableUpdater.`box-impl`(SkippableUpdater.`constructor-impl`(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            showStickerBlank(boxScope.align(modifierCompanion, alignments.getCenter()), packKey, composer, 0, 0)
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        } else {
            composer.startReplaceableGroup(-949740339)
            val gridModifier = SizeKt.`fillMaxSize$default`(modifierCompanion, 0f, 1, null)
            composer.startReplaceableGroup(733328855)
            val gridMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(alignments.getTopStart(), false, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val gridKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val gridLocalMap = composer.currentCompositionLocalMap
            val gridConstructor = nodeFactory.getConstructor()
            val gridSkippableUpdate = LayoutKt.modifierMaterializerOf(gridModifier)
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(gridConstructor)
            } else {
                composer.useNode()
            }
            val gridUpdater = Updater.`constructor-impl`(composer)
            Updater.`set-impl`(gridUpdater, gridMeasurePolicy, nodeFactory.getSetMeasurePolicy())
            Updater.`set-impl`(gridUpdater, gridLocalMap, nodeFactory.getSetResolvedCompositionLocals())
            val gridSetKeyHash = nodeFactory.getSetCompositeKeyHash()
            if (gridUpdater.getInserting() || gridUpdater.rememberedValue() != gridKeyHash) {
                gridUpdater.updateRememberedValue(gridKeyHash)
                gridUpdater.apply(gridKeyHash, gridSetKeyHash)
            }
            gridSkippableUpdate(SkippableUpdater.`box-impl`(SkippableUpdater.`constructor-impl`(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            LazyGridDslKt.LazyVerticalGrid(
                GridCells.Fixed(3),
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                false,
                PreviewGridContent(bookmarkState, packRef, loadingState, scope, shareInfo, dialogHandler),
                composer,
                0,
                510
            )
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
        // The first flag is true only when packRef has more than two entries, for example 3. The
        // second is false when list is empty.
        showBottomPanel(boxScope.align(SizeKt.`fillMaxWidth$default`(modifierCompanion, 0f, 1, null), alignments.getBottomCenter()), packRef.size > 2, !list.isEmpty(), isFlagCheckedState(loadingState), {
            EventTracker.logEvent("Bookmark_Sticker_Detail_Add")
            // sheetState stays true while StickerPackLoader runs off the calling context, so the
            // loading dialog covers the load. If the result is null or activity is null, nothing
            // opens.
            scope.launch {
                setBoolStateValue(sheetState, true)
                val stickerPackinfo = withContext(Dispatchers.getIO()) {
                    StickerPackLoader(packKey, packRef)
                }
                setBoolStateValue(sheetState, false)
                stickerPackinfo?.let {
                    if (activity != null) {
                        BeldeTro.openStickerPack(
                            activity,
                            stickerPackinfo,
                            "Bookmark"
                        )
                    }
                }
            }
        }, {
            EventTracker.logEvent("Bookmark_Sticker_Detail_Share")
            scope.launch {
                // Does nothing while shareInfo2.isVisible is true. Otherwise show() runs before
                // launchCreateAndAddSticker starts, with list as the category reference.
                if (shareInfo2.isVisible) {
                    return@launch
                }
                shareInfo2.show()
                launchCreateAndAddSticker(
                    scope = scope,
                    categoryRef = list,
                    packKey = packKey,
                    shareInfo = shareInfo2,
                    countState = countState,
                    bookmarkState = bookmarkState,
                    shareUi = shareUi
                )
            }
        }, composer, 0, 0)
        composer.startReplaceableGroup(-2048783584)
        // The first lambda is empty, so that callback changes nothing. The dialog disappears only
        // once sheetState is set back to false.
        if (isFlagCheckedValue(sheetState)) {
            AndroidDialog_androidKt.Dialog({

            }, null, BookmarkDetailLambdas.INSTANCE.loadingDialog(), composer, 390, 2)
        }
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
