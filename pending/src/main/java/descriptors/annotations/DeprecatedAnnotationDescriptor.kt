/*
 * Annotation descriptor that always reports one argument, under deprecatedName(), holding
 * "Deprecated in Java". The annotation may be null.
 */
package descriptors.annotations

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue

class DeprecatedAnnotationDescriptor(
    annotation: fe.a_2?,
    c: be.g_2,
) : AnnotationDescriptorImpl(c, annotation, od.m_2.a_2.m) {

    override val allValueArguments: Map<Name, ConstantValue<*>> by c.f().b {
        mapOf(deprecatedName() to StringValue("Deprecated in Java"))
    }
}
