/*
 * Returns the first element of b() whose c()?.g() equals fqName, or null.
 */
package kotlin.reflect.jvm.internal.impl.load.java.structure

import kotlin.reflect.jvm.internal.impl.name.FqName

interface ListBasedJavaAnnotationOwner : JavaAnnotationOwner {

    override fun a(fqName: FqName): JavaAnnotation? = b().find { it.c()?.g() == fqName }
}
