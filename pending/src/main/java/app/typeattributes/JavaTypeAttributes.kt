/*
 * Holds the read-only attributes carried while resolving a Java type: how the type is used, its
 * flexibility, whether it is raw, whether it is for an annotation parameter, the type parameters
 * already visited and an optional default type. Every change goes through copy, so withFlexibility
 * and withTypeParameter return a new instance and leave the receiver as it was.
 */
package app.typeattributes

import df.m0_2
import df.p1_2
import df.x_2
import pc.o0_2
import app.descriptors.x0_2

class JavaTypeAttributes(
    override val howThisTypeIsUsed: p1_2,
    val flexibility: Flexibility = Flexibility.INFLEXIBLE,
    val isRaw: Boolean = false,
    val isForAnnotationParameter: Boolean = false,
    override val visitedTypeParameters: Set<x0_2>? = null,
    override val defaultType: m0_2? = null
) : x_2(howThisTypeIsUsed, visitedTypeParameters, defaultType) {

    fun copy(
        howThisTypeIsUsed: p1_2 = this.howThisTypeIsUsed,
        flexibility: Flexibility = this.flexibility,
        isRaw: Boolean = this.isRaw,
        isForAnnotationParameter: Boolean = this.isForAnnotationParameter,
        visitedTypeParameters: Set<x0_2>? = this.visitedTypeParameters,
        defaultType: m0_2? = this.defaultType
    ): JavaTypeAttributes = JavaTypeAttributes(
        howThisTypeIsUsed,
        flexibility,
        isRaw,
        isForAnnotationParameter,
        visitedTypeParameters,
        defaultType
    )

    fun withFlexibility(flexibility: Flexibility): JavaTypeAttributes = copy(flexibility = flexibility)

    /**
     * Adds typeParameter to the visited set; when that set is still null, the result of
     * o0_2.e(typeParameter) is used as the new set instead.
     */
    override fun withTypeParameter(typeParameter: x0_2): JavaTypeAttributes =
        copy(visitedTypeParameters = visitedTypeParameters?.plus(typeParameter) ?: o0_2.e(typeParameter))

    /**
     * visitedTypeParameters takes no part in equality, so two instances that differ only in
     * visited parameters compare equal; howThisTypeIsUsed and flexibility are compared by
     * identity.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is JavaTypeAttributes) return false

        return other.defaultType == defaultType &&
                other.howThisTypeIsUsed === howThisTypeIsUsed &&
                other.flexibility === flexibility &&
                other.isRaw == isRaw &&
                other.isForAnnotationParameter == isForAnnotationParameter
    }

    /**
     * Mixes the same five fields that equals compares, so equal instances get equal hashes. Each
     * step also adds the running result again: a result of 2 followed by a field hash of 5 gives
     * 31*2 + 5 + 2 = 69.
     */
    override fun hashCode(): Int {
        var result = defaultType?.hashCode() ?: 0
        result = 31 * result + howThisTypeIsUsed.hashCode() + result

        result = 31 * result + flexibility.hashCode() + result
        result = 31 * result + (if (isRaw) 1 else 0) + result
        result = 31 * result + (if (isForAnnotationParameter) 1 else 0) + result

        return result
    }

    override fun toString(): String {
        return "JavaTypeAttributes(howThisTypeIsUsed=$howThisTypeIsUsed, flexibility=$flexibility, " +
                "isRaw=$isRaw, isForAnnotationParameter=$isForAnnotationParameter, visitedTypeParameters=$visitedTypeParameters, " +
                "defaultType=$defaultType)"
    }
}
