package textstyle

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader

/**
 * The colours text is painted with: one colour, or several laid out as a gradient along
 * direction (0 left to right, 1 top to bottom, 2 diagonal). Colours given as text are "#rrggbb"
 * or "#aarrggbb"; unreadable ones are left out.
 */
open class TextFill(colors: IntArray) {
    var colors: IntArray = colors
        private set

    var direction: Int = 0

    constructor(colors: List<String>?) : this(parse(colors))

    fun getColor(): Int = if (colors.isEmpty()) Color.TRANSPARENT else colors[0]

    fun isGradient(): Boolean = colors.size > 1

    fun isSameColor(other: TextFill?): Boolean =
        other != null && direction == other.direction && colors.contentEquals(other.colors)

    fun createGradient(width: Int, height: Int): LinearGradient {
        val (x1, y1) = when (direction) {
            1 -> 0f to height.toFloat()
            2 -> width.toFloat() to height.toFloat()
            else -> width.toFloat() to 0f
        }
        return LinearGradient(0f, 0f, x1, y1, colors, null, Shader.TileMode.CLAMP)
    }

    companion object {
        @JvmField
        val DEFAULT = intArrayOf(Color.WHITE)

        @JvmField
        val BASE_COLORS = intArrayOf(Color.WHITE)

        @JvmField
        val CONTRAST_COLORS = intArrayOf(Color.BLACK)

        @JvmStatic
        fun parse(colors: List<String>?): IntArray =
            colors.orEmpty().mapNotNull { runCatching { Color.parseColor(it) }.getOrNull() }.toIntArray()
    }
}

/** The colours of the text itself. */
class TextGradient : TextFill {
    constructor(colors: IntArray) : super(colors)
    constructor(colors: List<String>?) : super(colors)

    companion object {
        @JvmField
        val NONE = TextGradient(IntArray(0))

        @JvmField
        val NORMAL = TextGradient(TextFill.DEFAULT)

        @JvmField
        val DEFAULT = NORMAL
    }
}

/** The outline round the text and its width. */
class TextStroke : TextFill {
    var width: Float = 0f

    constructor(colors: IntArray, width: Float) : super(colors) {
        this.width = width
    }

    constructor(color: String, width: Float) : super(listOf(color)) {
        this.width = width
    }

    constructor(color: Int, width: Float) : super(intArrayOf(color)) {
        this.width = width
    }

    constructor() : this(IntArray(0), 0f)

    fun getWidthPx(): Float = width

    companion object {
        @JvmField
        val NONE = TextStroke()

        @JvmField
        val NORMAL = TextStroke(intArrayOf(Color.BLACK), 0f)

        @JvmField
        val DEFAULT = NORMAL

        @JvmField
        val WHITE = TextStroke(intArrayOf(Color.WHITE), 0f)
    }
}

/** The panel behind the text. */
open class TextBackground(colors: IntArray) : TextFill(colors) {
    /** 0 without a panel, 1 for one colour, 2 for a gradient. */
    val type: Int
        get() = if (colors.isEmpty()) 0 else if (isGradient()) 2 else 1

    companion object {
        @JvmField
        val NONE = TextBackground(IntArray(0))

        @JvmField
        val DEFAULT = NONE

        @JvmField
        val NORMAL = NONE
    }
}

/** The panel behind a styled text, from a style's colours. */
class TextBgGradient(colors: List<String>?) : TextBackground(TextFill.parse(colors)) {
    companion object {
        @JvmField
        val NORMAL = TextBgGradient(emptyList())
    }
}

/** The text's shadow: offset, blur radius and colour. */
class TextShadow2(
    @JvmField var dx: Float,
    @JvmField var dy: Float,
    @JvmField var radius: Float,
    color: String?,
) : TextFill(listOfNotNull(color))
