/*
 * Declares storage for recent searches, where getAll returns one nullable record.
 */
package app.dao

import ru.sysavik.client.entity.search.RecentSearch

interface RecentSearchDao {
    suspend fun insert(search: RecentSearch)

    suspend fun getAll(): RecentSearch?

    suspend fun clear()
}
