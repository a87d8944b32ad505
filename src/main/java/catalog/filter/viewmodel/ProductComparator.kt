/*
 * Sorts ProductFilter values in ascending order of their sort field, using compareValues.
 */
package catalog.filter.viewmodel

import app.product3.ProductFilter

class ProductComparator<T> : Comparator<ProductFilter> {
    override fun compare(item1: ProductFilter, item2: ProductFilter): Int = compareValues(item1.sort, item2.sort)
}
