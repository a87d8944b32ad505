/*
 * Describes one product filter: its selectable values, its numeric bounds and the chosen range,
 * with a sealed FilterType of four kinds. Every nested type is Serializable, so the filter can be
 * serialized as a whole.
 */
package app.product3

import java.io.Serializable

data class ProductFilter(
    val name: String,
    val code: String,
    val type: FilterType,
    var values: MutableList<ProductFilterValue>,
    val ruleCode: String,
    val minValue: Int?,
    val maxValue: Int?,
    var fromValue: Int?,
    var toValue: Int?,
    val fromCode: String?,
    val toCode: String?,
    val isChecked: Boolean,
    val sort: Int?,
    val help: String?
): Serializable {

    /**
     * This is a shallow copy: the new filter keeps the given list itself and shares every other
     * field.
     */
    fun copyWithValues(values: ArrayList<ProductFilterValue>): ProductFilter {
        return copy(values = values)
    }

    sealed class FilterType(open val code: String) : Serializable {

        data class Category(override val code: String): FilterType(code)
        data class Select(override val code: String): FilterType(code)
        data class Range(override val code: String): FilterType(code)
        data class Switch(override val code: String): FilterType(code)

    }

}
