package app.productlist

import androidx.lifecycle.z0_2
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.product.Product

class SearchResultState(
    private var query: String,
    private var focused: Boolean,
    private var useListLayout: Boolean,
) : CartBaseView() {

    /**
     * Created on first use; that first use also starts collecting the loader's results through
     * PageLoaderFlowContinuation, so the collector runs only after something asks for a page.
     */
    private val pageLoader: PageLoader<ProductsSearchInfo, Product> by lazy {
        PageLoaderImpl<ProductsSearchInfo, Product>(PageLoadContinuation(this), z0_2()).also {
            launch(block = PageLoaderFlowContinuation(it, this@SearchResultState))
        }
    }
    private var loadJob: Job? = null
    private var sortJob: Job? = null
    private var searchJob: Job? = null
    private var cartData: CartData? = null
    private var suggestions = emptyList<SuggestItem2>()
    private var filters = emptyList<ProductSortType>()
    private var sortCode: String? = null
    private var pendingListChange: Triple<ProductCartItem, ChangeDirection, Int>? = null
    private var pendingGridChange: Triple<ProductCardItemOld, ChangeDirection, Int>? = null
    private val listInFlight = mutableListOf<ProductCartItem>()
    private val gridInFlight = mutableListOf<ProductCardItemOld>()
    private val loadedItems = mutableListOf<Product?>()
    private val cachedItems = mutableListOf<Product>()
    private var totalCount = 0

    private fun applyPage(info: ProductsSearchInfo, isFirstPage: Boolean, skipPadding: Boolean) {
        loadedItems.addAll(info.products)

        if (isFirstPage) {
            // totalCount is set from the first page only; later pages add items but leave it
            // unchanged, and showCount uses it as the prefetch distance.
            totalCount = info.getPageSize()
            val state = if (loadedItems.isEmpty()) ContentState.EMPTY else ContentState.CONTENT
            owner?.sortLive()?.l(state)
            owner?.applySortOrder(state)
        }

        var products: List<Product?> = loadedItems

        if (!skipPadding) {
            // Pads with null placeholder slots so the rendered list always ends with two or three
            // empty cells after the products, e.g. 10 products gives 12 entries and 11 products
            // gives 14. An even total keeps a two-column grid row filled.
            val padCount = if (loadedItems.size % 2 == 0) 2 else 3
            val paddedList = loadedItems + arrayOfNulls<Product>(padCount).asList()
            products = paddedList
        }

        if (useListLayout) {
            owner?.sortedListLive()?.let { liveData ->
                val newList = products.map { product ->
                    val quantity = cartData?.carts?.find {
                        it.offerId == product?.getFirstOffer()?.getId()
                    }?.quantity ?: 0
                    // Called while the new list is being built, so the index it finds is in the
                    // list still held by sortedListLive, not the one about to be published.
                    emitCartPosition(quantity, product)
                    ProductCartItem(product?.copy(count = quantity)).apply {
                        isSelectable = true
                        setOnOperation(ItemOperationHandler(this@SearchResultState))
                        owner?.apply {
                            setAdultConfirmed(
                                isAdultConfirmed = isInCart(getProduct()),
                            )
                        }
                        setOnImageLoaded(ItemRefreshAction(this@SearchResultState, this))
                    }
                }
                liveData.o(newList)
            }
        } else {
            owner?.serviceListLive()?.let { liveData ->
                val newList = products.map { product ->
                    val quantity = cartData?.carts?.find {
                        it.offerId == product?.getFirstOffer()?.getId()
                    }?.quantity ?: 0
                    emitCartPosition(quantity, product)
                    ProductCardItemOld(product?.copy(count = quantity)).apply {
                        isSelectable = true
                        setOperationListener(GoodsOperationHandler(this@SearchResultState))
                        owner?.apply {
                            setAdultConfirmed(
                                isAdultConfirmed = isInCart(getProduct()),
                            )
                        }
                        setOnClear(GoodsRefreshAction(this@SearchResultState, this))
                    }
                }
                liveData.o(newList)
            }
        }
    }

    override fun hideError() {
        val selected = mutableListOf<ProductCartItem?>()
        // Matches in-flight items against the current list by product id. An item that is no
        // longer shown adds null, and removeAll then keeps it in listInFlight.
        for (pending in listInFlight) {
            selected += owner?.sortedListLive()?.e()?.firstOrNull {
                it.model?.getId() == pending.model?.getId()
            }
        }
        selected.forEach { selectedItem ->
            val index = owner?.sortedListLive()?.e()?.indexOfFirst {
                it.model?.getFirstOffer()?.getId() == selectedItem?.model?.getFirstOffer()?.getId()
            }
            if (index != null) {
                if (index != -1) {
                    owner?.quantityLive()?.o(
                        Triple(
                            index,
                            selectedItem?.getProduct()?.getProductCount() ?: 0,
                            false,
                        )
                    )
                    // Clears the spinner flag on the model held in the live list itself, so the
                    // next rebuild of that row does not show it as still updating.
                    owner?.sortedListLive()?.e()?.get(index)?.model =
                        owner?.sortedListLive()?.e()?.get(index)?.model?.copy(
                            inCountSelection = false,
                        )
                }
            }
        }
        listInFlight.removeAll(selected)
    }

    private fun onProductCountChanged(item: ProductCartItem, direction: ChangeDirection, i: Int) {
        val presenter = owner ?: return
        // When signed out, the row is reset to zero, the empty-cart event is sent, and the change
        // is saved. scrollToTop replays it once the user is logged in.
        if (!presenter.isLoggedIn()) {
            updateListItem(presenter, item, 0, false)
            owner?.emptyCartEvents()?.o(null)
            pendingListChange = Triple(item, direction, i)
            return
        }
        launch {
            // The row is marked as updating and added to listInFlight before the cart calls, so
            // hideError can reset it if those calls fail.
            updateListItem(presenter, item, i, true)
            listInFlight += item
            val product = item.getProduct()
            val offer = product?.getFirstOffer()
            if (product != null && offer != null) {
                val offerId = offer.getId()
                // A quantity of 1 after an increment goes through changeQuantity and then
                // removeFromCart. Every other case goes to addProductToCart with the new count.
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
            updateListItem(presenter, item, i, false)
            listInFlight -= item
            // The saved change is cleared only after the launched work reaches its end, so a
            // replay that is cancelled earlier leaves it in place.
            pendingListChange = null
        }
    }

    private fun onGridProductCountChanged(item: ProductCardItemOld, direction: ChangeDirection, i: Int) {
        val presenter = owner ?: return
        if (!presenter.isLoggedIn()) {
            updateGridItem(presenter, item, 0, false)
            owner?.emptyCartEvents()?.o(null)
            pendingGridChange = Triple(item, direction, i)
            return
        }
        launch {
            updateGridItem(presenter, item, i, true)
            gridInFlight += item
            val product = item.getProduct()
            val offer = product?.getFirstOffer()
            if (product != null && offer != null) {
                val offerId = offer.getId()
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

    private fun updateListItem(
        presenter: CartPresenter,
        item: ProductCartItem,
        count: Int,
        inCountSelection: Boolean,
    ) {
        item.model = item.model?.copy(
            inCountSelection = inCountSelection,
        )
        // Finds the row by identifier in the published list. A null list sends nothing. A missing
        // row still sends index -1 to quantityLive.
        val index = presenter.sortedListLive().e()?.indexOfFirst { it.identifier == item.identifier }
        if (index != null) {
            presenter.quantityLive().o(Triple(index, count, inCountSelection))
        }
    }

    private fun updateGridItem(
        presenter: CartPresenter,
        item: ProductCardItemOld,
        count: Int,
        inCountSelection: Boolean,
    ) {
        item.model = item.model?.copy(
            inCountSelection = inCountSelection,
        )
        val index = presenter.serviceListLive().e()?.indexOfFirst { it.identifier == item.identifier }
        if (index != null) {
            presenter.quantityLive().o(Triple(index, count, inCountSelection))
        }
    }

    // Publishes the cart quantity for the list item that holds the same offer as the given product.
    private fun emitCartPosition(quantity: Int, product: Product?) {
        val index = owner?.sortedListLive()?.e()?.indexOfFirst {
            it.model?.getFirstOffer()?.getId() == product?.getFirstOffer()?.getId()
        }
        if (index != null) {
            // -1 means the offer is not in the published list, so no quantity update is sent.
            if (index != -1) {
                owner?.quantityLive()?.o(Triple(index, quantity, false))
            }
        }
    }

    override fun showCart(cartData: CartData?) {
        this.cartData = cartData
        if (useListLayout) {
            owner?.sortedListLive()?.let { liveData ->
                val newList = loadedItems.map { product ->
                    val existing = owner?.sortedListLive()?.e()
                        ?.find { it.model?.getId() == product?.getId() }
                    // In the list layout, rows already shown are reused and updated in place so
                    // their handlers and state are kept. Only products without a row get a new
                    // item.
                    if (existing != null) {
                        val quantity = cartData?.carts?.find {
                            it.offerId == product?.getFirstOffer()?.getId()
                        }?.quantity ?: 0
                        emitCartPosition(quantity, product)
                        existing.model = product?.copy(count = quantity)
                        existing.getProduct()?.setProductCount(quantity)
                        existing.isSelectable = true
                        existing.setOnOperation(ItemOperationHandler(this@SearchResultState))
                        return@map existing
                    }
                    val quantity = cartData?.carts?.find {
                        it.offerId == product?.getFirstOffer()?.getId()
                    }?.quantity ?: 0
                    // A product with no offers gets a null model, which leaves an empty
                    // placeholder cell.
                    val copy = product?.takeIf { it.getOffers() != null }?.copy(count = quantity)
                    ProductCartItem(copy).apply {
                        owner?.apply {
                            setAdultConfirmed(
                                isAdultConfirmed = isInCart(getProduct()),
                            )
                        }
                        isSelectable = true
                        setOnOperation(ItemOperationRelay(this@SearchResultState))
                        setOnImageLoaded(ItemRefreshTask(this@SearchResultState, this))
                    }
                }
                liveData.o(newList)
            }
        } else {
            owner?.serviceListLive()?.let { liveData ->
                val newList = loadedItems.map { product ->
                    val quantity = cartData?.carts?.find {
                        it.offerId == product?.getFirstOffer()?.getId()
                    }?.quantity ?: 0
                    val copy = product?.takeIf { it.getOffers() != null }?.copy(count = quantity)
                    ProductCardItemOld(copy).apply {
                        owner?.apply {
                            setAdultConfirmed(
                                isAdultConfirmed = isInCart(getProduct()),
                            )
                        }
                        isSelectable = true
                        setOperationListener(GoodsOperationRelay(this@SearchResultState))
                        setOnClear(GoodsRefreshTask(this@SearchResultState, this))
                    }
                }
                liveData.o(newList)
            }
        }
    }

    private fun clearResults() {
        loadedItems.clear()
        cachedItems.clear()
        owner?.sortedListLive()?.o(emptyList<ProductCartItem>())
        owner?.serviceListLive()?.o(emptyList<ProductCardItemOld>())
        totalCount = 0
    }

    private fun loadContent() {
        // Cancels the previous load first, so results from an older query or sort never get mixed
        // into the new list.
        loadJob?.cancel()
        loadJob = launch {
            val presenter = owner ?: return@launch
            presenter.sortLive().o(ContentState.PROGRESS)
            presenter.navigationEvents().o(null)
            // Clearing and paging run alongside the suggestion load. The title item and sort name
            // are published only after both have finished.
            sortJob = launch {
                clearResults()
                reloadPages()
            }
            val suggestion = launch {
                 filters = presenter.loadSuggestions()
            }
            // sortJob was just assigned, so the let block always runs in practice.
            sortJob?.let { joinAll(it, suggestion) }
            presenter.deliveryLive().o(TitleItem())
            publishSortName()
        }
    }

    private var sortName = "Сортировка"

    private suspend fun reloadPages() {
        pageLoader.reset()
        pageLoader.loadNextPage()
    }

    private suspend fun loadMore() {
        pageLoader.loadNextPage()
    }

    override fun showEmpty() {
        owner?.sortLive()?.o(ContentState.EMPTY)
    }

    override fun showSort(sortCode: String, sortName: String) {
        // Reloads only when the sort code changes. Picking the current sort again does nothing.
        if (this.sortCode != sortCode) {
            this.sortCode = sortCode
            this.sortName = sortName
            loadContent()
        }
    }

    override fun setSearchVisible(focused: Boolean) {
        this.focused = focused
        // When focus is lost, the trimmed query is sent to loadProduct only if it is not already
        // among the stored addresses. Null addresses skip the call.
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
        val visibleSuggestions = if (focused) {
            // Each visible suggestion is saved together with its position, passed as a string.
            suggestions.forEachIndexed { index, item ->
                owner?.saveAddress(query, item.getName(), index.toString())
            }
            suggestions
        } else emptyList<SuggestItem2>()
        owner?.filtersLive()?.o(visibleSuggestions)
    }

    private fun publishSortName() {
        owner?.subtitleLive()?.o(sortName)
    }

    override fun getName() = SearchResultState::class.java.name

    override fun showOffer(item: ProductCardItemOld) {
        item.model?.getArticle()?.let {
            owner?.messageEvents()?.o(it)
        }
    }

    override fun hideLoading() {
        clearResults()
        loadContent()
    }

    override fun showCartSection(item: ProductCartItem) {
        item.model?.getArticle()?.let {
            owner?.messageEvents()?.o(it)
        }
    }

    fun setSuggestions(suggestions: List<String>) {
        this.suggestions = suggestions.map { SuggestItem2(it) }
        owner?.filtersLive()?.o(
            if (focused) {
                if (this.suggestions.isNotEmpty()) {
                    owner?.selectSubCategory(query)
                }
                this.suggestions
            } else emptyList<SuggestItem2>(),
        )
    }

    override fun clearList() {
        owner?.suggestionEvents()?.o(filters)
    }

    override fun showFilter(item: SuggestItem2) {
        owner?.titleLive()?.o(item.getName())
    }

    override fun showCount(page: Int) {
        // Loads the next page once the shown position is within totalCount/2 of the end. For
        // example, with 40 loaded items and a first page of 20, this starts at position 30. Each
        // call that meets the condition launches another loadMore.
        if (page >= loadedItems.size - totalCount / 2) {
            launch { loadMore() }
        }
    }

    override fun updateBadge(query: String, selected: Boolean) {
        this.query = query
        // A query shorter than three characters, when not picked from a list, sends the screen
        // back to StartSearchState.
        if (!selected && query.length < 3) {
            owner?.attach(StartSearchState(useListLayout))
        } else {
            clearResults()
            loadContent()
        }
    }

    override fun onEnter() {
        super.onEnter()
        focused = true
        owner?.hasCardLive()?.o(true)
        loadContent()
    }

    override fun onExit() {
        owner?.hasCardLive()?.o(false)
        owner?.sortLive()?.o(ContentState.CONTENT)
        // Cancels every coroutine this state started, including loads and pending cart changes.
        stateScope().cancel()
        bu.a_2.a.a("%s onExit", getName())
    }

    override fun scrollToTop() {
        // Replays the single saved quantity change only for the current layout and only once the
        // user is logged in.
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
