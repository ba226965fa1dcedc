/*
 * Reacts to nested scrolling as the Material hide-on-scroll behavior does, but never moves the
 * view: it reports false when scrolling would hide it and true when it would show it.
 */
package com.bratelio.sticker.moudle.main.hover

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior

class ShrinkCardOnScrollBehavior<V : View> : HideBottomViewOnScrollBehavior<V> {
    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    )

    private var callback: (Boolean) -> Unit = {}

    /**
     * No super call, so the base slide animation never runs.
     */
    override fun slideDown(child: V) {
        callback.invoke(false)
    }

    override fun slideUp(child: V) {
        callback.invoke(true)
    }

    companion object
}
