package bookmark

import android.app.Activity

import app.analytics.EventTracker

import com.bratelio.sticker.pojo.OnlineBookmark

import beldetro.BeldeTro

import dd.f_2

import e0.v0_2
import e0.z0_2

import k0.i3_2
import k0.l1_2
import k0.l_2
import k0.n2_2
import k0.n3_2
import k0.o_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import u.x_2

import u0.v_2

import w0.b_2

/**
 * Holds the page state captured by the detail screen and is passed on as a (l_2, Int) -> Unit
 * function; it renders nothing by itself until invoked.
 */
internal class BookmarkDetailScaffold(
    private val onDismiss: kotlin.jvm.functions.Function0<kotlin.Unit>,
    private val index: Int,
    private val list: List<String>,
    private val loadingState: l1_2<Boolean>,
    private val packRef: v_2<String>,
    private val packKey: String,
    private val dialogState: i3_2<Boolean>,
    private val bookmarkState: i3_2<OnlineBookmark?>,
    private val scope: CoroutineScope,
    private val shareInfo: v0_2,
    private val dialogHandler: f_2,
    private val activity: Activity?,
    private val sheetState: l1_2<Boolean>,
    private val shareInfo2: v0_2,
    private val countState: i3_2<Boolean>,
    private val shareUi: l1_2<BookmarkShareUiState>
) : (l_2, Int) -> Unit {
    /**
     * Delegates to render so that this object can be used wherever a two-argument function value
     * is expected.
     */
    override fun invoke(p1: l_2, p2: Int) {
        render(p1, p2)
    }


    fun render(
        composer: l_2,
        changed: Int
    ) {
        // Skips the body when changed and 0x0B equals 0x02 and composer.i() is true. For example,
        // changed = 2 or 6 passes the mask test, but changed = 3 does not.
        if ((changed and 0x0B == 0x02) && composer.i()) {
            composer.L()
            return
        }
        // The U call here is paired with the T call at the end under the same o_2.I() check, so
        // keep the two together.
        if (o_2.I()) {
            o_2.U(
                1075233263, changed,
                -1,
                "com.bratelio.sticker.moudle.main.bookmark.BookmarkDetailPage.<anonymous>.<anonymous> (BookmarkDetailPage.kt:228)"
            )
        }
        // Passes ScaffoldContent, the bottom bar and RootContent. The padding handed to
        // RootContent insets its root box.
        z0_2.a(
            null,
            null,
            s0.c_2.b(composer, -1928142262, true, ScaffoldContent(onDismiss, index, list, loadingState, packRef,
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
            s0.c_2.b(composer, -67480591, true) { contentPadding: x_2, contentComposer: l_2, contentChanged: Int ->
                RootContent(contentPadding, contentComposer, contentChanged)
            },
            composer,
            3456,
            12582912,
            131059
        )
        if (o_2.I()) {
            o_2.T()
        }
    }

    /**
     * Shows either the blank view or the preview grid, with the bottom panel and the loading
     * dialog on top.
     */
    private fun RootContent(contentPadding: x_2, composer: l_2, changed: Int) {
        var dirty = changed
        // Adds 4 or 2 only when the low bits under 0xe are still zero. With changed = 16 and S()
        // false, dirty becomes 18.
        if (dirty and 0xe == 0) {
            dirty = dirty or if (composer.S(contentPadding)) 4 else 2
        }
        // Skips only when dirty and 0x5b equals 18. That is true for dirty = 18 and false for
        // dirty = 22.
        if ((dirty and 0x5b == 18) && composer.i()) {
            composer.L()
            return
        }
        if (o_2.I()) {
            o_2.U(
                -67480591, dirty,
                -1,
                "com.bratelio.sticker.moudle.main.bookmark.BookmarkDetailPage.<anonymous>.<anonymous>.<anonymous> (BookmarkDetailPage.kt:291)"
            )
        }
        val modifierCompanion = androidx.compose.ui.e_2.a_6
        // Box filling the area inside the scaffold padding
        val rootModifier = androidx.compose.foundation.layout.l_2.h(
            androidx.compose.foundation.layout.o_2.f(modifierCompanion, 0f, 1, null),
            contentPadding
        )
        composer.B(733328855)
        val alignments = b_2.a
        val measurePolicy = androidx.compose.foundation.layout.f_2.g(alignments.m(), false, composer, 0)
        composer.B(-1323940314)
        val compositeKeyHash = k0.i_2.a(composer, 0)
        val localMap = composer.p()
        val nodeFactory = r1.g_2.G1
        val constructor = nodeFactory.a()
        val skippableUpdate = p1.w_2.c(rootModifier)
        if (composer.j() !is k0.e_2) {
            k0.i_2.c()
        }
        composer.I()
        if (composer.f()) {
            composer.r(constructor)
        } else {
            composer.q()
        }
        val updater = n3_2.a(composer)
        n3_2.c(updater, measurePolicy, nodeFactory.e())
        n3_2.c(updater, localMap, nodeFactory.g())
        val setCompositeKeyHash = nodeFactory.b()
        // Writes the hash only when f() is true or C() differs from it, so an unchanged hash is
        // not applied again.
        if (updater.f() || updater.C() != compositeKeyHash) {
            updater.s(compositeKeyHash)
            updater.F(compositeKeyHash, setCompositeKeyHash)
        }
        skippableUpdate(n2_2.a(n2_2.b(composer)), composer, 0)
        composer.B(2058660585)
        val boxScope = androidx.compose.foundation.layout.h_2.a
        // While dialogState is true, the blank view for packKey takes the place of the grid.
        if (isDialogShown(dialogState)) {
            composer.B(-949740536)
            val blankModifier = androidx.compose.foundation.layout.o_2.f(modifierCompanion, 0f, 1, null)
            composer.B(733328855)
            val blankMeasurePolicy = androidx.compose.foundation.layout.f_2.g(alignments.m(), false, composer, 0)
            composer.B(-1323940314)
            val blankKeyHash = k0.i_2.a(composer, 0)
            val blankLocalMap = composer.p()
            val blankConstructor = nodeFactory.a()
            val blankSkippableUpdate = p1.w_2.c(blankModifier)
            if (composer.j() !is k0.e_2) {
                k0.i_2.c()
            }
            composer.I()
            if (composer.f()) {
                composer.r(blankConstructor)
            } else {
                composer.q()
            }
            val blankUpdater = n3_2.a(composer)
            n3_2.c(blankUpdater, blankMeasurePolicy, nodeFactory.e())
            n3_2.c(blankUpdater, blankLocalMap, nodeFactory.g())
            val blankSetKeyHash = nodeFactory.b()
            if (blankUpdater.f() || blankUpdater.C() != blankKeyHash) {
                blankUpdater.s(blankKeyHash)
                blankUpdater.F(blankKeyHash, blankSetKeyHash)
            }
            blankSkippableUpdate(n2_2.a(n2_2.b(composer)), composer, 0)
            composer.B(2058660585)
            showStickerBlank(boxScope.a(modifierCompanion, alignments.d()), packKey, composer, 0, 0)
            composer.R()
            composer.u()
            composer.R()
            composer.R()
            composer.R()
        } else {
            composer.B(-949740339)
            val gridModifier = androidx.compose.foundation.layout.o_2.f(modifierCompanion, 0f, 1, null)
            composer.B(733328855)
            val gridMeasurePolicy = androidx.compose.foundation.layout.f_2.g(alignments.m(), false, composer, 0)
            composer.B(-1323940314)
            val gridKeyHash = k0.i_2.a(composer, 0)
            val gridLocalMap = composer.p()
            val gridConstructor = nodeFactory.a()
            val gridSkippableUpdate = p1.w_2.c(gridModifier)
            if (composer.j() !is k0.e_2) {
                k0.i_2.c()
            }
            composer.I()
            if (composer.f()) {
                composer.r(gridConstructor)
            } else {
                composer.q()
            }
            val gridUpdater = n3_2.a(composer)
            n3_2.c(gridUpdater, gridMeasurePolicy, nodeFactory.e())
            n3_2.c(gridUpdater, gridLocalMap, nodeFactory.g())
            val gridSetKeyHash = nodeFactory.b()
            if (gridUpdater.f() || gridUpdater.C() != gridKeyHash) {
                gridUpdater.s(gridKeyHash)
                gridUpdater.F(gridKeyHash, gridSetKeyHash)
            }
            gridSkippableUpdate(n2_2.a(n2_2.b(composer)), composer, 0)
            composer.B(2058660585)
            w.h_2.a(
                w.a_2.a_3(3),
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
            composer.R()
            composer.u()
            composer.R()
            composer.R()
            composer.R()
        }
        // The first flag is true only when packRef has more than two entries, for example 3. The
        // second is false when list is empty.
        showBottomPanel(boxScope.a(androidx.compose.foundation.layout.o_2.h(modifierCompanion, 0f, 1, null), alignments.b()), packRef.size > 2, !list.isEmpty(), isFlagCheckedState(loadingState), {
            EventTracker.logEvent("Bookmark_Sticker_Detail_Add")
            // sheetState stays true while StickerPackLoader runs off the calling context, so the
            // loading dialog covers the load. If the result is null or activity is null, nothing
            // opens.
            scope.launch {
                setBoolStateValue(sheetState, true)
                val stickerPackinfo = withContext(v00.b1_2.b()) {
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
                // Does nothing while shareInfo2.n() is true. Otherwise q() runs before
                // launchCreateAndAddSticker starts, with list as the category reference.
                if (shareInfo2.n()) {
                    return@launch
                }
                shareInfo2.q()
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
        composer.B(-2048783584)
        // The first lambda is empty, so that callback changes nothing. The dialog disappears only
        // once sheetState is set back to false.
        if (isFlagCheckedValue(sheetState)) {
            androidx.compose.ui.window.a_2.a({

            }, null, BookmarkDetailLambdas.INSTANCE.loadingDialog(), composer, 390, 2)
        }
        composer.R()
        composer.R()
        composer.u()
        composer.R()
        composer.R()
        if (o_2.I()) {
            o_2.T()
        }
    }
}
