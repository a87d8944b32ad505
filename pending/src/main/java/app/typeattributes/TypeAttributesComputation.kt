/*
 * A deferred computation that, when invoked, passes typeParameter to the owner's type mapper
 * (method c). The attributes it passes carry a defaultType taken from parentTypeDescriptor and an
 * isRaw flag taken from upperBound.
 */
package app.typeattributes

import df.c1_2
import df.m0_2
import fe.j_2
import app.descriptors.x0_2

internal class TypeAttributesComputation(
    private val owner: TypeEnhancer,
    private val typeParameter: x0_2,
    private val attributes: JavaTypeAttributes,
    private val parentTypeDescriptor: c1_2,
    private val upperBound: j_2,
) : () -> m0_2? {

    override fun invoke(): m0_2? {
        val mapper = owner.typeMapper

        // When p() returns null, the copied defaultType is null.
        val orNull = parentTypeDescriptor.p()
        return mapper.c(
            typeParameter,
            attributes
                .copy(defaultType = orNull?.q())
                .copy(isRaw = upperBound.t())
        )
    }
}
