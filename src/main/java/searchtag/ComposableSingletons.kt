package searchtag

import android.content.Context
import app.search2.SearchEmptyContent
import app.theme.colorAccent
import c1.g0_2
import com.calrolin.uikit.widget.loading.LoadingView
import k0.i_2
import k0.l_2
import k0.n2_2
import k0.n3_2
import k0.o_2
import l2.h_2
import p1.w_2
import r1.g_2
import s0.c_2
import androidx.compose.ui.e_2
import v.b_2
import zx.q_2
import zx.r_2

/**
 * Each lambda is built once when this object initializes, and every use shares that instance.
 */
internal object `ComposableSingletons$SearchTagContentKt` {
    internal val lambda_1: r_2<ed.i_2, h_2, l_2, Int, Unit> =
            c_2.c(-1297623829, false) {
                    state: ed.i_2,
                    paddingValue: h_2,
                    composer: l_2,
                    changed: Int ->
                var changed = changed
                // Bits under 0x000e describe state. If the caller left them at zero,
                // composer.S(state) picks 0x0004 over 0x0002.
                if (changed and 0x000e == 0) {
                    changed = changed or if (composer.S(state)) 0x0004 else 0x0002
                }
                // Bits under 0x0070 do the same for paddingValue.q(), choosing between 0x0020 and
                // 0x0010.
                if (changed and 0x0070 == 0) {
                    changed = changed or if (composer.b(paddingValue.q())) 0x0020 else 0x0010
                }
                // The branch is taken only when the masked bits equal 0x0092 exactly. For example,
                // 0x0002 | 0x0010 | 0x0080 = 0x0092, and 0x0092 and 0x02db stays 0x0092.
                if (changed and 0x02db == 0x0092 && composer.i()) {
                    composer.L()
                } else {
                    // o_2.U here and o_2.T at the end sit behind the same o_2.I() check. Keep them
                    // as a pair.
                    if (o_2.I()) {
                        o_2.U(
                                -1297623829,
                                changed,
                                -1,
                                "com.bratelio.sticker.moudle.search.tag.tab.ui.ComposableSingletons\$SearchTagContentKt.lambda-1.<anonymous> (SearchTagContent.kt:80)"
                        )
                    }
                    // The flags keep the state and padding bits in place, (changed and 0x000e) or
                    // (changed and 0x0070), and add the constant 0xc00000.
                    ed.e_2.a(
                            state,
                            paddingValue.q(),
                            null,
                            false,
                            false,
                            false,
                            0L,
                            colorAccent,
                            null,
                            0.0f,
                            false,
                            0.0f,
                            composer,
                            (changed and 0x000e) or 0xc00000 or (changed and 0x0070),
                            0,
                            0x0f7c
                    )
                    if (o_2.I()) {
                        o_2.T()
                    }
                }
            } as r_2<ed.i_2, h_2, l_2, Int, Unit>
    internal val lambda_2: q_2<b_2, l_2, Int, Unit> =
            c_2.c(-15629052, false) {
                    _: b_2?,
                    composer: l_2,
                    changed: Int ->
                if (changed and 0x0051 == 0x0010 && composer.i()) {
                    composer.L()
                } else {
                    if (o_2.I()) {
                        o_2.U(
                                -15629052,
                                changed,
                                -1,
                                "com.bratelio.sticker.moudle.search.tag.tab.ui.ComposableSingletons\$SearchTagContentKt.lambda-2.<anonymous> (SearchTagContent.kt:122)"
                        )
                    }
                    // Full-width box, 64dp tall, holding a centered 40dp loading view
                    val loading =
                            androidx.compose.foundation.layout.o_2.i(
                                    androidx.compose.foundation.layout.o_2.h(e_2.a_6),
                                    h_2.l(64f)
                            )
                    val alignment = w0.b_2.a.d()
                    // The composer.B calls here and at 102 and 137 are matched by the composer.R
                    // calls at 156, 158 and 159. Keep the counts equal when adding or removing
                    // steps.
                    composer.B(733328855)
                    val rememberBox =
                            androidx.compose.foundation.layout.f_2.g(
                                    alignment,
                                    false,
                                    composer,
                                    0x0006
                            )
                    composer.B(-1323940314)
                    val currentCompositeKeyHash =
                            i_2.a(
                                    composer,
                                    0
                            )
                    val localMap = composer.p()
                    val aNode = g_2.G1
                    val factory = aNode.a()
                    val referenceRV = w_2.c(loading)
                    // i_2.c() runs whenever composer.j() is not a k0.e_2, before any node is
                    // touched.
                    if (composer.j() !is k0.e_2) {
                        i_2.c()
                    }
                    composer.I()
                    // The factory is passed only on the composer.f() path. The other path calls
                    // composer.q() instead.
                    if (composer.f()) {
                        composer.r(factory)
                    } else {
                        composer.q()
                    }
                    val composeConstructorPI = n3_2.a(composer)
                    n3_2.c(composeConstructorPI, rememberBox, aNode.e())
                    n3_2.c(composeConstructorPI, localMap, aNode.g())
                    val block = aNode.b()
                    // The key hash is written again only on the f() path or when the stored hash
                    // differs from the current one.
                    if (composeConstructorPI.f() ||
                                    composeConstructorPI.C() !=
                                            currentCompositeKeyHash
                    ) {
                        composeConstructorPI.s(currentCompositeKeyHash)
                        composeConstructorPI.F(
                                currentCompositeKeyHash,
                                block
                        )
                    }
                    val objectRV = n2_2.a(n2_2.b(composer))
                    referenceRV.p(objectRV, composer, 0x0000)
                    composer.B(2058660585)
                    val scope = androidx.compose.foundation.layout.h_2.a
                    androidx.compose.ui.viewinterop.f_2.a(
                            { context: Context ->
                                LoadingView(
                                        context
                                ).apply {
                                    // The indicator color is set only inside the lambda that
                                    // builds the view.
                                    setIndicatorColor(g0_2.k(colorAccent))
                                }
                            },
                            androidx.compose.foundation.layout.o_2.l(
                                    e_2.a_6,
                                    h_2.l(40f)
                            ),
                            {},
                            composer,
                            0x01b6,
                            0x0000
                    )
                    composer.R()
                    composer.u()
                    composer.R()
                    composer.R()
                    if (o_2.I()) {
                        o_2.T()
                    }
                }
            } as q_2<b_2, l_2, Int, Unit>
    internal val lambda_3: q_2<b_2, l_2, Int, Unit> =
            c_2.c(1090436987, false) {
                    scope: b_2,
                    composer: l_2,
                    changed: Int ->
                var changed = changed
                if (changed and 0x000e == 0) {
                    changed = changed or if (composer.S(scope)) 0x0004 else 0x0002
                }
                // The branch is taken only when the bits under 0x005b equal 0x0012, meaning
                // scope's field is 0x0002.
                if (changed and 0x005b == 0x0012 && composer.i()) {
                    composer.L()
                } else {
                    if (o_2.I()) {
                        o_2.U(
                                1090436987,
                                changed,
                                -1,
                                "com.bratelio.sticker.moudle.search.tag.tab.ui.ComposableSingletons\$SearchTagContentKt.lambda-3.<anonymous> (SearchTagContent.kt:154)"
                        )
                    }
                    // scope.a wraps the base modifier from the receiving scope.
                    SearchEmptyContent(
                            modifier = scope.a(e_2.a_6),
                            composer,
                            0,
                            0x0000
                    )
                    if (o_2.I()) {
                        o_2.T()
                    }
                }
            } as q_2<b_2, l_2, Int, Unit>
}
