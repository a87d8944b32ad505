/*
 * Immutable latitude and longitude pair with value-based equality from the data class.
 */
package app.model

data class Coordinates(
    val latitude: Double,
    val longitude: Double
)
