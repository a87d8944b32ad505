/*
 * Holds a category's identity, product count and filters, and can copy checked filter values over
 * from an earlier instance.
 */
package app.product

import app.product3.ProductFilter
import app.product3.ProductFilterValue
import java.io.Serializable

data class FiltersInfo(
    val categoryId: String,
    val categoryCode: String,
    val categoryName: String,
    val parentCategoryName: String,
    val productCount: Int,
    val filters: List<ProductFilter>,
) : Serializable {

    /** Carries checked values from [oldFiltersInfo] over to the matching filters of this instance. */
    fun restoreSelections(oldFiltersInfo: FiltersInfo) {
        // Filters are matched by code; a filter with no old counterpart keeps its values.
        filters.forEach { filter ->
            val oldFilter = oldFiltersInfo.filters.firstOrNull { it.code == filter.code }
            if (oldFilter != null) {
                val checkedFilters = oldFilter.values.filter { it.isChecked }

                if (checkedFilters.isNotEmpty()) {
                    // Order follows the new list: with new values a, b, c and an old checked c,
                    // index 2 receives the old c object in place.
                    filter.values.forEachIndexed { index, value ->
                        val savedCheckedValue = checkedFilters.firstOrNull { it.value == value.value }

                        if (savedCheckedValue != null) {
                            filter.values[index] = savedCheckedValue
                        }
                    }
                }
            }
        }
    }
}
