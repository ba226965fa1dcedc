package bookmark

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * Calls drawContent() on the receiver, then, only when showBorder is true, makes four drawLine
 * calls that share the constant 0xFF008940 and borderWidth. borderWidth is passed on as given,
 * with no check for zero or negative values.
 */
class BorderDrawLambda(
    private val showBorder: Boolean,
    private val borderWidth: Float
) : (ContentDrawScope) -> Unit {

    override operator fun invoke(drawWithContent: ContentDrawScope) {
        drawBorder(drawWithContent)
    }

    /**
     * invoke only delegates here, so calling drawBorder directly gives the same result.
     */
    fun drawBorder(drawWithContent: ContentDrawScope) {
        // Runs first and whatever showBorder is, so the four segments always come after it. With
        // showBorder false this is the only call.
        drawWithContent.drawContent()
        // With i = size.width and g = size.height, the endpoint pairs are: top (0,0)-(i,0), right
        // (i,0)-(i,g), left (0,0)-(0,g), bottom (0,g)-(i,g). Each corner is shared by two
        // segments.
        if (showBorder) {
            /**
             * 上方
             */
            drawWithContent.drawLine(
                Color(0xFF008940),
                Offset(
                    0F,
                    0F
                ),
                Offset(
                    drawWithContent.size.width,
                    0F
                ),
                borderWidth
            )
            /**
             * 右方
             */
            drawWithContent.drawLine(
                Color(0xFF008940),
                Offset(
                    drawWithContent.size.width,
                    0F
                ),
                Offset(
                    drawWithContent.size.width,
                    drawWithContent.size.height
                ),
                borderWidth
            )
            /**
             * 左方
             */
            drawWithContent.drawLine(
                Color(0xFF008940),
                Offset(
                    0F,
                    0F
                ),
                Offset(
                    0F,
                    drawWithContent.size.height
                ),
                borderWidth
            )
            /**
             * 下方
             */
            drawWithContent.drawLine(
                Color(0xFF008940),
                Offset(
                    0F,
                    drawWithContent.size.height
                ),
                Offset(
                    drawWithContent.size.width,
                    drawWithContent.size.height
                ),
                borderWidth
            )
        }
    }
}
