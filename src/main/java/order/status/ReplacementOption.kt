/*
 * Holds one replacement choice, with its title, description and type, as a Serializable value.
 */
package order.status

import java.io.Serializable

data class ReplacementOption(
    val title: String,
    val description: String,
    val type: ReplacementType
) : Serializable
