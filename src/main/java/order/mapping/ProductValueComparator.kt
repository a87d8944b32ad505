/*
 * Orders the product values inside a block by ascending sort value, and compareValues puts a null
 * sort first.
 */
package order.mapping

import ru.sysavik.client.entity.product.ProductBlock

class ProductValueComparator : Comparator<ProductBlock.ProductValue> {
    override fun compare(pv1: ProductBlock.ProductValue, pv2: ProductBlock.ProductValue): Int = compareValues(pv1.sort, pv2.sort)
}
