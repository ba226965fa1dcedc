package app.media

/** 提供默认的 3 列等宽间距。 */
fun defaultSpacing() = GridSpacingDecoration2(
    top = 8,
    bottom = 8,
    horizontal = 20,
    itemSpace = 16,
    columns = 3,
)
