/*
 * Looks up the item at the clicked position in CatalogFragment2's category adapter and forwards it
 * with that position to onCategoryClick. A null item is skipped, while an item of another type
 * makes the cast throw.
 */
package app.listeners

import app.adapter.CatalogCategoryItem
import kotlin.jvm.functions.Function1

internal class ItemClickAction2(private val own: CatalogFragment2) : Function1<Int, Unit> {
    override fun invoke(arg: Int) {
        val adapterItem = CatalogFragment2.getCategoryFastAdapter(own).getItem(arg)
        val catalogItem = adapterItem as CatalogCategoryItem?
        if (catalogItem != null) {
            CatalogFragment2.getViewModel(own).onCategoryClick(catalogItem, arg)
        }
    }
}
