/*
 * Exposes a Java element's annotations as Kotlin annotation descriptors, converting each one
 * lazily through JavaAnnotationMapper. Name lookups and iteration both read the owner's raw
 * annotations and pass them through one shared memo. They then add whatever
 * findMappedJavaAnnotation returns. isEmpty alone skips conversion and reads the owner directly.
 */
package app.annotations

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable

/**
 * ignoreExternal is passed unchanged to every conversion; c supplies both the storage manager for
 * the memo and the resolution context.
 */
class LazyAnnotations(
    private val c: LazyJavaResolverContext,
    private val annotationOwner: JavaAnnotationOwner,
    private val ignoreExternal: Boolean = false
) : Annotations {

    /**
     * Memoized per JavaAnnotation, with null results stored too, so repeat lookups or iterations
     * over the same annotation reuse the stored result instead of converting again.
     */
    private val annotationsCache: MemoizedFunctionToNullable<JavaAnnotation, AnnotationDescriptor?> =
        c.components.storageManager.createMemoizedFunctionWithNullableValues { annotation: JavaAnnotation ->
            JavaAnnotationMapper.INSTANCE.mapOrResolveJavaAnnotation(annotation, c, ignoreExternal)
        }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        // Falls back to JavaAnnotationMapper.findMappedJavaAnnotation when the owner has no
        // annotation for fqName or the conversion yields null.
        return annotationOwner.findAnnotation(fqName)?.let(annotationsCache)
            ?: JavaAnnotationMapper.INSTANCE.findMappedJavaAnnotation(fqName, annotationOwner, c)
    }

    /**
     * Yields the converted owner annotations, then the findMappedJavaAnnotation result for
     * StandardNames.FqNames.deprecated.
     */
    override fun iterator(): MutableIterator<AnnotationDescriptor> =
        (annotationOwner.annotations.asSequence().map(annotationsCache) +
            JavaAnnotationMapper.INSTANCE.findMappedJavaAnnotation(StandardNames.FqNames.deprecated, annotationOwner, c))
            .filterNotNull().toMutableList().iterator()

    /**
     * Empty only if there are no listed annotations and isDeprecatedInJavaDoc is false.
     */
    override fun hasAnnotation(fqName: FqName): Boolean = findAnnotation(fqName) != null

    /**
     * Reads the raw list and the Javadoc flag without converting, so it can be false even when
     * every conversion returns null and iteration yields nothing.
     */
    override fun isEmpty(): Boolean = annotationOwner.annotations.isEmpty() && !annotationOwner.isDeprecatedInJavaDoc
}
