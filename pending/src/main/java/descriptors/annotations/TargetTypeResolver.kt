/*
 * Function object mapping a module to a type. It searches targetPackage() through
 * findClassDescriptor and, when nothing is found, returns k_2.c applied to
 * UNMAPPED_ANNOTATION_TARGET_TYPE.
 */
package descriptors.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.error.j_2
import kotlin.reflect.jvm.internal.impl.types.error.k_2

internal object TargetTypeResolver : (ModuleDescriptor) -> KotlinType {

    override fun invoke(module: ModuleDescriptor) =
        findClassDescriptor(targetPackage(), module.builtIns.getBuiltInClassByFqName(od.m_2.a_2.t))?.type
            ?: k_2.c(j_2.UNMAPPED_ANNOTATION_TARGET_TYPE)
}
