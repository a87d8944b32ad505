package app.filters

import app.product.FiltersInfo

/**
 * The filter whose values the value picker shows, with the filters it is chosen among.
 */
data class FilterValueInfo(
    val filterCode: String,
    val filtersInfo: FiltersInfo
)
