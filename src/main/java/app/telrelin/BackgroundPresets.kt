/*
 * Holds the fixed list of Background2 presets offered as background choices, in display order.
 */
package app.telrelin

/**
 * The list is built on first read, and later reads return that same instance. It starts with
 * transparent, then white, then color entries whose strings hold one or more comma-separated hex
 * colors, such as "#5900FF,#FF006D" with two.
 */
val backgrounds: List<Background2> by lazy {
    listOf(
        Background2.TransparentBackground,
        Background2.WhiteBackground,
        Background2.ColorBackground("#000000"),
        Background2.ColorBackground("#5900FF,#FF006D"),
        Background2.ColorBackground("#00BEFF,#00FF2D"),
        Background2.ColorBackground("#F5FF00,#FF0000"),
        Background2.ColorBackground("#FF5B00,#0042FF"),
        Background2.ColorBackground("#32C5FF,#B620E0,#F7B500"),
        Background2.ColorBackground("#E02020,#FA6400,#F7B500,#6DD400,#0091FF,#6236FF,#B620E0"),
        Background2.ColorBackground("#8FE500"),
        Background2.ColorBackground("#0092FF"),
        Background2.ColorBackground("#FF199F"),
        Background2.ColorBackground("#9D0BFF"),
        Background2.ColorBackground("#FF4300"),
        Background2.ColorBackground("#FFC000")
    )
}
