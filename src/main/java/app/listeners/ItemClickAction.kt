/*
 * Looks up the clicked position through categoryAdapter.getAdapterItem and forwards the category
 * with its position to onCategoryClick. A null item is skipped.
 */
package app.listeners

import app.adapter.CatalogCategoryItem

internal class ItemClickAction(private val own: CatalogFragment2) : (Int) -> Unit {
    override fun invoke(arg: Int) {
        val adapterItem = own.categoryAdapter.getAdapterItem(arg)
        val catalogItem = adapterItem as CatalogCategoryItem?
        if (catalogItem != null) {
            own.viewModel.onCategoryClick(catalogItem, arg)
        }
    }
}
