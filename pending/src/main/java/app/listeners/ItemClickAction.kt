package app.listeners

import app.adapter.CatalogCategoryItem
import kotlin.jvm.functions.Function1

internal class ItemClickAction(private val own: CatalogFragment) : Function1<Int, Unit> {
    /**
     * arg is an adapter position.
     */
    override fun invoke(arg: Int) {
        val adapterItem = CatalogFragment.getCategoryAdapter(own).getItem(arg)
        // Items that are not catalog categories or are missing are ignored rather than reported.
        val catalogItem = adapterItem as CatalogCategoryItem?
        if (catalogItem != null) {
            CatalogFragment.getViewModel(own).onCategoryClick(catalogItem, arg)
        }
    }
}
