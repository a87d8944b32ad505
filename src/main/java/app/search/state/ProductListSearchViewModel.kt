/*
 * Backs a product search screen: it holds LiveData streams and one-shot events for the view, hands
 * screen behaviour to a swappable CartBaseView state, and passes user actions on to repositories
 * and analytics. updateState swaps the state through an observable delegate, which exits the old
 * state, gives the new one this owner and enters it, then asks it to show the current cart. The
 * latest query is kept in searchQuery and sent with many analytics events. Product clicks fire the
 * cancel event instead of opening the product when a signed-out user picks an adult product.
 */
package app.search.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import app.catalog.productcard.ProductCardItemOld
import app.catalog.productcard.ProductCartItem
import app.catalog.productcard.TitleItem
import app.catalog.search.SearchVariantItem
import app.catalog.suggest.SuggestItem2
import app.checkout.RegistrationState
import app.checkout.SealedMarker
import app.factory2.FactoryHolder
import sink.Sink
import app.featureflags.NewCardDesignFlag
import app.network.error.NetworkException
import app.network.error.ParseException
import app.product3.ProductSortType
import app.product3.ProductsSearchInfo
import app.productlist.ProductListStartSearchState
import analytics.api.AddressAnalytics
import analytics.api.MapScreenEvents
import analytics.api.StoreListAnalytics
import com.mikepenz.fastadapter.IItem
import content.ContentState
import core.base.BaseViewModel
import logging.AppLogger
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import extensions.trackingPrice
import resources.ResourceProvider
import picker.Selector
import repository2.CartRepository
import repository2.CartTracker
import repository2.FilterRepository
import repository2.BriveViaRepository
import repository2.ProductRepository
import repository2.ProfileRepository
import app.cart.presentation.CartBaseView
import app.cart.presentation.CartPresenter
import ru.sysavik.client.entity.product.Product
import ru.sysavik.client.network.exception.HttpException
import ru.sysavik.express.android.R
import kotlin.properties.Delegates

/**
 * Serves as the CartPresenter for its states, so the interface methods below are what a state
 * calls back into; several map to repository methods with different names.
 */
class ProductListSearchViewModel(
    savedStateHandle: SavedStateHandle,
    private val productInteractor: ProductRepository,
    private val productSortInteractor: FilterRepository,
    internal val cartInteractor: CartRepository,
    private val profileInteractor: ProfileRepository,
    private val authInteractor: BriveViaRepository,
    private val analytics: MapScreenEvents,
    private val appsFlyer: StoreListAnalytics,
    private val firebaseAnalyticClient: AddressAnalytics,
    private val digineticaInteractor: CartTracker,
    private val featuresManager: Selector,
    private val resourceProvider: ResourceProvider
) : BaseViewModel(), CartPresenter {

    /**
     * Each private MutableLiveData is exposed through an override accessor from CartPresenter,
     * which returns the same mutable instance.
     */
    private val _filters = MutableLiveData<List<SuggestItem2>>()
    override fun filtersLive(): MutableLiveData<List<SuggestItem2>> = _filters
    private val _delivery = MutableLiveData<TitleItem>()
    override fun deliveryLive(): MutableLiveData<TitleItem> = _delivery
    private val _sortedList = MutableLiveData<List<ProductCartItem>>()
    override fun sortedListLive(): MutableLiveData<List<ProductCartItem>> = _sortedList
    private val _serviceList = MutableLiveData<List<ProductCardItemOld>>()
    override fun serviceListLive(): MutableLiveData<List<ProductCardItemOld>> = _serviceList
    private val _isLoading = MutableLiveData<Boolean>()
    override fun isLoadingLive(): MutableLiveData<Boolean> = _isLoading
    private val _isEmpty = MutableLiveData<Boolean>()
    override fun isEmptyLive(): MutableLiveData<Boolean> = _isEmpty
    private val _items = MutableLiveData<List<IItem<out RecyclerView.ViewHolder>>>()
    override fun itemsLive(): MutableLiveData<List<IItem<out RecyclerView.ViewHolder>>> = _items
    private val _visibleItems = MutableLiveData<List<IItem<out RecyclerView.ViewHolder>>>()
    override fun visibleItemsLive(): MutableLiveData<List<IItem<out RecyclerView.ViewHolder>>> = _visibleItems
    private val _title = MutableLiveData<String>()
    override fun titleLive(): MutableLiveData<String> = _title
    private val _sort = MutableLiveData<ContentState>()
    override fun sortLive(): MutableLiveData<ContentState> = _sort
    /**
     * SingleLiveEvent fields carry one-shot signals such as navigation, messages and cancel,
     * unlike the MutableLiveData fields, which hold state.
     */
    private val _finish = SingleLiveEvent<Unit>()
    override fun navigationEvents(): SingleLiveEvent<Unit> = _finish
    private val _adult = MutableLiveData<Boolean>()
    override fun hasCardLive(): MutableLiveData<Boolean> = _adult
    private val _sortPopup = SingleLiveEvent<List<ProductSortType>>()
    override fun suggestionEvents(): SingleLiveEvent<List<ProductSortType>> = _sortPopup
    private val _errorEvent = SingleLiveEvent<String>()
    override fun messageEvents(): SingleLiveEvent<String> = _errorEvent
    private val _subtitle = MutableLiveData<String>()
    override fun subtitleLive(): MutableLiveData<String> = _subtitle
    private val _emptyCart = SingleLiveEvent<Unit>()
    override fun emptyCartEvents(): SingleLiveEvent<Unit> = _emptyCart
    private val _quantity =
        MutableLiveData<Triple<Int, Int, Boolean>>()
    override fun quantityLive(): MutableLiveData<Triple<Int, Int, Boolean>> = _quantity
    val sortChangedEvent = MutableLiveData<Unit>()
    val backEvent = SingleLiveEvent<Unit>()
    /**
     * Typed Unit? because the product-click handlers post null here to signal a blocked adult
     * product.
     */
    private val _cancel = SingleLiveEvent<Unit?>()
    override fun cancelEvents(): SingleLiveEvent<Unit?> = _cancel
    val featureFlagState = MutableLiveData<Boolean>()
    val debounceMillis = 500L
    /**
     * Changed only by applySort, and readable but not writable from outside.
     */
    var sortCode = ""
        private set
    /**
     * Updated by search() and attached to most analytics calls, so events logged before the first
     * search carry an empty query.
     */
    private var searchQuery = ""

    // Detaches the previous state and attaches the new one to this view model.
    private var _state: CartBaseView? by Delegates.observable(null) { _, oldState, newState ->
        oldState?.onExit()
        // The owner is set before onEnter so the new state already has its view model when it
        // starts.
        newState?.setOwner(this)
        newState?.onEnter()
    }

    /**
     * Wraps a callback that logs one product with its list index, query and adult flag.
     * galleryCount is the gallery size, or 1 when there is no gallery but the picture string is
     * non-empty, else 0; for example galleries null with a picture "x" gives 1.
     */
    private val productCartHelper = FactoryHolder(Sink<Product> { product: Product, index: Int, isAdult: Boolean ->
        val galleryCount = product.galleries?.size
            ?: if (product.picture.isNotEmpty()) 1 else 0
        analytics.logPaymentResult(
            galleryCount,
            product.id.toString(),
            product.name,
            index.toString(),
            searchQuery,
            isAdult
        )
    })

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Sets the flag before the start state is made, and the start state gets the same flag value.
     */
    init {
        featureFlagState.value = featuresManager.matches(NewCardDesignFlag)
        launch { updateState(ProductListStartSearchState(featuresManager.matches(NewCardDesignFlag))) }
        // The shown state follows the cart, whichever screen changes it.
        launch { SetStateCoroutine(this@ProductListSearchViewModel) }
    }

    internal val currentView: CartBaseView?
        get() = _state

    /**
     * Setting _state runs the delegate's exit and enter steps right away. The launched coroutine
     * reads _state when it runs, so if another updateState comes first, the cart goes to the newer
     * state.
     */
    fun updateState(newState: CartBaseView) {
        _state = newState
        launch { _state?.showCart(cartInteractor.getCart()) }
    }

    override suspend fun changeQuantity(productId: Long, count: Int) {
        cartInteractor.changeItemCount(
            productId,
            count
        )
    }

    override suspend fun addProductToCart(productId: Long, count: Int) {
        cartInteractor.setProductQuantity(
            productId,
            count
        )
    }

    override suspend fun loadCityNames() = productInteractor.getFavoriteIds()

    override suspend fun loadSuggestions(): List<ProductSortType> =
        productSortInteractor.getFilters()

    /**
     * Arguments go in the order sum, promoCode, an empty string, code, which differs from this
     * method's own order.
     */
    override suspend fun checkPromoCode(promoCode: String, sum: String, code: Int): ProductsSearchInfo? =
        productInteractor.getProductPrice(sum, promoCode, "", code)

    /**
     * Every throwable gets the same generic localized message after being logged; its type does
     * not change the text.
     */
    override fun onError(throwable: Throwable) {
        AppLogger.e(throwable)
        resourceProvider.getString(R.string.catalog_something_went_wrong_error)
            .let { errorText ->
                postMessage(errorText)
            }
    }

    /**
     * Clears any error shown by the state before the base class handles the exception.
     */
    override fun handleCustomException(exception: NetworkException) {
        _state?.hideError()
        super.handleCustomException(exception)
    }

    /**
     * Shows the empty state and does not call super, so the base handling is skipped for this
     * type.
     */
    override fun handleDomainException(exception: ParseException) {
        _state?.showEmpty()
    }

    override fun handleHttpException(exception: HttpException) {
        _state?.hideError()
        super.handleHttpException(exception)
    }

    override suspend fun loadAddresses(): List<String> {
        return productInteractor.getSearchHistory()
    }

    override suspend fun loadProduct(productId: String) {
        productInteractor.addToFavorites(productId)
    }

    override suspend fun reloadCart() {
        productInteractor.clearSearchHistory()
    }

    /**
     * True only for RegistrationState.REGISTERED; any other session value counts as logged out.
     */
    override fun isLoggedIn() = profileInteractor.getCurrentSession() == RegistrationState.REGISTERED

    /**
     * CONTENT logs two events and any other state logs one, and the query event is logged in both
     * cases.
     */
    override fun applySortOrder(state: ContentState) {
        if (state == ContentState.CONTENT) {
            analytics.logPickupListShown()
            analytics.logRetryShown()
        } else {
            analytics.logCheckoutOpened()
        }
        analytics.logProfileEdit(searchQuery)
    }

    override fun saveLoyaltyCard(zoneName: String, title: String) =
        analytics.logTooltipDismissed(
            zoneName,
            title
        )

    override fun selectSubCategory(zoneName: String) =
        analytics.logWalletOpened(zoneName)

    override fun addCardData(
        zoneName: String,
        title: String,
        index: String
    ) = analytics.logOrderPaid(
        zoneName,
        title,
        index
    )

    fun onRegistrationApproved() {
        launch {
            authInteractor.removeBriveVia(SealedMarker.FailureMarker)
        }
    }

    /**
     * True if the user is authorized, or if the product is not adult. A null product or null
     * isAdult also gives true; only a signed-out user with isAdult true gets false.
     */
    override fun isInCart(product: Product?) =
        profileInteractor.isAuthorized() || (product?.isAdult?.not() ?: true)

    /**
     * Does nothing for a null product. With the new card design the position is looked up in
     * _sortedList, otherwise in _serviceList: "-1" when the product is absent and "null" when the
     * list has no value, since toString runs on Int?.
     */
    override fun setProductCount(product: Product?, quantity: Int, totalCount: Int) {
        if (product != null) {
            val position = if (featuresManager.matches(NewCardDesignFlag)) {
                _sortedList.value?.indexOfFirst { it.pr?.id == product.id }
            } else {
                _serviceList.value?.indexOfFirst { it.product?.id == product.id }
            }.toString()
            // Missing offers or prices become empty strings rather than "null".
            val price = product.firstOffer?.currentPrice?.let { it.toString() }.orEmpty()
            val oldPrice = product.firstOffer?.previousPrice?.let { it.toString() }.orEmpty()
            analytics.logPermissionDetails(
                product.id.toString(),
                product.name,
                position,
                searchQuery,
                price,
                oldPrice,
                quantity.toString(),
                totalCount
            )
            // The first unit is reported as an add-to-cart, later ones as a cart update.
            if (quantity == 1) {
                appsFlyer.logStoreListFilter(product.id.toString(), product.name, price, quantity.toString())
                firebaseAnalyticClient.logAddressGeo(
                    product.id.toString(),
                    product.name,
                    position,
                    searchQuery,
                    price,
                    oldPrice,
                    quantity.toString(),
                    totalCount
                )
            } else {
                appsFlyer.logStoreListError(product.id.toString(), product.name, price, quantity.toString())
                // The cart-update event gets no totalCount, unlike the add-to-cart one above.
                firebaseAnalyticClient.logAddressDetails(
                    product.id.toString(),
                    product.name,
                    position,
                    searchQuery,
                    price,
                    oldPrice,
                    quantity.toString()
                )
            }
        }
    }

    override fun saveAddress(query: String, title: String, index: String) {
        analytics.logPickupStoreDetails(
            query,
            title,
            index
        )
    }

    override fun onSearchTextChanged(query: String) {
        analytics.logLoadingCancelled(query)
    }

    /**
     * Equivalent to updateState, so the attached state also receives the current cart.
     */
    override fun attach(state: CartBaseView) {
        updateState(state)
    }

    fun setProductSelected(product: Product, isAdult: Boolean) {
        productCartHelper.putFlag(product, isAdult)
    }

    fun logSearchQuery() {
        analytics.logCardDeleted(searchQuery)
    }

    fun setProgressVisible(value: Boolean) {
        _state?.setSearchVisible(value)
    }

    fun showFilters() {
        _state?.scrollToTop()
    }

    fun showContent() {
        _state?.hideEmpty()
    }

    fun trackScreenOpened() {
        analytics.logGiftRemoved()
    }

    fun trackSearchClosed() {
        analytics.logPaymentOpened()
    }

    fun clearSearch() {
        analytics.logOnboardingOpened()
        _state?.clearList()
    }

    /**
     * Stores the code and fires sortChangedEvent before the state shows the sort, so observers can
     * read sortCode at that point. Setting LiveData value requires the main thread.
     */
    fun applySort(sortCode: String, name: String) {
        analytics.logShareDone(name)
        this.sortCode = sortCode
        sortChangedEvent.value = Unit
        _state?.showSort(sortCode, name)
    }

    /**
     * Work happens only when the query changes. A query longer than 3 characters also logs and
     * clears the helper, so "milk" logs but "tea" only updates the badge. searchQuery is assigned
     * either way.
     */
    fun search(query: String, isVoiceInput: Boolean) {
        if (searchQuery != query) {
            if (query.length > 3) {
                analytics.logPickupMapShown(query)
                productCartHelper.clearAll()
            }
            _state?.updateBadge(query, isVoiceInput)
        }
        searchQuery = query
    }

    fun openItem(item: SearchVariantItem) {
        _state?.showProductItem(item)
    }

    /**
     * The click is logged before the adult check, so blocked clicks are logged too. pageIndex is
     * "-1" when the item is absent and empty when the list has no value; pageSize and pageOffset
     * carry the current and previous price strings.
     */
    fun onGridItemClicked(item: ProductCardItemOld) {
        item.product?.let { product ->
            val pageIndex = _serviceList.value?.indexOf(item)?.toString().orEmpty()
            val pageSize = product.firstOffer?.currentPrice?.let { it.toString() }.orEmpty()
            val pageOffset = product.firstOffer?.previousPrice?.let { it.toString() }.orEmpty()
            analytics.logCatalogFilterApplied(
                product.id.toString(),
                product.name,
                pageIndex,
                searchQuery,
                pageSize,
                pageOffset,
                product.productCount.toString()
            )
        }
        // Signed-out users cannot open adult products: the cancel event fires and showOffer is
        // skipped.
        if (!profileInteractor.isAuthorized() && item.product?.isAdult == true) {
            _cancel.value = null
            return
        }
        _state?.showOffer(item)
    }

    fun trackSuggestionClicked(item: SuggestItem2) {
        // Index is taken from _filters and is empty when that list has no value.
        val pickupPoint = _filters.value?.indexOf(item)?.toString().orEmpty()
        analytics.logSettingsSaved(
            searchQuery,
            item.name,
            pickupPoint
        )
        _state?.showFilter(item)
    }

    fun openSearchPage() {
        digineticaInteractor.trackScreen("search_page")
    }

    fun updateProductQuantity(index: Int, product: Product) {
        productCartHelper.putCode(index, product)
    }

    /**
     * The articles are copied into a new ArrayList before being passed to the tracker.
     */
    override fun showProductsPage(count: Int, product: List<Product>) {
        digineticaInteractor.trackCartAction(
            count,
            searchQuery,
            ArrayList(product.map { it.article })
        )
    }

    /**
     * Always reports one unit, an empty list and the "search_page" label with the product's
     * tracking price.
     */
    override fun removeFromCart(product: Product) {
        digineticaInteractor.trackCheckout(
            product.name,
            mutableListOf<String>(),
            product.article,
            1,
            product.trackingPrice(),
            "search_page"
        )
    }

    /**
     * hideLoading runs at once without waiting for the launched session check to finish.
     */
    fun onAdultSelected() {
        launch { profileInteractor.checkSession() }
        _state?.hideLoading()
    }

    fun scrollToItem(lastIndex: Int) {
        _state?.showCount(lastIndex)
    }

    /**
     * Mirrors onGridItemClicked for the new-design list, finding the index in _sortedList and
     * opening the cart section instead of the offer.
     */
    fun onProductItemClicked(item: ProductCartItem) {
        item.pr?.let { product ->
            val pageIndex = _sortedList.value?.indexOf(item)?.toString().orEmpty()
            val pageSize = product.firstOffer?.currentPrice?.let { it.toString() }.orEmpty()
            val pageOffset = product.firstOffer?.previousPrice?.let { it.toString() }.orEmpty()
            analytics.logCatalogFilterApplied(
                product.id.toString(),
                product.name,
                pageIndex,
                searchQuery,
                pageSize,
                pageOffset,
                product.productCount.toString()
            )
        }
        // Same adult block as the grid handler: post null on cancel and return.
        if (!profileInteractor.isAuthorized() && item.pr?.isAdult == true) {
            _cancel.value = null
            return
        }
        _state?.showCartSection(item)
    }

}
