/*
 * Extension that wraps a Java annotation owner in LazyAnnotations using the receiver resolver
 * context, leaving ignoreExternal false.
 */
package app.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner

fun LazyJavaResolverContext.createAnnotations(annotationsOwner: JavaAnnotationOwner): Annotations = LazyAnnotations(this, annotationsOwner)
