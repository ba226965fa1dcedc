package app.freehand

/** The tool of the free-hand crop container; NONE means no tool is active. */
enum class FreeHandMode {
    NONE,
    LASSO,
    BRUSH,
    ERASER,
    RECT
}
