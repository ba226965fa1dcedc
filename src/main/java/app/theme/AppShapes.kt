package app.theme

import a0.g_2
import e0.c1_2
import l2.h_2

/**
 * Arguments are positional: 4.0f, 4.0f, then 0.0f.
 */
val shapes = c1_2(
    g_2.c(h_2.l(4.0f)),
    g_2.c(h_2.l(4.0f)),
    g_2.c(h_2.l(0.0f))
)
