/*
 * Backs the category dialog. It reads the selected category and the compilations flag from saved
 * state and turns the categories into unselected list items. It reports visible rows, picks and
 * closes to analytics. A pick also fires the one-shot event that the fragment observes to return
 * the category.
 */
package app.catalog.category2

import androidx.lifecycle.SavedStateHandle
import analytics.api.MapScreenEvents
import app.address.analytics.AddressAnalyticsListener
import app.catalog.productcard.SelectCategoryItem
import core.base.BaseViewModel
import livedata.SingleLiveEvent
import ru.sysavik.client.catalog_impl.models.SelectedCategory
import ru.sysavik.client.entity.Category

class CategorySelectionViewModel(
    savedStateHandle: SavedStateHandle,
    private val analytics: MapScreenEvents,
    private val categoryAnalytics: AddressAnalyticsListener
) : BaseViewModel() {

    private val items: SingleLiveEvent<List<SelectCategoryItem>> = SingleLiveEvent()
    private val selectedCategoryEvent: SingleLiveEvent<Category> = SingleLiveEvent()
    private val isCompilations: Boolean
    private val selectedCategory: SelectedCategory?

    init {
        // Null when the argument is missing; the list is then set to null too.
        this.selectedCategory = savedStateHandle.get<SelectedCategory>("SELECTED_CATEGORY_MODEL")
        this.isCompilations = savedStateHandle.get<Boolean>("ARG_IS_COMPILATIONS") ?: false
        // Every row starts unselected.
        val categories = selectedCategory?.categories?.map { SelectCategoryItem(it, false) }
        // Called once per view model creation, with the flag read just above.
        categoryAnalytics.trackSessionEnd(this.isCompilations)
        items.setValue(categories)
    }

    fun getItems(): SingleLiveEvent<List<SelectCategoryItem>> {
        return items
    }

    fun getSelectedCategoryLive(): SingleLiveEvent<Category> {
        return selectedCategoryEvent
    }

    fun onCategoryVisible(item: SelectCategoryItem) {
        val currentCategory = item.model
        val selected = this.selectedCategory
        val selectedId = selected?.selectedCategoryIdForAnalytics
        // A missing id becomes the text "null": with no SelectedCategory, categoryId is "null" and
        // the name is "".
        val categoryId = selectedId.toString()
        val selectedForName = this.selectedCategory
        val currentCategoryName = selectedForName?.selectedCategoryNameForAnalytics ?: ""
        // Reports the dialog's selected category rather than the visible item; the third argument
        // is always empty.
        categoryAnalytics.trackRetry(categoryId, currentCategoryName, "", this.isCompilations)
    }

    fun onCategorySelected(item: SelectCategoryItem) {
        val category = item.model
        val selected = this.selectedCategory
        val selectedId = selected?.selectedCategoryIdForAnalytics
        val categoryId = selectedId.toString()
        val selectedForName = this.selectedCategory
        val currentCategoryName = selectedForName?.selectedCategoryNameForAnalytics ?: ""
        // Same ids as onCategoryVisible, plus the picked category's name.
        categoryAnalytics.trackCheckoutStarted(
            categoryId,
            currentCategoryName,
            category.name,
            this.isCompilations
        )
        // The fragment observes this to notify its owner and dismiss.
        selectedCategoryEvent.setValue(category)
    }

    fun onCloseClicked() {
        val selected = this.selectedCategory
        val subcategoryId = selected?.selectedSubcategoryId
        // A close reports the subcategory id and name instead, through the map screen events.
        val categoryId = subcategoryId.toString()
        val selectedForName = this.selectedCategory
        val currentCategoryName = selectedForName?.selectedSubcategoryName ?: ""
        analytics.logFeedbackSent(categoryId, currentCategoryName, this.isCompilations)
    }
}
