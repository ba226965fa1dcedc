package app.meme2

/** The paging key of the meme list: the page to request, from 1. */
data class MemeKey(val page: Int)
