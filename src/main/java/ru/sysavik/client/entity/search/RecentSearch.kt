/*
 * Pairs search queries with an optional id; copies made by copyWithQueries keep that id.
 */
package ru.sysavik.client.entity.search

data class RecentSearch(
    val queries: List<String>,
    val id: Int?
) {

    override fun toString(): String = "RecentSearch(id=$id, queries=$queries)"

    /**
     * A null id counts as 0, so the hash is then just the query list's hash.
     */
    override fun hashCode(): Int = (id?.hashCode() ?: 0) * 31 + queries.hashCode()

    companion object {

        @JvmStatic
        fun copyWithQueries(oldRecentSearch: RecentSearch, queries: List<String>): RecentSearch =
            RecentSearch(queries, oldRecentSearch.id)
    }
}
