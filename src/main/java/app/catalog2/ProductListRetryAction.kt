/*
 * Acts as the retry callback for the search list by clearing the current search in the view model.
 */
package app.catalog2

internal class ProductListRetryAction(private val fragment: ProductListSearchFragment) :
  () -> Unit {
  override fun invoke() {
    fragment.viewModel.clearSearch()
  }
}
