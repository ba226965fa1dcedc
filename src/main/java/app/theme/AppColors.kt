/*
 * Compose colors: fixed values are getters that build a new Color on every read. Three colors are
 * read once from Android resources when this file's properties are first initialized.
 */
package app.theme

import androidx.core.content.ContextCompat
import core.AppContext
import androidx.compose.ui.graphics.Color
import com.lokiai.facetoon.R

val tealAccent
    get() = Color(0xFF03DAC5)

val darkGray
    get() = Color(0xFF333333)

private val lightVariant
    get() = Color(0xFFBB86FC)

private val lightAccent
    get() = Color(0xFF6200EE)

private val mediumVariant
    get() = Color(0xFF3700B3)

private val gray
    get() = Color(0xFF666666)

private val accentVariant
    get() = Color(0xFF999999)

/**
 * AppContext.get() must return a usable context before any property here is first touched.
 */
public val colorAccent = Color(
    ContextCompat.getColor(
        AppContext.get(),
        R.color.colorAccent
    )
)

public val colorAccentDarkMore = Color(
    ContextCompat.getColor(
        AppContext.get(),
        R.color.colorAccentDarkMore
    )
)

private val mutedGray
    get() = Color(0xFF999999)

/**
 * Reads the same resource as colorAccent.
 */
public val colorAccentAlt = Color(
    ContextCompat.getColor(
        AppContext.get(),
        R.color.colorAccent
    )
)

val black
    get() = Color(0xFF000000)
