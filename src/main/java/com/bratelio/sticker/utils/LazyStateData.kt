package com.bratelio.sticker.utils

/**
 * The flags of a lazy load: whether a load is due, and whether the next one is the first. A new
 * page is due its first load.
 */
class LazyStateData {
    var isNeedLoad = true
    var isNeedFirstLoadData = true
}
