package app.catalog2

import pc.p0_2
import ru.sysavik.express.android.R

/**
 * Replaces the container content with the search screen and adds it to the back stack.
 */
internal class ShowProductListAction(private val fragment: ProductListFragment) : (Unit) -> Unit {
  override fun invoke(ignored: Unit) {
    val transaction = p0_2.s(fragment).m()
    p0_2.t(fragment)
    // The null tag means the search fragment cannot be found by tag later.
    transaction.o(
      R.id.fragmentContainerView,
      ProductListSearchFragment(),
      null
    )
    transaction.f(null)
    transaction.g()
  }
}
