/*
 * Start screen of a product search. On entry it loads recent and recommended query lists in
 * separate coroutines and publishes each to the owner's live values. On exit it clears those
 * values and cancels its coroutines. Picking a suggestion, or typing enough text, attaches a
 * SearchResultState that carries the search-visibility flag and anonymousSearch. Every step is
 * skipped when owner is null.
 */
package app.productlist

import app.cart.presentation.CartBaseView
import app.catalog.search.RecentSearchTitleItem
import app.catalog.search.RecommendedSearchTitleItem
import app.catalog.search.SearchVariantItem
import app.catalog.search.SearchVariantItem.SearchSource
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.IItem
import logging.AppLogger
import content.ContentState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ProductListStartSearchState(private val anonymousSearch: Boolean) : CartBaseView() {

    /**
     * This holds the last value given to setSearchVisible and is passed to each SearchResultState
     * this state attaches.
     */
    private var searchMode = false

    /**
     * Publishes to visibleItemsLive a list headed by RecentSearchTitleItem; an empty loaded list
     * publishes nothing and skips onSearchTextChanged.
     */
    private suspend fun loadRecentQueries() {
        val presenter = owner ?: return
        presenter.loadAddresses()
            .takeIf { it.isNotEmpty() }
            ?.mapIndexed { i, query ->
                owner?.addCardData(SearchSource.RECENT.zoneName, query, i.toString())
                SearchVariantItem(SearchVariantItem.Model(query, SearchSource.RECENT))
            }
            ?.toMutableList<IItem<out RecyclerView.ViewHolder>>()
            ?.apply {
                add(0, RecentSearchTitleItem())
            }
            ?.let {
                presenter.visibleItemsLive().setValue(it)
                owner?.onSearchTextChanged(SearchSource.RECENT.zoneName)
            }
    }

    private suspend fun loadRecommendedQueries() {
        val presenter = owner ?: return
        // At most three names are used; for example, five loaded names give three items plus the
        // title.
        val queries = presenter.loadCityNames().take(3)
        if (queries.isNotEmpty()) {
            queries.mapIndexed { i, name ->
                owner?.addCardData(SearchSource.RECOMMENDED.zoneName, name, i.toString())
                SearchVariantItem(SearchVariantItem.Model(name, SearchSource.RECOMMENDED))
            }.toMutableList<IItem<out RecyclerView.ViewHolder>>()
                .apply {
                    add(0, RecommendedSearchTitleItem())
                }.let { presenter.itemsLive().setValue(it) }

            owner?.onSearchTextChanged(SearchSource.RECOMMENDED.zoneName)
        }
    }

    override val name: String
        get() = ProductListStartSearchState::class.java.name

    override fun onEnter() {
        super.onEnter()
        owner?.apply {
            isLoadingLive().setValue(true)
            hasCardLive().setValue(false)
            isEmptyLive().setValue(false)
        }
        // The two loads run as separate coroutines, so the order in which they finish is not
        // fixed.
        launch {
            loadRecentQueries()
        }
        launch {
            loadRecommendedQueries()
        }
    }

    override fun onExit() {
        owner?.apply {
            visibleItemsLive().setValue(emptyList())
            itemsLive().setValue(emptyList())
            isLoadingLive().setValue(false)
        }
        // Cancelling after the lists are cleared stops any load from onEnter that is still
        // pending.
        coroutineContext.cancel()
        AppLogger.log("%s onExit", name)
    }

    /**
     * Saves the chosen query with its source zone, shows it as the title, then switches to
     * results.
     */
    override fun showProductItem(item: SearchVariantItem) {
        owner?.saveLoyaltyCard(item.model.source.zoneName, item.model.query)
        owner?.titleLive()?.setValue(item.model.query)
        owner?.attach(SearchResultState(item.model.query, searchMode, anonymousSearch))
    }

    override fun showEmpty() {
        owner?.sortLive()?.setValue(ContentState.EMPTY)
    }

    /**
     * The visible list is cleared only after reloadCart returns.
     */
    override fun hideEmpty() {
        launch {
            owner?.apply {
                reloadCart()
                visibleItemsLive().setValue(emptyList())
            }
        }
    }

    override fun setSearchVisible(isVisible: Boolean) {
        searchMode = isVisible
    }

    override fun updateBadge(query: String, clear: Boolean) {
        // For example, "ab" without clear does nothing, while "abc" switches to results.
        if (clear || query.length >= 3) {
            owner?.attach(
                SearchResultState(query, searchMode, anonymousSearch)
            )
        }
    }
}
