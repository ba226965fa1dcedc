/*
 * Holds mutable column and row counts plus a default spacing of 8.
 */
package app.grid

class GridSpacing {

    var columns = 0
    var rows = 0

    companion object {
        const val DEFAULT_SPACING = 8
    }
}
