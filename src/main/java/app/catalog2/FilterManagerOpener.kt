/*
 * Opens the filter manager as a dialog in the host fragment manager, passing the filter info and
 * setting the product list as its target.
 */
package app.catalog2

import androidx.core.os.bundleOf
import app.catalog.filter2.FilterManagerFragment
import app.product.FiltersInfo
import fragments.FragmentUtils

internal class FilterManagerOpener(private val fragment: ProductListFragment) : (FiltersInfo) -> Unit {
  override fun invoke(observable: FiltersInfo) {
    val transaction = FragmentUtils.hostFragmentManager(fragment).beginTransaction()
    val previousFragment = FragmentUtils.hostFragmentManager(fragment).findFragmentByTag("filter_manager_fragment_tag")
    // Any previous filter manager with the same tag is removed in this same transaction, so only
    // one is shown.
    previousFragment?.let(transaction::remove)

    val filterManagerFragment = FilterManagerFragment()
    filterManagerFragment.arguments = bundleOf("FILTER_INFO" to observable)
    // Makes the product list the target fragment with request code 1, which a result sent back to
    // the target carries.
    filterManagerFragment.setTargetFragment(fragment, 1)
    filterManagerFragment.show(transaction, "filter_manager_fragment_tag")
  }
}
