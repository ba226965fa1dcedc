package app.media

/** A paging key names the first page when it is absent or 0 (the first offset). */
fun Int?.isFirstPage(): Boolean = this == null || this == 0
