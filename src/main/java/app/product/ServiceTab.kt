/*
 * Tab data: title, service code, background color, and an optional description and image ids.
 */
package app.product

data class ServiceTab(
    val title: String,
    val description: Int?,
    val serviceCode: String,
    val image: Int?,
    val altImage: Int?,
    val backgroundColor: Int
)
