/*
 * Immutable record tying a courier to a shop and its delivery settings.
 */
package courier

data class Courier(val id: String,
                   val shopId: String,
                   val courierId: String,
                   val name: String,
                   val settings: CourierSettings)
