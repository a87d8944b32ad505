/*
 * Loads category lists for the shop saved in PreferenceManager from one of two endpoints. Each
 * list is shaped into a tree of up to three filtered levels, with nodes that have no products
 * removed and the given Category.Origin passed to the mapper.
 */
package app.repository

import mapping.toCategory
import app.preferences.PreferenceManager
import repository.TokenStore
import ru.sysavik.client.entity.Category
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.response.CategoryResponse
import ru.sysavik.client.network.service.CategoryService

internal class CategoriesRepositoryImpl(
    private val categoryService: CategoryService,
    private val preferenceManager: PreferenceManager
) : TokenStore {

    /**
     * Строит дерево категорий, оставляя только категории с товарами.
     * Категория считается вложенной, если хотя бы у одной её подкатегории есть свои подкатегории.
     * */
    private fun buildCategoryTree(list: List<CategoryResponse>, origin: Category.Origin): List<Category> {
        // Example: parent A has products and children B and D, where B has products and a child C
        // with products, and D has none. The result keeps A with only B, B keeps C, and A gets
        // isNestedCategory true. Levels below the third are not filtered.
        return list.map {
            it.toCategory(origin)
        }.filter { it.hasProducts }.map { parent ->
            val children = parent.children
                .filter { it.hasProducts }
                .map { child ->
                    val newChildren = child.children
                        .filter { it.hasProducts }
                    // The origin is assigned on each child copy after copy is made.
                    child.copy(children = newChildren).also { item ->
                        item.origin = origin
                    }
                }
            parent.copy(children = children, isNestedCategory = children.any {
                it.children.isNotEmpty()
            })
        }
    }

    override suspend fun getAuthToken(): List<Category> {
        // Throws IllegalStateException when no shop is saved, before any network call is made.
        val shop = preferenceManager.shopService ?: error("${ShopService::class.java} required")
        return buildCategoryTree(
            categoryService.getCompilationCategories(shop.code, shop.xmlId).items,
            Category.Origin.COMPILATIONS
        )
    }

    /**
     * This matches getAuthToken but uses the full catalog endpoint and marks the result CATALOG
     * instead of COMPILATIONS.
     */
    override suspend fun refreshAuthToken(): List<Category> {
        val shop = preferenceManager.shopService ?: error("${ShopService::class.java} required")
        return buildCategoryTree(
            categoryService.getCategories(shop.code, shop.xmlId).items,
            Category.Origin.CATALOG
        )
    }
}
