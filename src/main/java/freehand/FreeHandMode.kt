package freehand

/** How the free-hand cropper draws: not at all, brush in, erase, lasso or rectangle. */
enum class FreeHandMode {
    NONE, BRUSH, ERASER, LASSO, RECT
}
