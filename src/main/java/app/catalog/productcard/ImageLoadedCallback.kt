/*
 * Forwards each call to the item's onImageLoaded, which is read at call time.
 */
package app.catalog.productcard

class ImageLoadedCallback(
    private val item: ProductCartItem
) : () -> Unit {
    override fun invoke() {
        item.onImageLoaded()
    }
}
