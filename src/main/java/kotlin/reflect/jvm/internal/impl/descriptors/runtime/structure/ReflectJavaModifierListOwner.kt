/*
 * Derives abstract, static and final flags and a Visibility from the java.lang.reflect.Modifier
 * bit set returned by e().
 */
package kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure

import java.lang.reflect.Modifier
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility
import kotlin.reflect.jvm.internal.impl.descriptors.java.JavaVisibilities
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaModifierListOwner

interface ReflectJavaModifierListOwner : JavaModifierListOwner {
    fun e(): Int

    override fun a(): Boolean = Modifier.isAbstract(e())

    override fun b(): Boolean = Modifier.isStatic(e())

    override fun c(): Boolean = Modifier.isFinal(e())

    override fun d(): Visibility {
        val modifiers = e()
        return when {
            Modifier.isPublic(modifiers) -> Visibilities.Public
            Modifier.isPrivate(modifiers) -> Visibilities.Private
            // Public is tested first, then private; a protected member maps to
            // ProtectedStaticVisibility only when it is also static, otherwise to
            // ProtectedAndPackage, and a set with none of the three access bits falls to
            // PackageVisibility.
            Modifier.isProtected(modifiers) -> if (Modifier.isStatic(modifiers)) JavaVisibilities.ProtectedStaticVisibility else JavaVisibilities.ProtectedAndPackage
            else -> JavaVisibilities.PackageVisibility
        }
    }
}
