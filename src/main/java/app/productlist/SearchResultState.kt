/*
 * Drives a search-results screen state on behalf of the cart presenter held in owner. It loads
 * result pages, turns the accumulated products into list rows or grid cards tagged with their cart
 * quantities, and pushes them into the presenter's live data. loadContent starts a page reload and
 * a filter load side by side, applyPage receives each delivered page, and showCount asks for more
 * pages as the user scrolls. Quantity edits mark the item as loading, call the presenter's cart
 * operations and then clear the flag; when the user is logged out, the edit is parked and
 * scrollToTop replays it. Every coroutine runs in this state's scope, and onExit cancels them all
 * together.
 */
package app.productlist

import app.cart.presentation.CartBaseView
import app.cart.presentation.CartPresenter
import app.catalog.pagination.PageLoader
import app.catalog.pagination.PageLoaderImpl
import app.catalog.productcard.ProductCardItemOld
import app.catalog.productcard.ProductCartItem
import app.catalog.productcard.TitleItem
import app.catalog.suggest.SuggestItem2
import app.checkout.ChangeDirection
import app.product3.ProductSortType
import app.product3.ProductsSearchInfo
import content.ContentState
import logging.AppLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.product.Product

/**
 * query is the current search text, focused tracks whether the search field has focus, and
 * useListLayout chooses ProductCartItem rows over ProductCardItemOld cards in every rebuild.
 */
class SearchResultState(
    internal var query: String,
    private var focused: Boolean,
    private var useListLayout: Boolean,
) : CartBaseView() {

    /**
     * The loader is built on first access, normally the first reloadPages. Building it also
     * launches PageLoaderFlowContinuation on this state's scope, so that coroutine ends when
     * onExit cancels the context.
     */
    private val pageLoader: PageLoader<ProductsSearchInfo, Product> by lazy {
        PageLoaderImpl<ProductsSearchInfo, Product>(PageLoadContinuation(this), SearchPageSource).also {
            launch(block = PageLoaderFlowContinuation(it, this@SearchResultState))
        }
    }
    /**
     * loadJob and searchJob are cancelled before they are replaced. sortJob is launched inside
     * loadJob, so cancelling loadJob cancels it too.
     */
    private var loadJob: Job? = null
    private var sortJob: Job? = null
    private var searchJob: Job? = null
    /**
     * This is the latest cart from showCart. Quantities are matched by the product's first offer
     * id, and while this is null every quantity is 0.
     */
    private var cartData: CartData? = null
    private var suggestions = emptyList<SuggestItem2>()
    private var filters = emptyList<ProductSortType>()
    internal var sortCode: String? = null
    /**
     * This holds the item, direction and count of a quantity edit made while logged out. It is
     * cleared only once a logged-in edit finishes its coroutine.
     */
    private var pendingListChange: Triple<ProductCartItem, ChangeDirection, Int>? = null
    private var pendingGridChange: Triple<ProductCardItemOld, ChangeDirection, Int>? = null
    /**
     * These hold the items whose cart call is still running. hideError uses the list-layout set to
     * drop loading spinners.
     */
    private val listInFlight = mutableListOf<ProductCartItem>()
    private val gridInFlight = mutableListOf<ProductCardItemOld>()
    /**
     * This holds every product received since the last clearResults, in arrival order. Display
     * padding is built as a separate list and never stored here.
     */
    private val loadedItems = mutableListOf<Product?>()
    private val cachedItems = mutableListOf<Product>()
    /**
     * This is taken from the first page's pageSize and used by showCount as the prefetch margin.
     */
    private var totalCount = 0

    /**
     * Each call appends the page to loadedItems and rebuilds the whole visible list from all
     * loaded products, not just the new page. Each product is then wrapped with its current cart
     * quantity.
     */
    internal fun applyPage(info: ProductsSearchInfo, isFirstPage: Boolean, skipPadding: Boolean) {
        loadedItems.addAll(info.products)

        // Only the first page decides between EMPTY and CONTENT. Later pages never switch an empty
        // screen back to content.
        if (isFirstPage) {
            totalCount = info.pageSize
            val state = if (loadedItems.isEmpty()) ContentState.EMPTY else ContentState.CONTENT
            owner?.sortLive()?.postValue(state)
            owner?.applySortOrder(state)
        }

        var products: List<Product?> = loadedItems

        // Trailing null products are added so the list ends with placeholder slots. For example, 4
        // loaded items get 2 nulls (6 entries), and 5 items get 3 nulls (8 entries).
        if (!skipPadding) {
            val padCount = if (loadedItems.size % 2 == 0) 2 else 3
            val paddedList = loadedItems + arrayOfNulls<Product>(padCount).asList()
            products = paddedList
        }

        // In the list layout each row gets an operation handler and an image refresh action bound
        // to this state. The grid branch below does the same with card-specific handlers.
        if (useListLayout) {
            owner?.sortedListLive()?.let { liveData ->
                val newList = products.map { product ->
                    val quantity = cartData?.carts?.find {
                        it.offerId == product?.firstOffer?.id
                    }?.quantity ?: 0
                    emitCartPosition(quantity, product)
                    // The product is copied with productCount set, so the shared product in
                    // loadedItems is not changed.
                    ProductCartItem(product?.copy(productCount = quantity)).apply {
                        isSelectable = true
                        onOperation = ItemOperationHandler(this@SearchResultState)
                        owner?.let { adultConfirmed = it.isInCart(pr) }
                        onImageLoaded = ItemRefreshAction(this@SearchResultState, this)
                    }
                }
                liveData.setValue(newList)
            }
        } else {
            owner?.serviceListLive()?.let { liveData ->
                val newList = products.map { product ->
                    val quantity = cartData?.carts?.find {
                        it.offerId == product?.firstOffer?.id
                    }?.quantity ?: 0
                    emitCartPosition(quantity, product)
                    ProductCardItemOld(product?.copy(productCount = quantity)).apply {
                        isSelectable = true
                        operationListener = GoodsOperationHandler(this@SearchResultState)
                        owner?.let { adultConfirmed = it.isInCart(product) }
                        onClear = GoodsRefreshAction(this@SearchResultState, this)
                    }
                }
                liveData.setValue(newList)
            }
        }
    }

    /**
     * Items still in flight are first found in the list by product id, then located by first offer
     * id. Each one found has its quantity republished with loading false and its model's isLoading
     * flag cleared.
     */
    override fun hideError() {
        val selected = mutableListOf<ProductCartItem?>()
        for (pending in listInFlight) {
            selected += owner?.sortedListLive()?.value?.firstOrNull {
                it.pr?.id == pending.pr?.id
            }
        }
        selected.forEach { selectedItem ->
            val index = owner?.sortedListLive()?.value?.indexOfFirst {
                it.pr?.firstOffer?.id == selectedItem?.pr?.firstOffer?.id
            }
            if (index != null) {
                if (index != -1) {
                    owner?.quantityLive()?.setValue(
                        Triple(
                            index,
                            selectedItem?.pr?.productCount ?: 0,
                            false,
                        )
                    )
                    owner?.sortedListLive()?.value?.get(index)?.model =
                        owner?.sortedListLive()?.value?.get(index)?.model?.copy(
                            isLoading = false,
                        )
                }
            }
        }
        // Items whose product is not in the list add a null to selected. They match nothing here
        // and stay in listInFlight.
        listInFlight.removeAll(selected)
    }

    /**
     * i is the requested count. Owner must be set; otherwise the edit is silently dropped.
     */
    internal fun onProductCountChanged(item: ProductCartItem, direction: ChangeDirection, i: Int) {
        val presenter = owner ?: return
        // For a logged-out user the row is reset to 0 without a spinner, an empty-cart event is
        // raised, and the edit is stored for scrollToTop to replay.
        if (!presenter.isLoggedIn()) {
            updateListItem(presenter, item, 0, false)
            owner?.emptyCartEvents()?.setValue(null)
            pendingListChange = Triple(item, direction, i)
            return
        }
        // The row shows a spinner and joins listInFlight until every cart call below has returned.
        // Only then are both undone.
        launch {
            updateListItem(presenter, item, i, true)
            listInFlight += item
            val product = item.model
            val offer = product?.firstOffer
            if (product != null && offer != null) {
                val offerId = offer.id
                // A count of 1 with INCREMENT calls changeQuantity and then removeFromCart. Every
                // other combination goes through addProductToCart with the count.
                if (i == 1 && direction == ChangeDirection.INCREMENT) {
                    owner?.changeQuantity(offerId, i)
                    owner?.removeFromCart(product)
                } else {
                    owner?.addProductToCart(offerId, i)
                }
            }
            // delta is +1 for INCREMENT and -1 for any other direction, and is passed along with
            // the absolute count.
            owner?.setProductCount(
                model = item.model,
                count = i,
                delta = if (direction == ChangeDirection.INCREMENT) 1 else -1,
            )
            updateListItem(presenter, item, i, false)
            listInFlight -= item
            pendingListChange = null
        }
    }

    /**
     * This mirrors onProductCountChanged for grid cards, using gridInFlight, pendingGridChange and
     * serviceListLive.
     */
    internal fun onGridProductCountChanged(item: ProductCardItemOld, direction: ChangeDirection, i: Int) {
        val presenter = owner ?: return
        if (!presenter.isLoggedIn()) {
            updateGridItem(presenter, item, 0, false)
            owner?.emptyCartEvents()?.setValue(null)
            pendingGridChange = Triple(item, direction, i)
            return
        }
        launch {
            updateGridItem(presenter, item, i, true)
            gridInFlight += item
            val product = item.model
            val offer = product?.firstOffer
            if (product != null && offer != null) {
                val offerId = offer.id
                if (i == 1 && direction == ChangeDirection.INCREMENT) {
                    owner?.changeQuantity(offerId, i)
                    owner?.removeFromCart(product)
                } else {
                    owner?.addProductToCart(offerId, i)
                }
            }
            owner?.setProductCount(
                model = item.model,
                count = i,
                delta = if (direction == ChangeDirection.INCREMENT) 1 else -1,
            )
            updateGridItem(presenter, item, i, false)
            gridInFlight -= item
            pendingGridChange = null
        }
    }

    /**
     * The item's model is replaced by a copy carrying the loading flag. The row position, count
     * and flag are then posted as one triple to quantityLive.
     */
    internal fun updateListItem(
        presenter: CartPresenter,
        item: ProductCartItem,
        count: Int,
        inCountSelection: Boolean,
    ) {
        item.model = item.model?.copy(
            isLoading = inCountSelection,
        )
        // Rows are matched by identifier. index is null only when the live list has no value, and
        // in that case nothing is posted.
        val index = presenter.sortedListLive().value?.indexOfFirst { it.identifier == item.identifier }
        if (index != null) {
            presenter.quantityLive().setValue(Triple(index, count, inCountSelection))
        }
    }

    internal fun updateGridItem(
        presenter: CartPresenter,
        item: ProductCardItemOld,
        count: Int,
        inCountSelection: Boolean,
    ) {
        item.model = item.model?.copy(
            isLoading = inCountSelection,
        )
        val index = presenter.serviceListLive().value?.indexOfFirst { it.identifier == item.identifier }
        if (index != null) {
            presenter.quantityLive().setValue(Triple(index, count, inCountSelection))
        }
    }

    // Publishes the cart quantity for the list item that holds the same offer as the given product.
    private fun emitCartPosition(quantity: Int, product: Product?) {
        val index = owner?.sortedListLive()?.value?.indexOfFirst {
            it.pr?.firstOffer?.id == product?.firstOffer?.id
        }
        if (index != null) {
            if (index != -1) {
                owner?.quantityLive()?.setValue(Triple(index, quantity, false))
            }
        }
    }

    /**
     * The new cart is stored first, so later page rebuilds also use it. The visible list is then
     * rebuilt from loadedItems without padding.
     */
    override fun showCart(cartData: CartData?) {
        this.cartData = cartData
        if (useListLayout) {
            owner?.sortedListLive()?.let { liveData ->
                val newList = loadedItems.map { product ->
                    val existing = owner?.sortedListLive()?.value
                        ?.find { it.pr?.id == product?.id }
                    // In the list layout an existing row for the same product id is reused and
                    // updated in place: model, product count, selectability and operation handler.
                    // Its identity is kept.
                    if (existing != null) {
                        val quantity = cartData?.carts?.find {
                            it.offerId == product?.firstOffer?.id
                        }?.quantity ?: 0
                        emitCartPosition(quantity, product)
                        existing.model = product?.copy(productCount = quantity)
                        existing.pr?.productCount = quantity
                        existing.isSelectable = true
                        existing.onOperation = ItemOperationHandler(this@SearchResultState)
                        return@map existing
                    }
                    val quantity = cartData?.carts?.find {
                        it.offerId == product?.firstOffer?.id
                    }?.quantity ?: 0
                    // A product with null offers becomes an item with a null model, and so does a
                    // null product.
                    val copy = product?.takeIf { it.offers != null }?.copy(productCount = quantity)
                    ProductCartItem(copy).apply {
                        owner?.let { adultConfirmed = it.isInCart(pr) }
                        isSelectable = true
                        onOperation = ItemOperationRelay(this@SearchResultState)
                        onImageLoaded = ItemRefreshTask(this@SearchResultState, this)
                    }
                }
                liveData.setValue(newList)
            }
        } else {
            // The grid layout always builds fresh cards rather than reusing existing ones.
            owner?.serviceListLive()?.let { liveData ->
                val newList = loadedItems.map { product ->
                    val quantity = cartData?.carts?.find {
                        it.offerId == product?.firstOffer?.id
                    }?.quantity ?: 0
                    val copy = product?.takeIf { it.offers != null }?.copy(productCount = quantity)
                    ProductCardItemOld(copy).apply {
                        owner?.let { adultConfirmed = it.isInCart(product) }
                        isSelectable = true
                        operationListener = GoodsOperationRelay(this@SearchResultState)
                        onClear = GoodsRefreshTask(this@SearchResultState, this)
                    }
                }
                liveData.setValue(newList)
            }
        }
    }

    /**
     * This empties both layouts' live lists as well as the stored products, whichever layout is
     * active.
     */
    private fun clearResults() {
        loadedItems.clear()
        cachedItems.clear()
        owner?.sortedListLive()?.setValue(emptyList<ProductCartItem>())
        owner?.serviceListLive()?.setValue(emptyList<ProductCardItemOld>())
        totalCount = 0
    }

    /**
     * A newer call cancels the running reload, including its child jobs. Progress is shown until
     * both the page reload and the filter load have finished.
     */
    private fun loadContent() {
        loadJob?.cancel()
        loadJob = launch {
            val presenter = owner ?: return@launch
            presenter.sortLive().setValue(ContentState.PROGRESS)
            presenter.navigationEvents().setValue(null)
            // Clearing and reloading run in one child coroutine, so the old results are removed
            // right before the first page is requested.
            sortJob = launch {
                clearResults()
                reloadPages()
            }
            // The filter list is loaded alongside the pages and later published by clearList.
            val suggestion = launch {
                 filters = presenter.loadSuggestions()
            }
            // The title item and the sort subtitle are posted only after both jobs are done.
            sortJob?.let { joinAll(it, suggestion) }
            presenter.deliveryLive().setValue(TitleItem())
            publishSortName()
        }
    }

    /**
     * This is the subtitle shown until showSort supplies the selected sort's name.
     */
    private var sortName = "Сортировка"

    /**
     * The loader is reset before requesting, so paging starts again from its first page.
     */
    private suspend fun reloadPages() {
        pageLoader.reset()
        pageLoader.loadNextPage()
    }

    private suspend fun loadMore() {
        pageLoader.loadNextPage()
    }

    override fun showEmpty() {
        owner?.sortLive()?.setValue(ContentState.EMPTY)
    }

    /**
     * Repeating the current sort code does nothing. A new code stores its name and reloads from
     * scratch.
     */
    override fun showSort(sortCode: String, sortName: String) {
        if (this.sortCode != sortCode) {
            this.sortCode = sortCode
            this.sortName = sortName
            loadContent()
        }
    }

    /**
     * Losing focus starts a lookup of saved addresses. If the list exists and does not contain the
     * query, the trimmed query is loaded as a product search.
     */
    override fun setSearchVisible(focused: Boolean) {
        this.focused = focused
        if (!focused) {
            searchJob?.cancel()
            searchJob = launch {
                val presenter = owner ?: return@launch
                val addresses = presenter.loadAddresses()
                if (addresses != null && !addresses.contains(query)) {
                    owner?.loadProduct(query.trim())
                }
            }
        }
        // While the field is focused, each suggestion is saved with its position as a string, and
        // the suggestions are shown. Without focus an empty list is shown.
        val visibleSuggestions = if (focused) {
            suggestions.forEachIndexed { index, item ->
                owner?.saveAddress(query, item.name, index.toString())
            }
            suggestions
        } else emptyList<SuggestItem2>()
        owner?.filtersLive()?.setValue(visibleSuggestions)
    }

    private fun publishSortName() {
        owner?.subtitleLive()?.setValue(sortName)
    }

    override val name: String
        get() = SearchResultState::class.java.name

    override fun showOffer(item: ProductCardItemOld) {
        item.model?.article?.let {
            owner?.messageEvents()?.setValue(it)
        }
    }

    override fun hideLoading() {
        clearResults()
        loadContent()
    }

    override fun showCartSection(item: ProductCartItem) {
        item.model?.article?.let {
            owner?.messageEvents()?.setValue(it)
        }
    }

    /**
     * The raw strings are wrapped into items. A sub-category is selected for the query only when
     * the field is focused and at least one suggestion arrived.
     */
    fun setSuggestions(suggestions: List<String>) {
        this.suggestions = suggestions.map { SuggestItem2(it) }
        owner?.filtersLive()?.setValue(
            if (focused) {
                if (this.suggestions.isNotEmpty()) {
                    owner?.selectSubCategory(query)
                }
                this.suggestions
            } else emptyList<SuggestItem2>(),
        )
    }

    /**
     * This publishes the filters fetched during the last loadContent, or an empty list before one
     * completes.
     */
    override fun clearList() {
        owner?.suggestionEvents()?.setValue(filters)
    }

    override fun showFilter(item: SuggestItem2) {
        owner?.titleLive()?.setValue(item.name)
    }

    /**
     * This prefetches once the requested position reaches within half a page of the end. For
     * example, with 40 loaded products and totalCount 20, any page value of 30 or more loads
     * another page.
     */
    override fun showCount(page: Int) {
        if (page >= loadedItems.size - totalCount / 2) {
            launch { loadMore() }
        }
    }

    /**
     * A query not yet selected and shorter than 3 characters hands control to the start-search
     * state. For example, "ab" switches state, while "abc" clears and reloads.
     */
    override fun updateBadge(query: String, selected: Boolean) {
        this.query = query
        if (!selected && query.length < 3) {
            owner?.attach(ProductListStartSearchState(useListLayout))
        } else {
            clearResults()
            loadContent()
        }
    }

    /**
     * Entering always marks the field focused and starts a full load.
     */
    override fun onEnter() {
        super.onEnter()
        focused = true
        owner?.hasCardLive()?.setValue(true)
        loadContent()
    }

    override fun onExit() {
        owner?.hasCardLive()?.setValue(false)
        owner?.sortLive()?.setValue(ContentState.CONTENT)
        // Cancelling this state's context stops every coroutine it launched, including the page
        // loader's collector, so the state should not be reused after exit.
        coroutineContext.cancel()
        AppLogger.log("%s onExit", name)
    }

    /**
     * Each page is mapped to page info with a null first argument, followed by the count, page
     * size and products.
     */
    private object SearchPageSource : PageLoaderImpl.PageSource<ProductsSearchInfo, Product> {
        override fun fetchPage(page: ProductsSearchInfo) =
            PageLoaderImpl.PageInfo(null, page.count, page.pageSize, page.products)
    }

    /**
     * A parked quantity edit is replayed only when the owner reports a logged-in user, using the
     * edit matching the current layout.
     */
    override fun scrollToTop() {
        when {
            (if (useListLayout) pendingListChange else pendingGridChange) != null &&
                owner?.isLoggedIn() == true -> if (useListLayout) {
                pendingListChange?.let { onProductCountChanged(it.first, it.second, it.third) }
            } else {
                pendingGridChange?.let { onGridProductCountChanged(it.first, it.second, it.third) }
            }
        }
    }
}
