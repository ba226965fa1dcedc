/*
 * The contract for deciding an Opacity value for a given Canvas.
 */
package app.transform

import android.graphics.Canvas

interface OpacityProvider {
    fun resolveOpacity(canvas: Canvas): Opacity
}
