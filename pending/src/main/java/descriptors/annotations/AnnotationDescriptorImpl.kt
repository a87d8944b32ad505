/*
 * Base annotation descriptor for an optional source annotation and a qualified name. Its type is
 * the built-in class of that name, it reports no value arguments, and it keeps the first argument
 * for subclasses.
 */
package descriptors.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue

open class AnnotationDescriptorImpl(
    c: be.g_2,
    annotation: fe.a_2?,
    override val fqName: FqName,
) : AnnotationDescriptor, ae.g_2 {

    /**
     * NO_SOURCE is used when there is no annotation or the lookup returns null.
     */
    override val source = annotation?.let { c.b().t().a(it) } ?: SourceElement.NO_SOURCE
    override val type: SimpleType by c.f().b {
        c.module.builtIns.getBuiltInClassByFqName(fqName).defaultType
    }
    override val allValueArguments get() = emptyMap<Name, ConstantValue<*>>()
    /**
     * This is null when the annotation is absent or has no arguments.
     */
    protected val firstArgument = annotation?.M()?.firstOrNull()
    private val isError: Boolean = false

    init {
        annotation?.d()
    }

    override fun d(): Boolean = isError
}
