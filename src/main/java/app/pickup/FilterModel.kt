/*
 * Pairs one filter type with its mutable selection flag.
 */
package app.pickup

data class FilterModel(
        val filterType: FilterType,
        var isSelected: Boolean
)
