/*
 * Annotation descriptor whose only value argument is its converted first source argument. When
 * ArgumentConverter.convert returns null, it reports no arguments.
 */
package descriptors.annotations

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue

class ArgumentsAnnotationDescriptor(
    annotation: fe.a_2,
    c: be.g_2,
) : AnnotationDescriptorImpl(c, annotation, od.m_2.a_2.w) {

    override val allValueArguments: Map<Name, ConstantValue<*>> by c.f().b {
        val convertedArgument = ArgumentConverter.convert(firstArgument)
        if (convertedArgument != null) mapOf(valueName() to convertedArgument) else emptyMap()
    }
}
