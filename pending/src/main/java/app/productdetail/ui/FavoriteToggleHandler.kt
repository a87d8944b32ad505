/*
 * Passes each favorite toggle straight to the fragment's view model, so it can be handed around as
 * a plain function.
 */
package app.productdetail.ui

internal class FavoriteToggleHandler(private val fragment: ProductDetailFragment) :
    (Boolean) -> Unit {
    override fun invoke(isFavorite: Boolean) {
        fragment.viewModel.onFavoriteChanged(isFavorite)
    }
}
