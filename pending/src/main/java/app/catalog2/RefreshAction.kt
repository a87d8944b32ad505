/*
 * Wraps the view model's refresh as a parameterless callback that the fragment can hand out.
 */
package app.catalog2

internal class RefreshAction(private val fragment: ProductListFragment) : () -> Unit {
  override fun invoke() {
    fragment.viewModel.refresh()
  }
}
