/*
 * Navigates to the product search list by replacing the host's container with a new
 * ProductListSearchFragment.
 */
package app.catalog2

import fragments.FragmentUtils
import ru.sysavik.express.android.R

internal class ShowProductListAction(private val fragment: ProductListFragment) : (Unit) -> Unit {
  override fun invoke(ignored: Unit) {
    val transaction = FragmentUtils.hostFragmentManager(fragment).beginTransaction()
    FragmentUtils.prepareTransition(fragment)
    transaction.replace(
      R.id.fragmentContainerView,
      ProductListSearchFragment(),
      null
    )
    // Adding the transaction to the back stack lets a back press restore the previous fragment.
    transaction.addToBackStack(null)
    transaction.commit()
  }
}
