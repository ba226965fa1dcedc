package app.annotations

/**
 * ignoreExternal keeps its default of false, and each call builds a new LazyAnnotations.
 */
fun bz.g_2.createAnnotations(annotationsOwner: fz.d_2): qy.g_2 = LazyAnnotations(this, annotationsOwner)
