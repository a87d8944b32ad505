package app.factory3

import app.catalog2.ProductListFragment
import ru.sysavik.client.entity.Category
import ru.sysavik.client.catalog_impl.models.SelectedCategory
import androidx.core.os.bundleOf
import app.listeners.CatalogFragment
import core.base.BaseFragment
import destination.NavigationTarget

/**
 * The catalog's feature API: the home screen for the tab (the redesigned one when asked for) with
 * the deep link it opens with.
 */
class CardFactoryImpl : CardFactory {

    override fun createCard(target: NavigationTarget.ShopTarget, isCompact: Boolean): BaseFragment<*> {
        // The redesigned screen (CatalogFragment2) joins here when it comes in: if (isCompact) CatalogFragment2()
        val fragment = CatalogFragment()
        fragment.arguments = bundleOf("deep_link_screen" to target)
        return fragment
    }

    override fun createSection(title: String, data: List<*>, hash: Long, subtitle: String?): ProductListFragment =
        ProductListFragment.newInstance(
            SelectedCategory(
                title = title,
                categories = data.filterIsInstance<Category>(),
                selectedCategoryId = hash,
                selectedCategoryCode = subtitle,
                selectedCategoryIdForAnalytics = hash,
                selectedCategoryNameForAnalytics = title
            ),
            false,
            subtitle
        )
}
