package app.annotations

class LazyAnnotations(
    private val c: bz.g_2,
    private val annotationOwner: fz.d_2,
    private val ignoreExternal: Boolean = false
) : qy.g_2 {

    private val annotationsCache: f00.h_2<fz.a_2, qy.c_2?> =
        c.a().u().g { annotation: fz.a_2 ->
            zy.c_2.e(annotation, c, ignoreExternal)
        }

    override fun a(fqName: oz.c_2): qy.c_2? {
        // Falls back to zy.c_2.a when the owner has no annotation for fqName or the conversion
        // yields null.
        return annotationOwner.a(fqName)?.let(annotationsCache)
            ?: zy.c_2.a(fqName, annotationOwner, c)
    }

    /**
     * Yields the converted owner annotations, then the zy.c_2.a result for my.k_2.a_2.y.
     */
    override fun iterator(): Iterator<qy.c_2> =
        s00.k_2.r(
            s00.k_2.B(
                s00.k_2.y(ox.s_2.a0(annotationOwner.getAnnotations()), annotationsCache),
                zy.c_2.a(my.k_2.a_2.y, annotationOwner, c)
            )
        ).iterator()

    /**
     * Empty only if there are no listed annotations and E() is false.
     */
    override fun isEmpty(): Boolean = annotationOwner.getAnnotations().isEmpty() && !annotationOwner.E()
}
