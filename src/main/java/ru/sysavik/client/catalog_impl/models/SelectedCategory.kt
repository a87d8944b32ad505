/*
 * Carries a category selection, its optional subcategory, children and breadcrumbs, and a required
 * id and name for analytics.
 */
package ru.sysavik.client.catalog_impl.models

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import ru.sysavik.client.entity.Category

@Parcelize
data class SelectedCategory(
    val title: String,
    val categories: List<Category>,
    val selectedCategoryId: Long? = null,
    val selectedCategoryCode: String? = null,
    val selectedSubcategoryId: Long? = null,
    val selectedSubcategoryName: String? = null,
    val childCategories: List<Category>? = null,
    val selectedCategoryIdForAnalytics: Long,
    val selectedCategoryNameForAnalytics: String,
    val breadcrumbs: List<String>? = null,
): Parcelable {
    /**
     * Excluded from the parcel, so an instance restored from a Parcel has this null until it is
     * set again.
     */
    @IgnoredOnParcel
    var category: Category.Origin? = null
}
