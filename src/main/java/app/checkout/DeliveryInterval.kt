/*
 * Serializable delivery window with an optional start, a required end and a price.
 */
package app.checkout

import java.io.Serializable
import java.util.Calendar

data class DeliveryInterval(
    val id: Long,
    val from: Calendar?,
    val to: Calendar,
    val price: Double
) : Serializable
