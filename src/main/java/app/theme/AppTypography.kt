package app.theme

import c2.b0_2
import c2.l_2
import e0.p1_2
import l2.w_2
import x1.h0_2

/**
 * Only body1 is set; every other parameter keeps its default.
 */
val typography = p1_2(
    body1 = h0_2(
        fontFamily = l_2.b.a(),
        fontWeight = b0_2.b.d(),
        fontSize = w_2.e(16)
    )
)
