package tracking

import ru.sysavik.client.entity.product.Product

/**
 * Collects the products a list shows and reports each newly shown one, with how many have been
 * shown so far, to [onProductsShown].
 */
class ProductCartActionHandler(private val onProductsShown: (Int, List<Product>) -> Unit) {

    private val shownProducts = LinkedHashSet<Long>()

    fun onVisibilityChanged(product: Product, visible: Boolean) {
        if (visible && shownProducts.add(product.id)) {
            onProductsShown(shownProducts.size, listOf(product))
        }
    }

    /** A product whose cart count changed counts as shown at [count]. */
    fun flush(count: Int, product: Product) {
        shownProducts.add(product.id)
        onProductsShown(count, listOf(product))
    }
}
