/*
 * Passes the item and load result to onPictureLoaded, skipping the call when that is null.
 */
package app.catalog.productcard

class PictureLoadedCallback(private val item: ProductCartItem) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        item.onPictureLoaded?.invoke(item, loaded)
    }
}
