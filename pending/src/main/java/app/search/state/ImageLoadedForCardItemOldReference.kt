/*
 * Adapts onImageLoadedFor for ProductCardItemOld to a two-argument function value, passing the
 * item and the Boolean product flag through unchanged.
 */
package app.search.state

import app.catalog.productcard.ProductCardItemOld

private class ImageLoadedForCardItemOldReference(
    private val receiver: BaseProductListCategoryViewModel,
) : Function2<@ParameterName("item") ProductCardItemOld, @ParameterName("product") Boolean, Unit> {
    override operator fun invoke(
        item: ProductCardItemOld,
        product: Boolean,
    ) {
        receiver.onImageLoadedFor(item, product)
    }
}
