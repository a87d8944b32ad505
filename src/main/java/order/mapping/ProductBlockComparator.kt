/*
 * Orders product blocks by ascending sort value, and compareValues places a null sort first.
 */
package order.mapping

import ru.sysavik.client.entity.product.ProductBlock

class ProductBlockComparator : Comparator<ProductBlock> {
    override fun compare(pb1: ProductBlock, pb2: ProductBlock): Int = compareValues(pb1.sort, pb2.sort)
}
