/*
 * Function value that forwards a product count change to the view model's add-to-cart tracking.
 * The product, count and tracked flag pass through unchanged.
 */
package app.search.state

import ru.sysavik.client.entity.product.Product

private class ProductCountChangeHandler(
    private val viewModel: BaseProductListCategoryViewModel,
) : Function3<@ParameterName("product") Product,
    @ParameterName("count") Int,
    @ParameterName("tracked") Boolean,
    Unit,
    > {
    override fun invoke(
        product: Product,
        count: Int,
        tracked: Boolean,
    ) {
        viewModel.trackProductAddToCart(
            product,
            count,
            tracked,
        )
    }
}
