package com.bratelio.sticker.http

/**
 * The views an ad screen keeps by key (the container its banner went into), so they can be
 * cleaned when the screen goes away.
 */
class AdViewCache<K, V> {
    private val views = HashMap<K, V>()

    fun put(key: K, view: V): V? = views.put(key, view)

    fun get(key: K): V? = views[key]

    /** Keeps view under key and gives back the view it replaced. */
    fun getView(key: K, view: V): V? = put(key, view)
}
