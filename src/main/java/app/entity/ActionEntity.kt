/*
 * Plain model of one selectable action with its id, text and selection flag.
 */
package app.entity

data class ActionEntity(
    val actionId: String,
    val actionText: String,
    val isSelected: Boolean
)
