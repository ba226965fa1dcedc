package bookmark

import androidx.compose.foundation.layout.f_2
import e0.o1_2
import e0.y0_2
import k0.i_2
import k0.l_2
import k0.n2_2
import k0.n3_2
import k0.o_2
import q.t_2
import u.e0_2
import u.f0_2
import u.i0_2
import w0.b_2

/**
 * Each val is created once when the object is initialised, so every caller gets the same lambda
 * instance.
 */
object BookmarkDetailComposables {

    /**
     * The number passed to s0.c_2.c is repeated in o_2.U below, and the two must stay equal. Each
     * lambda in this object uses a different number.
     */
    val spacerLambda: Function2<l_2, Int, Unit> =
        s0.c_2.c(1317453033, false, object : Function2<l_2, Int, Unit> {
            override fun invoke(composer: l_2, changed: Int) {
                // Skip test example: for changed = 2, 2 and 0b1011 = 2, so the body is skipped
                // only if composer.i() is also true, and composer.L() runs instead. Values such as
                // 3 or 10 fail the mask and always run the body.
                if ((changed and 0b1011) != 0b0010 || !composer.i()) {
                    // o_2.U here and o_2.T at the end are guarded by the same o_2.I() check. Keep
                    // them as a pair so that U never runs without T.
                    if (o_2.I()) {
                        o_2.U(
                            1317453033,
                            changed,
                            -1,
                            "com.bratelio.sticker.moudle.main.bookmark.ComposableSingletons\$BookmarkDetailPageKt.lambda-1.<anonymous> (BookmarkDetailPage.kt:284)"
                        )
                    }
                    i0_2.a(
                        androidx.compose.foundation.layout.o_2.h(
                            bd.o_2.b(androidx.compose.ui.e_2.a_6, 0F, 1, null),
                            0F, 1, null
                        ),
                        composer,
                        0
                    )
                    if (o_2.I()) {
                        o_2.T()
                    }
                } else {
                    composer.L()
                }
            }
        })

    /**
     * Uses the same skip test and U/T pairing as spacerLambda. The body holds one box whose only
     * inner call is y0_2.a.
     */
    val dividerLambda: Function2<l_2, Int, Unit> =
        s0.c_2.c(1150527394, false, object : Function2<l_2, Int, Unit> {
            override fun invoke(composer: l_2, changed: Int) {
                if ((changed and 0b1011) != 0b0010 || !composer.i()) {
                    if (o_2.I()) {
                        o_2.U(
                            1150527394,
                            changed,
                            -1,
                            "com.bratelio.sticker.moudle.main.bookmark.ComposableSingletons\$BookmarkDetailPageKt.lambda-2.<anonymous> (BookmarkDetailPage.kt:363)"
                        )
                    }
                    val emptyModifier = androidx.compose.ui.e_2.a_6
                    val boxModifier = androidx.compose.foundation.layout.o_2.f(emptyModifier, 0F, 1, null)
                    // Box layout node, expanded inline
                    composer.B(733328855)
                    val alignments = b_2.a
                    val measurePolicy = f_2.g(alignments.m(), false, composer, 0)
                    // This is the second of three composer.B calls in this body. All three are
                    // closed by the composer.R calls at the end, in reverse order, so adding or
                    // removing a B needs a matching R.
                    composer.B(-1323940314)
                    val compositeKeyHash = i_2.a(composer, 0)
                    val localMap = composer.p()
                    val nodeCompanion = r1.g_2.G1
                    val nodeFactory = nodeCompanion.a()
                    val skippableUpdate = p1.w_2.c(boxModifier)
                    // i_2.c() is called only when composer.j() is not a k0.e_2. In both cases the
                    // flow then goes on to composer.I().
                    if (composer.j() !is k0.e_2) {
                        i_2.c()
                    }
                    composer.I()
                    // Exactly one branch runs on each pass, and both come after composer.I(). Only
                    // r receives nodeFactory.
                    if (composer.f()) {
                        composer.r(nodeFactory)
                    } else {
                        composer.q()
                    }
                    val updater = n3_2.a(composer)
                    n3_2.c(updater, measurePolicy, nodeCompanion.e())
                    n3_2.c(updater, localMap, nodeCompanion.g())
                    val setHash = nodeCompanion.b()
                    // The hash is written only when updater.f() is true or the stored C() differs.
                    // A repeat pass with the same compositeKeyHash skips both writes.
                    if (updater.f() || updater.C() != compositeKeyHash) {
                        updater.s(compositeKeyHash)
                        updater.F(compositeKeyHash, setHash)
                    }
                    // Runs after the updater writes and before the inner composer.B(2058660585).
                    // Moving it past that B would change which B/R span it falls in.
                    skippableUpdate.invoke(n2_2.a(n2_2.b(composer)), composer, 0)
                    composer.B(2058660585)
                    // Receives emptyModifier aligned with alignments.d(), not boxModifier, which
                    // was already given to p1.w_2.c above.
                    y0_2.a(
                        androidx.compose.foundation.layout.h_2.a.a(emptyModifier, alignments.d()),
                        0L, 0F, 0L, 0,
                        composer,
                        0,
                        30
                    )
                    // Closing order: R for 2058660585, u to pair with composer.I(), then R for
                    // -1323940314 and R for 733328855. Reordering breaks the B/R pairing.
                    composer.R()
                    composer.u()
                    composer.R()
                    composer.R()
                    if (o_2.I()) {
                        o_2.T()
                    }
                } else {
                    composer.L()
                }
            }
        })

    /**
     * Builds a box that holds a row of t_2.a, f_2.a and o1_2.b. shareWithFriendLambda repeats this
     * structure, so layout edits belong in both.
     */
    val addToWhatsAppLambda: Function3<f0_2, l_2, Int, Unit> =
        s0.c_2.c(232988535, false, object : Function3<f0_2, l_2, Int, Unit> {
            override fun invoke(
                button: f0_2,
                composer: l_2,
                changed: Int
            ) {
                // With three parameters the mask is 0b0101_0001. For changed = 16, 16 and 81 = 16,
                // which matches 0b0001_0000, so the body can be skipped when composer.i() is also
                // true. changed = 17 gives 17 and always runs the body.
                if ((changed and 0b0101_0001) != 0b0001_0000 || !composer.i()) {
                    if (o_2.I()) {
                        o_2.U(
                            232988535,
                            changed,
                            -1,
                            "com.bratelio.sticker.moudle.main.bookmark.ComposableSingletons\$BookmarkDetailPageKt.lambda-3.<anonymous> (BookmarkDetailPage.kt:412)"
                        )
                    }
                    val emptyModifier = androidx.compose.ui.e_2.a_6
                    val boxModifier = androidx.compose.foundation.layout.o_2.h(emptyModifier, 0F, 1, null)
                    // Box layout node, expanded inline
                    composer.B(733328855)
                    val alignments = b_2.a
                    val boxMeasurePolicy = f_2.g(alignments.m(), false, composer, 0)
                    composer.B(-1323940314)
                    val boxKeyHash = i_2.a(composer, 0)
                    val boxLocalMap = composer.p()
                    val nodeCompanion = r1.g_2.G1
                    val boxNodeFactory = nodeCompanion.a()
                    val boxSkippableUpdate = p1.w_2.c(boxModifier)
                    if (composer.j() !is k0.e_2) {
                        i_2.c()
                    }
                    composer.I()
                    if (composer.f()) {
                        composer.r(boxNodeFactory)
                    } else {
                        composer.q()
                    }
                    val boxUpdater = n3_2.a(composer)
                    n3_2.c(boxUpdater, boxMeasurePolicy, nodeCompanion.e())
                    n3_2.c(boxUpdater, boxLocalMap, nodeCompanion.g())
                    val setBoxHash = nodeCompanion.b()
                    if (boxUpdater.f() || boxUpdater.C() != boxKeyHash) {
                        boxUpdater.s(boxKeyHash)
                        boxUpdater.F(boxKeyHash, setBoxHash)
                    }
                    boxSkippableUpdate.invoke(n2_2.a(n2_2.b(composer)), composer, 0)
                    composer.B(2058660585)
                    // Row layout node inside the box, expanded inline
                    val rowModifier = androidx.compose.foundation.layout.h_2.a.a(emptyModifier, alignments.d())
                    val verticalAlignment = alignments.g()
                    // This opens the inner row level. Together with the two B calls after it, this
                    // level is closed before the box level at the end.
                    composer.B(693286680)
                    val rowMeasurePolicy = e0_2.a(u.b_2.a.e(), verticalAlignment, composer, 48)
                    composer.B(-1323940314)
                    val rowKeyHash = i_2.a(composer, 0)
                    val rowLocalMap = composer.p()
                    val rowNodeFactory = nodeCompanion.a()
                    val rowSkippableUpdate = p1.w_2.c(rowModifier)
                    if (composer.j() !is k0.e_2) {
                        i_2.c()
                    }
                    composer.I()
                    if (composer.f()) {
                        composer.r(rowNodeFactory)
                    } else {
                        composer.q()
                    }
                    val rowUpdater = n3_2.a(composer)
                    n3_2.c(rowUpdater, rowMeasurePolicy, nodeCompanion.e())
                    n3_2.c(rowUpdater, rowLocalMap, nodeCompanion.g())
                    val setRowHash = nodeCompanion.b()
                    if (rowUpdater.f() || rowUpdater.C() != rowKeyHash) {
                        rowUpdater.s(rowKeyHash)
                        rowUpdater.F(rowKeyHash, setRowHash)
                    }
                    rowSkippableUpdate.invoke(n2_2.a(n2_2.b(composer)), composer, 0)
                    composer.B(2058660585)
                    // colorCompanion.g() is given both to c1.f0_2.a_2.b for the icon and to o1_2.b
                    // for the text, so both change together.
                    val painter = u1.e_2.d(com.lokiai.facetoon.R.drawable.ic_bookmark_wa, composer, 6)
                    val iconModifier = androidx.compose.foundation.layout.o_2.p(emptyModifier, l2.h_2.l(23F))
                    val contentScale = p1.f_2.a.c()
                    val colorFilterCompanion = c1.f0_2.b
                    val colorCompanion = c1.e0_2.b
                    t_2.a(
                        painter,
                        null,
                        iconModifier,
                        null,
                        contentScale,
                        0F,
                        c1.f0_2.a_2.b(colorFilterCompanion, colorCompanion.g(), 0, 2, null),
                        composer,
                        1597880,
                        40
                    )
                    // This call sits between t_2.a and o1_2.b. Both button lambdas use 5F here and
                    // 18 for the text below.
                    f_2.a(
                        androidx.compose.foundation.layout.o_2.p(emptyModifier, l2.h_2.l(5F)),
                        composer,
                        6
                    )
                    val text = u1.h_2.a(com.lokiai.facetoon.R.string.add_to_whatsapp, composer, 6)
                    val fontSize = l2.w_2.e(18)
                    o1_2.b(
                        text,
                        null,
                        colorCompanion.g(),
                        fontSize,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer,
                        3456,
                        0,
                        131058
                    )
                    // The first four calls close the row (2058660585, its composer.I(),
                    // -1323940314, 693286680) and the last four close the box in the same way. Six
                    // B, six R and two I/u pairs must stay balanced.
                    composer.R()
                    composer.u()
                    composer.R()
                    composer.R()
                    composer.R()
                    composer.u()
                    composer.R()
                    composer.R()
                    if (o_2.I()) {
                        o_2.T()
                    }
                } else {
                    composer.L()
                }
            }
        })

    /**
     * Matches addToWhatsAppLambda except for ic_bookmark_share, share_with_friend and the icon
     * size. Keep the two in step.
     */
    val shareWithFriendLambda: Function3<f0_2, l_2, Int, Unit> =
        s0.c_2.c(1602162298, false, object : Function3<f0_2, l_2, Int, Unit> {
            override fun invoke(
                button: f0_2,
                composer: l_2,
                changed: Int
            ) {
                // Uses the same three-parameter skip mask as addToWhatsAppLambda: changed = 16 may
                // skip and 17 always runs.
                if ((changed and 0b0101_0001) != 0b0001_0000 || !composer.i()) {
                    if (o_2.I()) {
                        o_2.U(
                            1602162298,
                            changed,
                            -1,
                            "com.bratelio.sticker.moudle.main.bookmark.ComposableSingletons\$BookmarkDetailPageKt.lambda-4.<anonymous> (BookmarkDetailPage.kt:444)"
                        )
                    }
                    val emptyModifier = androidx.compose.ui.e_2.a_6
                    val boxModifier = androidx.compose.foundation.layout.o_2.h(emptyModifier, 0F, 1, null)
                    // Box layout node, expanded inline
                    composer.B(733328855)
                    val alignments = b_2.a
                    val boxMeasurePolicy = f_2.g(alignments.m(), false, composer, 0)
                    composer.B(-1323940314)
                    val boxKeyHash = i_2.a(composer, 0)
                    val boxLocalMap = composer.p()
                    val nodeCompanion = r1.g_2.G1
                    val boxNodeFactory = nodeCompanion.a()
                    val boxSkippableUpdate = p1.w_2.c(boxModifier)
                    if (composer.j() !is k0.e_2) {
                        i_2.c()
                    }
                    composer.I()
                    if (composer.f()) {
                        composer.r(boxNodeFactory)
                    } else {
                        composer.q()
                    }
                    val boxUpdater = n3_2.a(composer)
                    n3_2.c(boxUpdater, boxMeasurePolicy, nodeCompanion.e())
                    n3_2.c(boxUpdater, boxLocalMap, nodeCompanion.g())
                    val setBoxHash = nodeCompanion.b()
                    if (boxUpdater.f() || boxUpdater.C() != boxKeyHash) {
                        boxUpdater.s(boxKeyHash)
                        boxUpdater.F(boxKeyHash, setBoxHash)
                    }
                    boxSkippableUpdate.invoke(n2_2.a(n2_2.b(composer)), composer, 0)
                    composer.B(2058660585)
                    // Row layout node inside the box, expanded inline
                    val rowModifier = androidx.compose.foundation.layout.h_2.a.a(emptyModifier, alignments.d())
                    val verticalAlignment = alignments.g()
                    composer.B(693286680)
                    val rowMeasurePolicy = e0_2.a(u.b_2.a.e(), verticalAlignment, composer, 48)
                    composer.B(-1323940314)
                    val rowKeyHash = i_2.a(composer, 0)
                    val rowLocalMap = composer.p()
                    val rowNodeFactory = nodeCompanion.a()
                    val rowSkippableUpdate = p1.w_2.c(rowModifier)
                    if (composer.j() !is k0.e_2) {
                        i_2.c()
                    }
                    composer.I()
                    if (composer.f()) {
                        composer.r(rowNodeFactory)
                    } else {
                        composer.q()
                    }
                    val rowUpdater = n3_2.a(composer)
                    n3_2.c(rowUpdater, rowMeasurePolicy, nodeCompanion.e())
                    n3_2.c(rowUpdater, rowLocalMap, nodeCompanion.g())
                    val setRowHash = nodeCompanion.b()
                    if (rowUpdater.f() || rowUpdater.C() != rowKeyHash) {
                        rowUpdater.s(rowKeyHash)
                        rowUpdater.F(rowKeyHash, setRowHash)
                    }
                    rowSkippableUpdate.invoke(n2_2.a(n2_2.b(composer)), composer, 0)
                    composer.B(2058660585)
                    val painter = u1.e_2.d(com.lokiai.facetoon.R.drawable.ic_bookmark_share, composer, 6)
                    // This icon is 17.5F, while addToWhatsAppLambda uses 23F. The spacer and text
                    // arguments are the same in both.
                    val iconModifier = androidx.compose.foundation.layout.o_2.p(emptyModifier, l2.h_2.l(17.5F))
                    val contentScale = p1.f_2.a.c()
                    val colorFilterCompanion = c1.f0_2.b
                    val colorCompanion = c1.e0_2.b
                    t_2.a(
                        painter,
                        null,
                        iconModifier,
                        null,
                        contentScale,
                        0F,
                        c1.f0_2.a_2.b(colorFilterCompanion, colorCompanion.g(), 0, 2, null),
                        composer,
                        1597880,
                        40
                    )
                    f_2.a(
                        androidx.compose.foundation.layout.o_2.p(emptyModifier, l2.h_2.l(5F)),
                        composer,
                        6
                    )
                    val text = u1.h_2.a(com.lokiai.facetoon.R.string.share_with_friend, composer, 6)
                    val fontSize = l2.w_2.e(18)
                    o1_2.b(
                        text,
                        null,
                        colorCompanion.g(),
                        fontSize,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer,
                        3456,
                        0,
                        131058
                    )
                    // Uses the same eight-call closing sequence as addToWhatsAppLambda: row first,
                    // then box.
                    composer.R()
                    composer.u()
                    composer.R()
                    composer.R()
                    composer.R()
                    composer.u()
                    composer.R()
                    composer.R()
                    if (o_2.I()) {
                        o_2.T()
                    }
                } else {
                    composer.L()
                }
            }
        })
}
