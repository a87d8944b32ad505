/*
 * Backs a screen for choosing values of one product filter inside a FiltersInfo read from
 * SavedStateHandle. Every read and edit goes through findFilter, which finds the filter by code
 * and writes to its values list in place. Selection changes update hasSelection and restart a
 * product-count search. onSelectionChanged records toggled values in selectedItems so
 * onBackPressed can flip them back, unless onCloseRequested ran first. State reaches the UI
 * through LiveData, and close and navigation go out as single-shot events.
 */
package app.di9

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import analytics.api.MapScreenEvents
import app.catalog.FilterValueItem
import app.product.FiltersInfo
import app.product3.ProductFilter
import app.product3.ProductFilterValue
import core.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.ProductRepository

class FilterValueSelectViewModel(
    savedStateHandle: SavedStateHandle,
    private val productInteractor: ProductRepository,
    private val analytics: MapScreenEvents
) : BaseViewModel() {
    enum class SelectType { SINGLE, MULTI }

    private val mutableHasSelection = MutableLiveData<Boolean>()

    private val titleLive = MutableLiveData<String>()

    private val mutableItems = MutableLiveData<List<FilterValueItem>>()
    private val mutableApplyEnabled = MutableLiveData<Boolean>()
    private val mutableSelectedCount = MutableLiveData<Int?>()
    private val mutableCloseEvents = SingleLiveEvent<Unit?>()
    private val mutableNavEvents = SingleLiveEvent<FiltersInfo>()

    // Input
    private val filterCode: String = savedStateHandle.get<String>("FILTER_CODE") ?: ""
    /**
     * Construction fails with error() when FILTER_INFO is absent. The field is reassigned with a
     * new productCount after each count fetch.
     */
    private var filterInfo: FiltersInfo = savedStateHandle.get<FiltersInfo>("FILTER_INFO")
        ?: error("${FilterValueSelectViewModel::class.simpleName}: ${FiltersInfo::class.simpleName} required")
    val selectType: SelectType =
        savedStateHandle.get<SelectType>("select_type")
            ?: error("${SelectType::class.java.name} required")
    /**
     * Holds the in-flight count search so that a newer one can cancel it.
     */
    private var fetchJob: Job? = null

    /**
     * Becomes true in onCloseRequested. While it is false, onBackPressed undoes the toggles.
     */
    private var closeRequested: Boolean? = false
    /**
     * Values recorded by onSelectionChanged and matched by name in toggleSelectedItems.
     */
    private val selectedItems = arrayListOf<ProductFilterValue>()


    val hasSelection: LiveData<Boolean>
        get() = mutableHasSelection

    val title: LiveData<String>
        get() = titleLive

    val items: LiveData<List<FilterValueItem>>
        get() = mutableItems

    val applyEnabled: LiveData<Boolean>
        get() = mutableApplyEnabled

    val selectedCount: LiveData<Int?>
        get() = mutableSelectedCount

    val closeEvents: SingleLiveEvent<Unit?>
        get() = mutableCloseEvents

    val navEvents: SingleLiveEvent<FiltersInfo>
        get() = mutableNavEvents

    init {
        // Logs the shown event, then seeds the title, selection flag and count from the saved
        // FiltersInfo before building the items.
        analytics.logSearchFilterShown(
            findFilter().code,
            findFilter().name,
            filterInfo.categoryId,
            filterInfo.categoryName
        )
        titleLive.value = findFilter().name
        mutableHasSelection.value = hasAnySelected()
        // The starting count comes from FiltersInfo. It changes only after a selection change or a
        // clear starts a fetch.
        mutableSelectedCount.value = filterInfo.productCount
        refreshItems()
    }

    private fun refreshItems() {
        // Builds a new item for each value and copies its isChecked into isSelected. Only init and
        // clearSelection call this.
        mutableItems.value = findFilter().values.map {
            FilterValueItem(it).apply {
                isSelected = it.isChecked
            }
        }
    }

    /**
     * Runs a linear search by code on every call, and throws when filterInfo has no filter with
     * filterCode.
     */
    private fun findFilter(): ProductFilter = filterInfo.filters.find { it.code == filterCode }
        ?: error("${ProductFilter::class.java.name} required")


    private fun hasAnySelected() = findFilter().values.any(ProductFilterValue::isChecked)

    // Undoes the toggles made on this screen
    private fun toggleSelectedItems() {
        // Matches by name and flips isChecked once for each matching entry in selectedItems. For
        // example, a name recorded twice flips twice and ends unchanged.
        findFilter().values.forEachIndexed { index, value ->
            selectedItems.forEach {
                if (it.name == value.name) {
                    findFilter().values[index] = value.copy(isChecked = !value.isChecked)
                }
            }
        }
    }

    private fun fetchProductCount() {
        // Cancelling first means only the search for the latest selection publishes a count.
        fetchJob?.cancel()
        fetchJob = launch {
            mutableApplyEnabled.value = true
            mutableSelectedCount.value = productInteractor.searchProducts(
                filterInfo.categoryCode,
                filterInfo.filters
            ).count
            // A null count is stored as 0 in productCount.
            filterInfo = filterInfo.copy(productCount = mutableSelectedCount.value ?: 0)
            mutableApplyEnabled.value = false
        }
    }

    fun onBackPressed() {
        // Runs inside launch, so the undo completes after this call returns.
        launch {
            if (closeRequested == false) {
                toggleSelectedItems()
            }
        }
    }

    fun onCloseRequested() {
        // Set before the close event fires, so a later onBackPressed keeps the edits.
        closeRequested = true
        // Emits null as a Unit? signal; observers react to the event itself, not to a value.
        mutableCloseEvents.value = null
    }

    fun trackItemShown(item: FilterValueItem) {
        // Reports the value's code, name and value together with the current category.
        val value = item.model
        analytics.logCatalogSearchParams(
            filterInfo.categoryId,
            filterInfo.categoryName,
            value.code,
            value.name,
            value.value
        )
    }

    fun trackItemTapped(item: FilterValueItem) {
        val value = item.model
        analytics.logShareSheet(
            filterInfo.categoryId,
            filterInfo.categoryName,
            value.code,
            value.name,
            value.value
        )
    }

    fun clearSelection() {
        // Unchecks every value in place. hasSelection then becomes false, the items redraw
        // unselected, and a new count fetch starts.
        findFilter().values.forEachIndexed { index, value ->
            findFilter().values[index] = value.copy(isChecked = false)
        }
        mutableHasSelection.value = hasAnySelected()
        refreshItems()
        fetchProductCount()
    }

    fun onSelectionChanged(item: FilterValueItem) {
        launch {
            var changedValue: ProductFilterValue? = null
            // Matches by the value field and sets each match to the item's isSelected.
            // changedValue keeps the last matched entry as it was before the change.
            findFilter().values.forEachIndexed { index, value ->
                if (item.model.value == value.value) {
                    findFilter().values[index] = value.copy(isChecked = item.isSelected)
                    changedValue = value
                }
            }
            // Adds the pre-change value to selectedItems, or removes it if an equal one is already
            // there. Nothing is recorded when no value matched.
            changedValue?.run {
                if (selectedItems.contains(this)) {
                    selectedItems.remove(this)
                } else {
                    selectedItems.add(this)
                }
            }
            mutableHasSelection.value = hasAnySelected()
            fetchProductCount()
        }
    }

}
