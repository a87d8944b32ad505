package app.catalog2

import androidx.core.os.bundleOf
import app.catalog.filter2.FilterManagerFragment
import app.product.FiltersInfo
import pc.p0_2

internal class FilterManagerOpener(private val fragment: ProductListFragment) : (FiltersInfo) -> Unit {
  override fun invoke(observable: FiltersInfo) {
    val transaction = p0_2.s(fragment).m()
    // Removes any previously shown filter manager so a second one is not stacked.
    val previousFragment = p0_2.s(fragment).W("filter_manager_fragment_tag")
    previousFragment?.let(transaction::n)

    val filterManagerFragment = FilterManagerFragment()
    // The filters info is passed under the FILTER_INFO argument key.
    filterManagerFragment.i2(bundleOf("FILTER_INFO" to observable))
    // Request code 1 with this fragment as the target for returned results.
    filterManagerFragment.r2(1, fragment)
    filterManagerFragment.N2(transaction, "filter_manager_fragment_tag")
  }
}
