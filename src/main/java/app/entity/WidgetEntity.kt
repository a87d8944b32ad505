/*
 * Holds a widget's id, its description and an untyped payload.
 */
package app.entity

data class WidgetEntity(
    val widgetId: String,
    val description: String,
    val payload: Any,
)
