/*
 * Declares a factory contract that builds shop card fragments and product-list sections, plus a
 * listener for load and retry callbacks.
 */
package app.factory3

import core.base.BaseFragment
import app.catalog2.ProductListFragment
import destination.NavigationTarget

interface CardFactory {

    fun createCard(target: NavigationTarget.ShopTarget, isCompact: Boolean): BaseFragment<*>
    fun createSection(title: String, data: List<*>, hash: Long, subtitle: String?): ProductListFragment

    interface Listener {

        fun onLoaded()

        fun onRetry()
    }
}
