/*
 * Holds promised and additional delivery times with a service code; equals stays data-class
 * generated over the same three fields.
 */
package model.pricing

data class SubtitleAndCteState(
    val promisedDeliveryTime: Long,
    val additionalPromisedDeliveryTime: Long,
    val serviceCode: String,
) {
    // serviceCode comes first in the string form and in the hash
    override fun toString(): String =
        "SubtitleAndCteState(serviceCode=$serviceCode, promisedDeliveryTime=$promisedDeliveryTime, " +
            "additionalPromisedDeliveryTime=$additionalPromisedDeliveryTime)"

    /**
     * Computes ((serviceCode * 31) + promised) * 31 + additional, so every field that equals
     * compares also feeds the hash.
     */
    override fun hashCode(): Int {
        var result = serviceCode.hashCode()
        result = result * 31 + promisedDeliveryTime.hashCode()
        result = result * 31 + additionalPromisedDeliveryTime.hashCode()
        return result
    }
}
