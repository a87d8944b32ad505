/*
 * Serializable pickup time window with an id, where only the start may be null.
 */
package app.checkout

import java.io.Serializable
import java.util.Calendar

data class PickupInterval(
    val id: Long,
    val from: Calendar?,
    val to: Calendar
) : Serializable
