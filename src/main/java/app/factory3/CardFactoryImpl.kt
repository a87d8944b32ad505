package app.factory3

import androidx.core.os.bundleOf
import app.catalog2.ProductListFragment
import app.listeners.CatalogFragment
import app.listeners.CatalogFragment2
import core.base.BaseFragment
import destination.NavigationTarget
import ru.sysavik.client.catalog_impl.models.SelectedCategory
import ru.sysavik.client.entity.Category

/**
 * The catalog's feature API: the home screen for the tab (the redesigned one when asked for) with
 * the deep link it opens with.
 */
class CardFactoryImpl : CardFactory {

    override fun createCard(target: NavigationTarget.ShopTarget, isCompact: Boolean): BaseFragment<*> {
        val fragment = if (isCompact) CatalogFragment2() else CatalogFragment()
        fragment.arguments = bundleOf("deep_link_screen" to target)
        return fragment
    }

    /**
     * A catalog section opened by name: the list of [title]'s subcategories [data], first one
     * selected, its category id [hash] and code [subtitle].
     */
    override fun createSection(title: String, data: List<*>, hash: Long, subtitle: String?): ProductListFragment =
        ProductListFragment.newInstance(
            SelectedCategory(
                title = title,
                categories = data.filterIsInstance<Category>(),
                selectedCategoryCode = subtitle,
                selectedCategoryIdForAnalytics = hash,
                selectedCategoryNameForAnalytics = title
            ),
            null,
            null
        )
}
