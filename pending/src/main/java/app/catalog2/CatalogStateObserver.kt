/*
 * Forwards each received content view state straight to the fragment's state views.
 */
package app.catalog2

import content.ContentViewState

internal class CatalogStateObserver(
  private val fragment: ProductListFragment
) : (ContentViewState) -> Unit {
  override fun invoke(state: ContentViewState) {
    fragment.stateViews.setState(state)
  }
}
