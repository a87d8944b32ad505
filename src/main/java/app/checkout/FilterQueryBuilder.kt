/*
 * Turns product filters into an ordered map of query parameters. Each filter may add a from-value,
 * a to-value and a comma-joined list of its checked values. A repeated key overwrites the earlier
 * value but keeps its first insertion position.
 */
package app.checkout

import app.product3.ProductFilter

object FilterQueryBuilder {

    fun buildFilterParams(filters: List<ProductFilter>): LinkedHashMap<String, String> {
        return LinkedHashMap<String, String>().apply {
            filters.forEach { filterItem ->
                val values = filterItem.values
                    .filter { it.isChecked }
                    .joinToString(",") { it.value }

                // Range filters still at their minimum add no lower bound; other filters add one
                // whenever fromCode is non-empty.
                if (!(filterItem.type is ProductFilter.FilterType.Range && filterItem.fromValue == filterItem.minValue)) {
                    filterItem.fromCode?.let {
                        if (it.isNotEmpty()) put(it, "${filterItem.fromValue}")
                    }
                }

                // The same rule applies at the maximum for the upper bound.
                if (!(filterItem.type is ProductFilter.FilterType.Range && filterItem.toValue == filterItem.maxValue)) {
                    filterItem.toCode?.let {
                        if (it.isNotEmpty()) put(it, "${filterItem.toValue}")
                    }
                }

                // A filter with no checked values adds no entry under its type code.
                if (values.isNotEmpty()) {
                    put(filterItem.type.code, values)
                }
            }
        }
    }
}
