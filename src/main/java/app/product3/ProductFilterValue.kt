/*
 * One option within a filter; since isChecked is read-only, copyWithChecked builds a toggled copy.
 */
package app.product3

import java.io.Serializable

data class ProductFilterValue(
    var name: String,
    val value: String,
    val code: String,
    val isChecked: Boolean,
    val docCount: Int,
    var status: String
): Serializable {

    fun copyWithChecked(isChecked: Boolean): ProductFilterValue {
        return copy(isChecked = isChecked)
    }

}
