/*
 * Builds the sort option list and the currently selected sort key from saved-state arguments. It
 * turns a tapped option into a selection event that the sort dialog observes.
 */
package app.catalog.sort

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.catalog.productcard.SortItem
import app.product3.ProductSortType
import core.base.BaseViewModel
import livedata.SingleLiveEvent

class SortViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {
    val items = MutableLiveData<List<SortItem>>()
    val selectedKey: MutableLiveData<String> = MutableLiveData<String>()

    private val mutableSelection = SingleLiveEvent<SortItem>()
    val selection: SingleLiveEvent<SortItem> = mutableSelection

    init {
        // If an argument is missing, the list is empty and the key gets a default, so init never
        // fails on absent arguments.
        val sortList: List<ProductSortType> = savedStateHandle.get("SORT_LIST") ?: emptyList()
        selectedKey.value = savedStateHandle.get("ARG_SORT_SELECTED") ?: ""
        items.value = sortList.map(::SortItem)
    }

    /**
     * Only records the tap; the observing fragment reports it and closes.
     */
    fun selectItem(item: SortItem) {
        mutableSelection.value = item
    }

}
