/*
 * Immutable value holding a city's name and region, compared by both fields.
 */
package app.model

data class CityEntity(
    val name: String,
    val region: String
)
