package catalog.filter.viewmodel

import catalog.filter.FilterTabItem
import kotlinx.coroutines.delay

/**
 * Each call waits one second before changing anything, so rapid successive calls each apply after
 * their own delay. A null item matches only filters whose code is null.
 */
internal suspend fun FilterViewModel.setFilterRangeValues(
    item: FilterTabItem?,
    leftValue: Int,
    rightValue: Int
) {
    // Пауза 1 секунду перед обновлением
    delay(1000L)

    // Обновляем значения в фильтрах для нужного FilterTabItem
    filterInfo.filters.forEachIndexed { index, itemFilter ->
        if (itemFilter.code == item?.model?.code) {
            // Устанавливаем значения "от" и "до"
            filterInfo.filters[index].fromValue = leftValue
            // refreshFiltersState runs for every element, not once at the end, so the state is
            // refreshed items.size times.
            filterInfo.filters[index].toValue = rightValue
        }
        // Обновляем состояние фильтра после каждого элемента
        refreshFilters()
    }
}
