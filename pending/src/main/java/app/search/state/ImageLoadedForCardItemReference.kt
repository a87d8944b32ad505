/*
 * Adapts onImageLoadedFor for ProductCardItem to a two-argument function value, passing the item
 * and the Boolean product flag through unchanged.
 */
package app.search.state

import app.catalog.productcard.ProductCardItem

private class ImageLoadedForCardItemReference(
    private val receiver: BaseProductListCategoryViewModel,
) : Function2<@ParameterName("item") ProductCardItem, @ParameterName("product") Boolean, Unit> {
    override operator fun invoke(
        item: ProductCardItem,
        product: Boolean,
    ) {
        receiver.onImageLoadedFor(item, product)
    }
}
