package bookmark

import b1.g_2
import b1.l_2
import c1.g0_2
import e1.f_2

/**
 * Calls F1() on the receiver, then, only when showBorder is true, makes four f_2.S0 calls that
 * share the constant 0xFF008940 and borderWidth. borderWidth is passed on as given, with no check
 * for zero or negative values.
 */
class BorderDrawLambda(
    private val showBorder: Boolean,
    private val borderWidth: Float
) : (e1.c_2) -> Unit {

    override operator fun invoke(drawWithContent: e1.c_2) {
        drawBorder(drawWithContent)
    }

    /**
     * invoke only delegates here, so calling drawBorder directly gives the same result.
     */
    fun drawBorder(drawWithContent: e1.c_2) {
        // Runs first and whatever showBorder is, so the four segments always come after it. With
        // showBorder false this is the only call.
        drawWithContent.F1()
        // With i = l_2.i(b()) and g = l_2.g(b()), the endpoint pairs are: top (0,0)-(i,0), right
        // (i,0)-(i,g), left (0,0)-(0,g), bottom (0,g)-(i,g). Each corner is shared by two
        // segments.
        if (showBorder) {
            /**
             * 上方
             */
            f_2.S0(
                drawWithContent,
                g0_2.d(0xFF008940),
                g_2.a(
                    0F,
                    0F
                ),
                g_2.a(
                    l_2.i(drawWithContent.b()),
                    0F
                ),
                borderWidth,
                0, null, 0F, null, 0, 496, null
            )
            /**
             * 右方
             */
            f_2.S0(
                drawWithContent,
                g0_2.d(0xFF008940),
                g_2.a(
                    l_2.i(drawWithContent.b()),
                    0F
                ),
                g_2.a(
                    l_2.i(drawWithContent.b()),
                    l_2.g(drawWithContent.b())
                ),
                borderWidth,
                0, null, 0F, null, 0, 496, null
            )
            /**
             * 左方
             */
            f_2.S0(
                drawWithContent,
                g0_2.d(0xFF008940),
                g_2.a(
                    0F,
                    0F
                ),
                g_2.a(
                    0F,
                    l_2.g(drawWithContent.b())
                ),
                borderWidth,
                0, null, 0F, null, 0, 496, null
            )
            /**
             * 下方
             */
            f_2.S0(
                drawWithContent,
                g0_2.d(0xFF008940),
                g_2.a(
                    0F,
                    l_2.g(drawWithContent.b())
                ),
                g_2.a(
                    l_2.i(drawWithContent.b()),
                    l_2.g(drawWithContent.b())
                ),
                borderWidth,
                0, null, 0F, null, 0, 496, null
            )
        }
    }
}
