/*
 * Drives the promotion screen: initSuspend loads the promotion by id and publishes its banner,
 * texts and end-time state through LiveData, then, unless the promotion hides products or has no
 * category code, asks productLoader for the first page. applyProducts and onProductsLoaded, or
 * postError on failure, take each page's outcome: they add to loadedProducts, keep filtersInfo
 * current and rebuild the list items, each wired back to changeCartCount. Sort and filter changes
 * reset the loader and load from the first page, while the adult gate and the cart counter act on
 * single rows. Methods that read promotionInfo need a loaded promotion first.
 */
package promo.ui.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.catalog.pagination.PageLoaderImpl
import app.catalog.productcard.ProductCardItemOld
import app.catalog.productcard.ProductCartItem
import app.checkout.RegistrationState
import com.mikepenz.fastadapter.items.ModelAbstractItem
import app.featureflags.NewCardDesignFlag
import app.loyalty.LoyaltyValidity
import app.product.FiltersInfo
import app.product3.ProductSortType
import app.product3.ProductsInfo
import content.ContentState
import core.base.BaseViewModel
import eventtracking.EventTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import picker.Selector
import repository2.CartRepository
import repository2.FilterRepository
import repository2.ProductRepository
import repository2.ProfileRepository
import repository2.PromotionRepository
import ru.sysavik.client.entity.product.Product
import ru.sysavik.client.entity.promo.Promotion
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * One promotion (id "ARG_ID_DATA"): its banner, title, description, the time left until it ends,
 * then its products page by page with sort and filters, their cart counts, the adult gate and the
 * product card.
 */
class PromotionViewModel(
    savedStateHandle: SavedStateHandle,
    private val promotionRepository: PromotionRepository,
    val productRepository: ProductRepository,
    private val filterRepository: FilterRepository,
    private val cartRepository: CartRepository,
    private val profileRepository: ProfileRepository,
    private val featuresManager: Selector,
    val promoAnalytics: EventTracker,
) : BaseViewModel() {

    /** Error of the product list: whether it happened and the text to show. */
    data class ErrorState(val isHappened: Boolean, val message: String = "")

    /**
     * A missing id becomes 0, which is still sent to getPromotionById.
     */
    private val promotionId: Int = savedStateHandle["ARG_ID_DATA"] ?: 0

    /**
     * Set only by a successful loadPromotion; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var promotionInfo: Promotion
        private set
    /**
     * Empty when the promotion has no category code, which also keeps products from loading.
     */
    var promotionCode: String = ""
        private set
    /**
     * Rebuilt by every applyProducts and replaced wholesale by applyFilters; onFilterClicked
     * treats null as no filters.
     */
    var filtersInfo: FiltersInfo? = null
        private set
    var sortCode: String? = null
        private set
    val selectedSortCode: String? get() = sortCode
    /**
     * Held so a new startTimer and onCleared can cancel the running countdown.
     */
    var countDownTimer: CountDownTimer? = null
        private set

    private var selectedCategoryId: Long? = null
    private var categoryName: String = ""
    /**
     * Set by applyProducts; while false, loadNextPageIfNeeded does nothing.
     */
    private var hasMorePages = false
    /**
     * Non-null after the first initSuspend, which makes later calls return early; reloadCategories
     * overwrites it.
     */
    private var loadJob: Job? = null
    /**
     * Once the user confirms the adult gate, every later adult product opens directly for the life
     * of this view model.
     */
    private var adultConfirmed = false
    private var pendingAdultProduct: Product? = null
    /**
     * Every page's products in arrival order; the list items and the scroll check in
     * loadNextPageIfNeeded both go by it.
     */
    private val loadedProducts = arrayListOf<Product>()

    /**
     * Each page is fetched through PageLoadSuspendFunction with this view model, and
     * ProductsPageSource turns the fetched ProductsInfo into the loader's page info.
     */
    private val productLoader = PageLoaderImpl<ProductsInfo, Product>(
        { page -> PageLoadSuspendFunction(this@PromotionViewModel)(page) },
        ProductsPageSource,
    )

    val screenStateLiveData = MutableLiveData<ContentState>()
    val imageUrlLiveData = MutableLiveData<String>()
    val titleLiveData = MutableLiveData<String>()
    val descriptionLiveData = MutableLiveData<String>()
    val descriptionVisibleLiveData = SingleLiveEvent<Boolean>()
    val isOverdueLiveData = MutableLiveData<Boolean>()
    val timerTextLiveData = MutableLiveData<String?>()
    val timerVisibleLiveData = MutableLiveData<Boolean>()
    val hoursLiveData = MutableLiveData<String>()
    val minutesLiveData = MutableLiveData<String>()
    val secondsLiveData = MutableLiveData<String>()

    /** True when the products are shown with the new card design. */
    val productsLoading = MutableLiveData(featuresManager.matches(NewCardDesignFlag))
    val productsLoadingState = MutableLiveData<Boolean>()
    /**
     * Only one of these two lists is filled, chosen by productsLoading; changeCartCount looks in
     * the new-design list first.
     */
    val productsListLiveData = MutableLiveData<List<ProductCartItem>>()
    internal val groupedProductsLiveData = MutableLiveData<List<ProductCardItemOld>>()
    val emptyStateLiveData = MutableLiveData<Boolean>()
    val errorStateLiveData = MutableLiveData<ErrorState>()
    val foundCountLiveData = MutableLiveData<Int>()
    private val pendingProductsEvent = SingleLiveEvent<Boolean>()

    val sortNameLiveData = MutableLiveData<String>()
    /**
     * First: whether any filter value is checked; the second is set to true on every load.
     */
    val sortVisibleLiveData = MutableLiveData<Pair<Boolean, Boolean>>()
    val sortListLiveData = SingleLiveEvent<List<ProductSortType>>()
    val filtersInfoLiveData = SingleLiveEvent<FiltersInfo>()
    val filtersUnavailableLiveData = SingleLiveEvent<Unit>()
    val fewProductsLiveData = SingleLiveEvent<Unit>()

    /**
     * Row position, cart count and a flag that is false wherever this class sets it.
     */
    val cartData = SingleLiveEvent<Triple<Int, Int, Boolean>>()
    val resultLiveData = SingleLiveEvent<Unit>()
    val productDetailLiveData = SingleLiveEvent<Product?>()
    val adultCategoryLiveData = SingleLiveEvent<Unit>()
    val errorVisibleLiveData = SingleLiveEvent<Unit>()

    /** Loads the promotion once; later resumes keep what is shown. */
    fun initSuspend() {
        if (loadJob != null) return
        loadJob = launch { loadPromotion() }
        // The loader coroutine starts right away, alongside the promotion load rather than after
        // it.
        launch { ProductLoadSuspendFunction(productLoader, this@PromotionViewModel)() }
    }

    /**
     * Clears the error, then reloads products only; the promotion itself is not fetched again.
     */
    fun refresh() {
        errorStateLiveData.value = ErrorState(false)
        reloadProducts()
    }

    /** Loads the promotion again, then its products from the first page. */
    fun reloadCategories() {
        loadJob = launch { loadPromotion() }
    }

    private suspend fun loadPromotion() {
        screenStateLiveData.value = ContentState.PROGRESS
        // On failure the error view is raised and the exception rethrown, so the screen stays in
        // PROGRESS and none of the later steps run.
        val promotion = try {
            promotionRepository.getPromotionById(promotionId)
        } catch (e: Exception) {
            errorVisibleLiveData.value = Unit
            throw e
        }
        promotionInfo = promotion
        promotionCode = promotion.productCategoryCode.orEmpty()
        imageUrlLiveData.value = promotion.pictureDetail
        titleLiveData.value = promotion.name
        descriptionLiveData.value = promotion.textDetail
        screenStateLiveData.value = ContentState.CONTENT
        promoAnalytics.logScreen(promotion.id.toString(), promotion.name)
        startTimer(promotion.dateEnd)
        // Products load only for a promotion that shows them and has a category code; otherwise
        // the list stays as it was.
        if (!promotion.hideProducts && promotionCode.isNotEmpty()) reloadProducts()
    }

    /** The promotion lasts until the end of its last day. */
    private fun startTimer(dateEnd: String) {
        // The date is read as midnight in the device's time zone; an unparseable string gives null
        // instead of an exception.
        val end = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateEnd) }.getOrNull()
        // The old countdown is stopped before any branch, so a reload never leaves two timers
        // ticking.
        countDownTimer?.cancel()
        if (end == null) {
            setLoyaltyValidity(LoyaltyValidity.UNDEFINED)
            return
        }
        // Adding a day moves the end to the midnight after the last day: at 18:00 on that day left
        // is 6 h (21 600 000 ms), which starts the countdown; three days before, left exceeds a
        // day and only the end date is shown.
        val left = end.time + TimeUnit.DAYS.toMillis(1) - System.currentTimeMillis()
        when {
            left <= 0 -> setLoyaltyValidity(LoyaltyValidity.OVERDUE)
            left > TimeUnit.DAYS.toMillis(1) -> {
                setLoyaltyValidity(LoyaltyValidity.LONG_LIVE)
                timerTextLiveData.value = SimpleDateFormat("d MMMM", Locale("ru")).format(end)
            }
            else -> {
                setLoyaltyValidity(LoyaltyValidity.LESS_TWENTY_FOUR_HOURS_LEFT)
                countDownTimer = OverdueCountdownTimer(left, this).start()
            }
        }
    }

    /**
     * OVERDUE reads promotionInfo, so it needs a loaded promotion; UNDEFINED changes nothing on
     * screen.
     */
    fun setLoyaltyValidity(validity: LoyaltyValidity) {
        when (validity) {
            LoyaltyValidity.OVERDUE -> {
                isOverdueLiveData.value = true
                promoAnalytics.logProduct(promotionInfo.id.toString(), promotionInfo.name)
            }
            LoyaltyValidity.LESS_TWENTY_FOUR_HOURS_LEFT -> timerVisibleLiveData.value = true
            LoyaltyValidity.LONG_LIVE -> timerVisibleLiveData.value = false
            LoyaltyValidity.UNDEFINED -> Unit
        }
    }

    fun onTimerTick(millisUntilFinished: Long) {
        // Hours are not taken modulo 24 because the countdown starts at one day or less; 3 723 000
        // ms shows 01, 02 and 03.
        hoursLiveData.value = "%02d".format(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))
        minutesLiveData.value = "%02d".format(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60)
        secondsLiveData.value = "%02d".format(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60)
    }

    fun onMoreInfoClicked() {
        descriptionVisibleLiveData.value = true
    }

    private fun reloadProducts() {
        productsLoadingState.value = true
        // Resetting the loader restarts paging at the first page; loadedProducts is emptied later,
        // when applyProducts gets refresh set.
        productLoader.reset()
        launch { productLoader.loadNextPage() }
    }

    fun loadNextPageIfNeeded(lastItemPosition: Int) {
        // Loads more once the last visible row reaches the last loaded product: with 20 loaded,
        // position 19 triggers a load and 18 does not.
        if (hasMorePages && lastItemPosition >= loadedProducts.size - 1) {
            productsLoadingState.value = true
            launch { productLoader.loadNextPage() }
        }
    }

    fun setSelectedCategoryId(id: Long) {
        selectedCategoryId = id
    }

    fun setCategoryName(name: String) {
        categoryName = name
    }

    /** The filters of the loaded products, for the filter screen. */
    fun createProductParams(): FiltersInfo = FiltersInfo(
        selectedCategoryId?.toString().orEmpty(),
        promotionCode,
        categoryName,
        promotionInfo.name,
        foundCountLiveData.value ?: 0,
        filtersInfo?.filters.orEmpty(),
    )

    fun applyProducts(info: ProductsInfo, hasMore: Boolean, refresh: Boolean, params: FiltersInfo) {
        hasMorePages = hasMore
        // refresh empties the accumulated list before this page is added.
        if (refresh) loadedProducts.clear()
        loadedProducts.addAll(info.products)
        foundCountLiveData.value = info.count
        // The new filtersInfo takes the page's count and filters, and the previous filtersInfo is
        // handed to its restoreSelections.
        filtersInfo = params.copy(productCount = info.count, filters = info.filters).also { fresh ->
            filtersInfo?.let { fresh.restoreSelections(it) }
        }
        // Every page rebuilds the whole item list, each item routing its counter changes to
        // changeCartCount.
        if (productsLoading.value == true) {
            productsListLiveData.value = loadedProducts.map { ProductCartItem(it).apply { onOperation = { item, _, count -> changeCartCount(item, count) } } }
        } else {
            groupedProductsLiveData.value = loadedProducts.map { ProductCardItemOld(it).apply { operationListener = { item, _, count -> changeCartCount(item, count) } } }
        }
    }

    fun onProductsLoaded(info: ProductsInfo) {
        productsLoadingState.value = false
        errorStateLiveData.value = ErrorState(false)
        emptyStateLiveData.value = false
        // Keeps a chosen sort name and only fills in an empty one on the first load.
        sortNameLiveData.value = sortNameLiveData.value ?: ""
        sortVisibleLiveData.value = Pair(filtersInfo?.filters.orEmpty().any { f -> f.values.any { it.isChecked } }, true)
        // True when the page just loaded had no products, not when the whole list is empty.
        pendingProductsEvent.value = info.products.isEmpty()
        promoAnalytics.logLogout(promotionInfo.id.toString(), promotionInfo.name)
    }

    fun pendingProducts(): SingleLiveEvent<Boolean> = pendingProductsEvent

    fun postError(error: Throwable) {
        productsLoadingState.value = false
        errorStateLiveData.value = ErrorState(true, error.message.orEmpty())
        promoAnalytics.logMessage(promotionInfo.id.toString(), promotionInfo.name)
    }

    fun onSortClicked() {
        promoAnalytics.logRating(promotionInfo.id.toString(), promotionInfo.name)
        launch { sortListLiveData.value = filterRepository.getFilters() }
    }

    fun changeSort(code: String, name: String) {
        sortCode = code
        sortNameLiveData.value = name
        reloadProducts()
    }

    fun onFilterClicked() {
        promoAnalytics.logLogin(promotionInfo.id.toString(), promotionInfo.name)
        val info = filtersInfo
        when {
            // Checks run in order, so no filters at all wins over a small count: with 1 product
            // and no filters the user sees unavailable, with filters too few.
            info == null || info.filters.isEmpty() -> filtersUnavailableLiveData.value = Unit
            info.productCount < MIN_PRODUCTS_FOR_FILTERS -> fewProductsLiveData.value = Unit
            else -> filtersInfoLiveData.value = info
        }
    }

    fun applyFilters(info: FiltersInfo) {
        // The chosen filters replace filtersInfo, and the next applyProducts passes them to
        // restoreSelections.
        filtersInfo = info
        reloadProducts()
    }

    fun onProductClicked(item: ProductCartItem, promotion: Promotion, position: Int) {
        openProduct(item.model, promotion, position)
    }

    internal fun onOldProductClicked(item: ProductCardItemOld, promotion: Promotion, position: Int) {
        openProduct(item.model, promotion, position)
    }

    private fun openProduct(product: Product?, promotion: Promotion, position: Int) {
        // A row without a model is ignored before anything is logged.
        product ?: return
        // The position is sent one-based: the first row, 0, is logged as 1.
        promoAnalytics.logDelivery(
            promotion.id.toString(), promotion.name, product.id.toString(), product.name,
            null, null, "1", product.isAdult.toString(), (position + 1).toString(),
        )
        // An adult product waits in pendingAdultProduct until onAdultSelected; the gate is asked
        // only until the first confirmation.
        if (product.isAdult && !adultConfirmed) {
            pendingAdultProduct = product
            adultCategoryLiveData.value = Unit
        } else {
            productDetailLiveData.value = product
        }
    }

    fun onAdultSelected() {
        adultConfirmed = true
        // Opens the waiting product once and forgets it, so a second confirmation opens nothing.
        pendingAdultProduct?.let { productDetailLiveData.value = it }
        pendingAdultProduct = null
    }

    /** A product's counter: a guest is asked to sign up; otherwise the cart takes the count, which the row then shows. */
    private fun changeCartCount(item: ModelAbstractItem<Product?, *>, count: Int) {
        val product = item.model ?: return
        // The row's index in whichever list is set; with neither list set the change is dropped.
        val position = (productsListLiveData.value ?: groupedProductsLiveData.value)?.indexOf(item) ?: return
        // A guest's counter is reset to 0 and the sign-up prompt raised without touching the cart.
        if (profileRepository.getCurrentSession() == RegistrationState.UNREGISTERED) {
            cartData.value = Triple(position, 0, false)
            resultLiveData.value = Unit
            return
        }
        launch {
            val offerId = product.firstOffer?.id ?: return@launch
            // An offer already in the last cart gets its quantity set; a new one goes through
            // changeItemCount.
            if (cartRepository.getLastCart()?.carts.orEmpty().any { it.offerId == offerId }) {
                cartRepository.setProductQuantity(offerId, count)
            } else {
                cartRepository.changeItemCount(offerId, count)
            }
            // The row then shows what the cart holds, not the count the user asked for.
            updateProductCartCount(position, product)
        }
    }

    /** Shows the cart's count of a product that came into view. */
    fun updateProductCartCount(position: Int, product: Product) {
        // Counts from the first cart line with this product's id; no cart or no such line shows 0.
        val count = cartRepository.getLastCart()?.carts?.firstOrNull { it.productId == product.id }?.quantity ?: 0
        cartData.value = Triple(position, count, false)
    }

    override fun onCleared() {
        // Stopping the countdown here keeps it from ticking after the view model is gone.
        countDownTimer?.cancel()
        super.onCleared()
    }

    private object ProductsPageSource : PageLoaderImpl.PageSource<ProductsInfo, Product> {
        /**
         * Only the page's count, page size and products are passed on; the first field is always
         * null.
         */
        override fun fetchPage(page: ProductsInfo) =
            PageLoaderImpl.PageInfo(null, page.count, page.pageSize, page.products)
    }

    private companion object {
        /**
         * With fewer than two products found, the filter screen is not opened.
         */
        const val MIN_PRODUCTS_FOR_FILTERS = 2
    }
}
