package app.theme

import androidx.core.content.ContextCompat
import core.AppContext
import c1.g0_2
import com.lokiai.facetoon.R

/**
 * Getter-based colors are rebuilt on every access.
 */
val tealAccent
    get() = g0_2.d(0xFF03DAC5)

val darkGray
    get() = g0_2.d(0xFF333333)

private val lightVariant
    get() = g0_2.d(0xFFBB86FC)

private val lightAccent
    get() = g0_2.d(0xFF6200EE)

private val mediumVariant
    get() = g0_2.d(0xFF3700B3)

private val gray
    get() = g0_2.d(0xFF666666)

private val accentVariant
    get() = g0_2.d(0xFF999999)

/**
 * Read once when this file is first used, so AppContext must be ready by then.
 */
public val colorAccent = g0_2.b(
    ContextCompat.getColor(
        AppContext.get(),
        R.color.colorAccent
    )
)

public val colorAccentDarkMore = g0_2.b(
    ContextCompat.getColor(
        AppContext.get(),
        R.color.colorAccentDarkMore
    )
)

private val mutedGray
    get() = g0_2.d(0xFF999999)

/**
 * Reads the same resource as colorAccent.
 */
public val colorAccentAlt = g0_2.b(
    ContextCompat.getColor(
        AppContext.get(),
        R.color.colorAccent
    )
)

val black
    get() = g0_2.d(0xFF000000)
