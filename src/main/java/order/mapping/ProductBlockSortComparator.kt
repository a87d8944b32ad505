/*
 * Orders product blocks by ascending sort value, in the same way as ProductBlockComparator.
 */
package order.mapping

import ru.sysavik.client.entity.product.ProductBlock

class ProductBlockSortComparator : Comparator<ProductBlock> {
    override fun compare(pb1: ProductBlock, pb2: ProductBlock): Int = compareValues(pb1.sort, pb2.sort)
}
