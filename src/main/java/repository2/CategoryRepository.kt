/*
 * Declares two ways to get categories: a fetch and a cached list.
 */
package repository2

import ru.sysavik.client.entity.Category

interface CategoryRepository {

    suspend fun getCategories(): List<Category>
    suspend fun getCachedCategories(): List<Category>
}
