/*
 * Navigation contract: go back, or open a screen for given filters.
 */
package app.navigation

import app.product.FiltersInfo

interface ScreenRouter {
    fun onBack()
    fun openScreen(filters: FiltersInfo)
}
