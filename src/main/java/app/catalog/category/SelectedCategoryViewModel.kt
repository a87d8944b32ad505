/*
 * Reads a required SelectedCategory from saved state, turns its categories into a two-level list
 * of NestedCategoryItem rows with SubCategoryItem children, and publishes that list with the
 * title. Click handlers either only log analytics or build a new SelectedCategory and emit it once
 * through selection. CatalogLevelFlag decides how sub-items are flattened. CategoryChipsFlag
 * decides which title and category list an emitted selection carries. Every analytics call passes
 * isCompilation(), which comes from the origin of the incoming selection.
 */
package app.catalog.category

import analytics.api.MapScreenEvents
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.featureflags.CatalogLevelFlag
import app.featureflags.CategoryChipsFlag
import catalog.categories.ui.NestedCategoryItem
import catalog.categories.ui.SubCategoryItem
import core.base.BaseViewModel
import picker.Selector
import livedata.SingleLiveEvent
import ru.sysavik.client.catalog_impl.models.SelectedCategory
import ru.sysavik.client.entity.Category

class SelectedCategoryViewModel(savedStateHandle: SavedStateHandle,
                                private val featuresManager: Selector,
                                private val analytics: MapScreenEvents) : BaseViewModel() {

    /**
     * Only this class sets values on this event; observers see it through the selection getter.
     */
    private val selectionEvent = SingleLiveEvent<SelectedCategory?>()
    val selection: SingleLiveEvent<SelectedCategory?>
        get() = selectionEvent
    val items = SingleLiveEvent<List<NestedCategoryItem>>()
    val categoryName = MutableLiveData<String>()

    /**
     * Construction fails with IllegalStateException when the saved state lacks this entry, so the
     * screen must be opened with a SelectedCategory argument.
     */
    private val selectedCategory: SelectedCategory = savedStateHandle["SELECTED_CATEGORY"]
            ?: throw IllegalStateException("${SelectedCategory::class.simpleName} required")
    /**
     * Assigned once in init; both click handlers forward it or search it.
     */
    private val categories: List<Category>

    init {
        analytics.logPromoShown(selectedCategory.selectedCategoryIdForAnalytics.toString(),
                selectedCategory.title,
                isCompilation())
        categoryName.value = selectedCategory.title
        categories = selectedCategory.categories
        val categoryItems = categories.map { categoryChild ->
            val categoryItem = NestedCategoryItem()
            categoryItem.identifier = categoryChild.id
            categoryItem.title = categoryChild.name
            categoryItem.code = categoryChild.code

            // With CatalogLevelFlag on, a child with no children becomes a sub-item, and a child
            // that has children is replaced by those children. For example, child A with leaves a1
            // and a2 plus leaf B gives sub-items a1, a2, B. With the flag off, each direct child
            // becomes a sub-item whatever its depth.
            if (featuresManager.matches(CatalogLevelFlag)) {
                categoryChild.children.forEach { category ->
                    if (category.children.isEmpty()) {
                        categoryItem.subItems.add(SubCategoryItem().apply {
                            identifier = category.id
                            title = category.name
                        })
                    } else {
                        categoryItem.subItems.addAll(category.children.map {
                            SubCategoryItem().apply {
                                identifier = it.id
                                title = it.name
                            }
                        })
                    }
                }
            } else {
                categoryItem.subItems.addAll(categoryChild.children.map {
                    SubCategoryItem().apply {
                        identifier = it.id
                        title = it.name
                    }
                })
            }
            categoryItem
        }
        // The list is built only once, here in init.
        items.value = categoryItems
    }

    private fun isCompilation(): Boolean {
        return selectedCategory.category == Category.Origin.COMPILATIONS
    }

    fun trackView() {
        analytics.logSplashSkipped(isCompilation())
    }

    fun onItemClick(item: NestedCategoryItem) {
        // A row without sub-items is a leaf, and tapping it emits a selection. A row with
        // sub-items only logs the tap.
        if (item.subItems.isEmpty()) {
            analytics.logShareTarget(
                    item.identifier.toString(),
                    selectedCategory.title,
                    if (featuresManager.matches(CategoryChipsFlag)) {
                        selectedCategory.title
                    } else {
                        item.title
                    },
                    isCompilation())

            // With CategoryChipsFlag the new selection keeps this screen's title and full category
            // list; otherwise it takes the row title and an empty list. Breadcrumbs are the
            // current title followed by the row title.
            val selected = SelectedCategory(
                    if (featuresManager.matches(CategoryChipsFlag)) {
                        selectedCategory.title
                    } else {
                        item.title
                    },
                    if (featuresManager.matches(CategoryChipsFlag)) {
                        categories
                    } else {
                        emptyList()
                    },
                    item.identifier,
                    item.code,
                    selectedCategoryIdForAnalytics = selectedCategory.selectedCategoryIdForAnalytics,
                    selectedCategoryNameForAnalytics = selectedCategory.selectedCategoryNameForAnalytics,
                    breadcrumbs = arrayListOf(categoryName.value.orEmpty(), item.title)
            )
            // The origin is copied from the incoming selection, so the next screen computes the
            // same compilation status.
            selected.category = selectedCategory.category

            selectionEvent.setValue(selected)
        } else {
            analytics.logSearchResult(
                    selectedCategory.selectedCategoryIdForAnalytics.toString(),
                    selectedCategory.title,
                    item.title,
                    isCompilation())
        }
    }

    /**
     * Only logs that a row was viewed; no state changes.
     */
    fun onCategoryView(item: NestedCategoryItem) {
        analytics.logHelpSearch(
                selectedCategory.selectedCategoryIdForAnalytics.toString(),
                selectedCategory.title,
                item.title,
                isCompilation())
    }

    /**
     * The search covers top-level categories and their direct children, so it finds sub-items
     * built in either flag mode; for example, with CatalogLevelFlag on, grandchild a1 is found
     * under child A. If no category contains the id, nothing is logged or emitted.
     */
    fun onSubItemClick(item: SubCategoryItem) {
        val itemId = item.identifier
        val itemTitle = item.title
        // A missing parent gives id 0L, and a parent that is missing or not a NestedCategoryItem
        // gives an empty name in the breadcrumbs.
        val parentId = item.parent?.identifier ?: 0L
        val parentName = (item.parent as? NestedCategoryItem)?.title.orEmpty()

        // First top-level category, or child of one, whose direct children contain the clicked subcategory
        (categories + categories.flatMap { it.children }).firstOrNull { category ->
            category.children.any { it.id == itemId }
        }?.let { category ->
            analytics.logShareTarget(
                    item.identifier.toString(),
                    category.name,
                    item.title,
                    isCompilation())

            // The found category's name becomes the title. The parent id is the main id and the
            // clicked id goes in selectedSubcategoryId. Breadcrumbs have three levels: screen
            // title, parent row, sub-item.
            val selected = SelectedCategory(
                    category.name,
                    if (featuresManager.matches(CategoryChipsFlag)) {
                        categories
                    } else {
                        category.children
                    },
                    parentId,
                    selectedSubcategoryId = itemId,
                    childCategories = category.children,
                    selectedCategoryIdForAnalytics = selectedCategory.selectedCategoryIdForAnalytics,
                    selectedCategoryNameForAnalytics = selectedCategory.selectedCategoryNameForAnalytics,
                    breadcrumbs = arrayListOf(categoryName.value.orEmpty(), parentName, itemTitle))
            // Unlike onItemClick, the origin here comes from the found category, not from the
            // incoming selection.
            selected.category = category.origin

            selectionEvent.setValue(selected)
        }
    }
}
