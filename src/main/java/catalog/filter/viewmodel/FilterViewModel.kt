/*
 * Backs a catalog filter screen: it copies the FiltersInfo from SavedStateHandle, turns its
 * filters into FilterTabItem rows, and changes that copy in place when the user toggles values,
 * edits ranges or types prices. Most edits end in updateFiltersState, which cancels pending work,
 * asks ProductRepository.searchProducts for new counts and filters, recomputes the active-filter
 * flag and rebuilds the rows. Results reach the UI through LiveData. Range edits are clamped first
 * and run as their own cancellable job. Navigation and the final apply go out as SingleLiveEvent
 * values, and most user actions are also reported to EventTracker.
 */
package catalog.filter.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import app.filters.FilterValueInfo
import app.product.FiltersInfo
import app.product3.ProductFilter
import app.product3.ProductFilter.FilterType
import app.product3.ProductFilterValue
import app.tracking.EventTracker
import catalog.filter.CategoryChildItem
import catalog.filter.FilterItem
import catalog.filter.FilterTabItem
import catalog.filter.SwitchFilterItem
import com.mikepenz.fastadapter.IItem
import core.base.BaseViewModel
import catalog.filter.cleanPrice
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.ProductRepository

class FilterViewModel(
    savedStateHandle: SavedStateHandle,
    private val productInteractor: ProductRepository,
    private val analyticsCatalog: EventTracker
) : BaseViewModel() {
    /**
     * Both starters (launchRangeUpdate and updateFiltersState) cancel both jobs before they
     * launch, so a newer request replaces whichever of the two was still running.
     */
    private var filtersStateJob: Job? = null
    private var rangeJob: Job? = null

    private val mutableItems = MutableLiveData<List<FilterTabItem>>()
    val items: LiveData<List<FilterTabItem>> get() = mutableItems

    val loadingState = MutableLiveData<List<FilterItem>>()
    val spinnerState = MutableLiveData<List<SwitchFilterItem>>()


    private val hasActiveFilters = MutableLiveData<Boolean>()
    val activeFiltersLive get() = hasActiveFilters

    private val count = MutableLiveData<Int>()
    val countLive get() = count

    private val noResults = MutableLiveData<Boolean>()
    val noResultsLive get() = noResults

    private val isLoading = MutableLiveData<Boolean>()
    val isLoadingLive get() = isLoading

    private val openCategoryEvent = SingleLiveEvent<FilterValueInfo>()
    val openCategoryLive get() = openCategoryEvent

    private val openProductEvent = SingleLiveEvent<FilterValueInfo>()
    val openProductLive get() = openProductEvent

    private val applyFilterEvent = SingleLiveEvent<FiltersInfo>()
    val applyFilterLive get() = applyFilterEvent

    private val messageEvent = SingleLiveEvent<Pair<String, String?>>()
    val messageLive get() = messageEvent

    private val initialized = MutableLiveData<Boolean>()
    val initializedLive get() = initialized

    /**
     * The !! means the screen cannot be built without a FiltersInfo stored under "FILTER_INFO";
     * construction throws if the key is missing. This copy stays untouched and supplies the
     * category id and names for every tracking call.
     */
    private val initialFilterInfo = savedStateHandle.get<FiltersInfo>("FILTER_INFO")!!

    /**
     * Each filter is rebuilt through copyWithValues with its values in a new ArrayList. The index
     * writes in onItemClick, resetItemSelection and resetAllFilters therefore change these lists,
     * not the lists held by initialFilterInfo.
     */
    internal var filterInfo: FiltersInfo = initialFilterInfo.copy(
        filters = initialFilterInfo.filters.map {
            it.copyWithValues(ArrayList(it.values))
        } as MutableList<ProductFilter>
    )
        private set

    /**
     * Count and the active flag are set at once. The list build and the no-results flag run in a
     * coroutine after the constructor returns.
     */
    init {
        analyticsCatalog.trackAction(initialFilterInfo.categoryId, initialFilterInfo.categoryName)
        count.value = filterInfo.productCount
        hasActiveFilters.value = hasActiveFilters()

        launch {
            noResults.value = filterInfo.productCount <= 0
            initialized.value = true
            rebuildFilterList()
        }
    }

    /**
     * Clamps both ends into [minValue, maxValue], treating a null bound as 0, and never lets to
     * fall below from. Example: with min 100 and max 5000, (50, 7000) becomes (100, 5000), and
     * (3000, 2000) becomes (3000, 3000).
     */
    private fun clampRange(from: Int, to: Int, item: FilterTabItem) {
        val currentItem = item.model
        val maxValue = currentItem.maxValue ?: 0
        val minValue = currentItem.minValue ?: 0
        val actualFrom = if (from < minValue) minValue else if (from > maxValue) maxValue else from
        val actualTo = if (to < minValue) minValue else if (to > maxValue) maxValue else to
        val finalTo = if (actualTo < actualFrom) actualFrom else actualTo
        // The change test compares with the model before the writes below overwrite it. Moving
        // those writes first would stop every range request from being sent.
        val isFromChanged = currentItem.fromValue != actualFrom
        if ((currentItem.toValue != finalTo || isFromChanged) && actualFrom <= finalTo) {
            launchRangeUpdate(actualFrom, finalTo, item)
        }
        currentItem.fromValue = actualFrom
        currentItem.toValue = finalTo
        item.setEditValues(actualFrom, finalTo)
        if (actualFrom > finalTo) {
            item.updatePriceRange(actualFrom, actualFrom)
        } else {
            item.updatePriceRange(actualFrom, finalTo)
        }
    }

    /**
     * Drops any pending reload and range job. It then starts setFilterRangeValues with the given
     * values, but only when to is at least the filter's minimum (null counts as 0).
     */
    private fun launchRangeUpdate(from: Int, to: Int, item: FilterTabItem) {
        filtersStateJob?.cancel()
        rangeJob?.cancel()
        val currentItem = item.model
        val minValue = currentItem.minValue ?: 0
        if (to >= minValue) {
            rangeJob = launch { setFilterRangeValues(item, from, to) }
        }
    }

    fun applyRangeValues(from: Int, to: Int, item: FilterTabItem) {
        clampRange(from, to, item)
    }

    fun launchRangeUpdateFor(from: Int, to: Int, item: FilterTabItem) {
        launchRangeUpdate(from, to, item)
    }

    /**
     * Handles text typed into a price box. Text equal to the cleaned current value is ignored, so
     * setting the field's own text does not start a new request. Blank text resets that end to its
     * bound (min for from, max for to). Text whose cleaned form does not parse as an Int is
     * treated as maxValue. The result always goes through clampRange.
     */
    fun updateRangeFromInput(s: String, item: FilterTabItem, isFrom: Boolean) {
        val normalized = cleanPrice(s)
        val currentItem = item.model
        val maxValue = currentItem.maxValue ?: 0
        val minValue = currentItem.minValue ?: 0
        val fromValue = currentItem.fromValue ?: 0
        val toValue = currentItem.toValue ?: 0
        if (isFrom) {
            if (s != cleanPrice(fromValue.toString())) {
                if (normalized.isBlank()) {
                    clampRange(minValue, toValue, item)
                } else {
                    clampRange(normalized.toIntOrNull() ?: maxValue, toValue, item)
                }
            }
        } else {
            if (s != cleanPrice(toValue.toString())) {
                if (normalized.isBlank()) {
                    clampRange(fromValue, maxValue, item)
                } else {
                    clampRange(fromValue, normalized.toIntOrNull() ?: maxValue, item)
                }
            }
        }
    }

    /**
     * Builds the rows from filterInfo. It drops Category filters and handles the hasDiscount and
     * hasLabels filters apart from the rest. The remaining filters are sorted and one bad range is
     * dropped. The rows are then either created or refreshed by code.
     */
    private fun rebuildFilterList() {
        val filteredFilters = filterInfo.filters.filter { it.type !is FilterType.Category }
        val regularFilters = filteredFilters.filterNot {
            it.code == "hasDiscount" || it.code == "hasLabels"
        }
        val regularFiltersMutable = regularFilters.toMutableList()
        val discountFilters = filterInfo.filters.filter {
            it.code == "hasDiscount" || it.code == "hasLabels"
        }
        // In each discount value, the old name moves into status and the value takes its filter's
        // name. This happens in place on the objects that filterInfo holds.
        discountFilters.forEach { filter ->
            filter.values.forEach { value ->
                value.status = value.name
                value.name = filter.name
            }
        }
        val discountFiltersMutable = discountFilters.toMutableList()
        // With both discount filters present, they become one filter. It has the fixed title, the
        // first filter's code, type, ruleCode, sort and help, and the values of both. Zeros and
        // empty strings fill the unused range and text fields.
        if (discountFiltersMutable.size >= 2) {
            // Both discount filters are merged into a single combined filter
            val baseFilter = discountFiltersMutable[0]
            val allValues = discountFiltersMutable.flatMap { it.values } as MutableList<ProductFilterValue>
            regularFiltersMutable.add(
                ProductFilter(
                    "Экономия",
                    baseFilter.code,
                    baseFilter.type,
                    allValues,
                    baseFilter.ruleCode,
                    0,
                    0,
                    0,
                    0,
                    "",
                    "",
                    false,
                    baseFilter.sort,
                    baseFilter.help
                )
            )
        } else {
            regularFiltersMutable.addAll(discountFiltersMutable)
        }
        if (regularFiltersMutable.size > 1) {
            regularFiltersMutable.sortWith(ProductComparator<ProductFilter>())
        }
        // Only the first Range filter whose min is not below its max is removed, with null bounds
        // read as 0. A filter with min 500 and max 500, for example, is hidden.
        val invalidRange = regularFiltersMutable.firstOrNull {
            it.type is FilterType.Range && (it.minValue ?: 0) >= (it.maxValue ?: 0)
        }
        if (invalidRange != null) regularFiltersMutable.remove(invalidRange)

        // On the first build, each filter gets a new row wired to the four handlers. Later builds
        // keep the existing rows and swap in the model with the same code. A filter with no
        // existing row is not added, and a row whose code is not found keeps its old model.
        val newItems = if (items.value.isNullOrEmpty()) {
            regularFiltersMutable.map { filter ->
                FilterTabItem(filter).apply {
                    modelClickListener = ProductFilterHandler(this@FilterViewModel)
                    itemSelectionListener = ItemClickHandler(this@FilterViewModel)
                    valueChangedListener = PriceFilterHandler(this@FilterViewModel)
                    priceRangeListener = RangeFilterHandler(this@FilterViewModel)
                }
            }
        } else {
            val existingItems = items.value
            existingItems?.map { filterItem ->
                val updatedModel = regularFiltersMutable.firstOrNull {
                    it.code == filterItem.model.code
                }
                if (updatedModel != null) {
                    filterItem.model = updatedModel
                }
                filterItem
            } ?: emptyList()
        }
        mutableItems.value = newItems
    }

    /**
     * Order matters in the coroutine: hasActiveFilters and rebuildFilterList read filterInfo,
     * which loadFilterCatalog replaces, so they must run after it.
     */
    private fun updateFiltersState() {
        rangeJob?.cancel()
        filtersStateJob?.cancel()
        filtersStateJob = launch {
            loadFilterCatalog()
            hasActiveFilters.value = hasActiveFilters()
            rebuildFilterList()
        }
    }

    /**
     * The finally clears the loading flag even when searchProducts throws. The exception then
     * escapes this method, and filterInfo, count and noResults keep their old values.
     */
    private suspend fun loadFilterCatalog() {
        isLoading.value = true
        val result = try {
            productInteractor.searchProducts(
                filterInfo.categoryCode,
                filterInfo.filters
            )
        } finally {
            isLoading.value = false
        }
        val updated = filterInfo.copy(
            productCount = result.count,
            filters = result.filters
        )
        // restoreSelections receives the previous info before filterInfo is replaced, so the old
        // state is still reachable at that point.
        updated.restoreSelections(filterInfo)
        filterInfo = updated
        count.value = result.count
        isLoading.value = false
        noResults.value = result.count <= 0
    }

    /**
     * Reports true if any Range filter is moved off its full min–max span. Otherwise it reports
     * whether any value is checked. A trackView event is sent each time checked values are found,
     * on every init and reload, but not when a range alone made the result true.
     */
    private fun hasActiveFilters(): Boolean {
        val rangeFilters = filterInfo.filters.filter { it.type is FilterType.Range }
        val hasRangeFilters =
            rangeFilters.isNotEmpty() && rangeFilters.any { !(it.toValue == it.maxValue && it.fromValue == it.minValue) }
        if (hasRangeFilters) {
            return true
        }
        val allValues = filterInfo.filters.flatMap { it.values }
        val hasCheckedValues = allValues.isNotEmpty() && allValues.any { it.isChecked }
        if (hasCheckedValues) {
            analyticsCatalog.trackView(initialFilterInfo.categoryId, initialFilterInfo.categoryName)
        }
        return hasCheckedValues
    }

    fun logFilterView() {
        analyticsCatalog.trackChange(initialFilterInfo.categoryId, initialFilterInfo.categoryName)
    }

    fun refreshFilters() {
        updateFiltersState()
    }

    /**
     * Both discount codes are cleared together because the list shows them as one merged row whose
     * code is the first one's. Each value is replaced by an unchecked copy at the same index
     * before the reload.
     */
    fun resetItemSelection(item: FilterItem) {
        val code = item.model!!.code
        val codes = if (code == "hasDiscount" || code == "hasLabels") listOf("hasDiscount", "hasLabels") else listOf(code)
        filterInfo.filters.filter { it.code in codes }.forEach { filter ->
            val filterValues = filter.values
            repeat(filterValues.size) { index ->
                val currentValue = filterValues[index]
                filterValues[index] = currentValue.copy(isChecked = false)
            }
        }
        updateFiltersState()
    }

    /**
     * A FilterItem opens a sub-screen, through openProductLive for Select filters and through
     * openCategoryLive for all other filters. Switch and category-child items write their new
     * checked state into filterInfo and reload.
     */
    fun onItemClick(item: IItem<out RecyclerView.ViewHolder>) {
        when (item) {
            is FilterItem -> {
                val filterModel = item.model!!
                analyticsCatalog.trackEvent(
                    initialFilterInfo.categoryId,
                    initialFilterInfo.categoryName,
                    filterModel.code,
                    filterModel.name
                )
                val filterValueInfo = FilterValueInfo(filterModel.code, filterInfo)
                if (filterModel.type is FilterType.Select) {
                    openProductEvent.value = filterValueInfo
                } else openCategoryEvent.value = filterValueInfo
                analyticsCatalog.trackConversion(
                    initialFilterInfo.categoryCode,
                    initialFilterInfo.categoryName,
                    filterModel.code,
                    filterModel.name,
                    filterModel.values.map { it.value }.toString()
                )
            }

            is SwitchFilterItem -> {
                val value = item.model
                analyticsCatalog.trackEvent(
                    initialFilterInfo.categoryId,
                    initialFilterInfo.categoryName,
                    value.code,
                    value.name
                )
                analyticsCatalog.trackDismiss(
                    initialFilterInfo.categoryId,
                    initialFilterInfo.categoryName,
                    value.code,
                    value.name
                )
                analyticsCatalog.trackConversion(
                    initialFilterInfo.categoryCode,
                    initialFilterInfo.categoryName,
                    value.code,
                    value.name,
                    value.value
                )
                // Any value in any filter that matches on both code and value is replaced by the
                // clicked model with isChecked set from the row's isSelected. Duplicates in
                // several filters are all updated.
                filterInfo.filters.forEach { filter ->
                    val filterValues = filter.values
                    repeat(filterValues.size) { index ->
                        val currentValue = filterValues[index]
                        if (currentValue.code == value.code && currentValue.value == value.value) {
                            filterValues[index] = value.copy(isChecked = item.isSelected)
                        }
                    }
                }
                updateFiltersState()
            }

            is CategoryChildItem -> {
                val value = item.model
                filterInfo.filters.forEach { filter ->
                    val filterValues = filter.values
                    repeat(filterValues.size) { index ->
                        val currentValue = filterValues[index]
                        if (currentValue.code == value.code && currentValue.value == value.value) {
                            filterValues[index] = value.copy(isChecked = item.isSelected)
                        }
                    }
                }
                analyticsCatalog.trackConversion(
                    initialFilterInfo.categoryCode,
                    initialFilterInfo.categoryName,
                    value.code,
                    value.name,
                    value.value
                )
                updateFiltersState()
            }
        }
    }

    fun trackSelection(code: String, name: String) {
        analyticsCatalog.trackAdd(
            initialFilterInfo.categoryId,
            initialFilterInfo.categoryName,
            code,
            name
        )
    }

    /**
     * The section's "All N" link: all its values, any number of them picked, as its chips are.
     */
    fun openProduct(item: FilterTabItem) {
        // The event goes out on openCategoryLive and carries the section code with the whole
        // current filterInfo.
        val filterValueInfo = FilterValueInfo(item.model.code, filterInfo)
        openCategoryEvent.value = filterValueInfo
    }

    /**
     * Every value is unchecked and every Range filter is reset to its full span before the reload,
     * so the search request already carries the reset state.
     */
    fun resetAllFilters() {
        analyticsCatalog.trackRemove(initialFilterInfo.categoryId, initialFilterInfo.categoryName)
        filterInfo.filters.forEach { filter ->
            val filterValues = filter.values
            repeat(filterValues.size) { index ->
                val currentValue = filterValues[index]
                filterValues[index] = currentValue.copy(isChecked = false)
            }
        }
        filterInfo.filters.forEach {
            if (it.type is FilterType.Range) {
                it.fromValue = it.minValue
                it.toValue = it.maxValue
            }
        }
        updateFiltersState()
    }

    /**
     * Emits the current edited filterInfo, not the initial one, for the caller to apply. Tracking
     * here uses the parent category name.
     */
    fun applyFilters() {
        analyticsCatalog.trackShare(
            initialFilterInfo.categoryId,
            initialFilterInfo.parentCategoryName
        )
        applyFilterEvent.value = filterInfo
    }
}
