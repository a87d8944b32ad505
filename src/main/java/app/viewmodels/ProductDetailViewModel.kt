/*
 * Backs the product detail screen: it loads a product, publishes its name, description,
 * characteristics, nutrition values and images through LiveData, and drives the add-to-cart and
 * quantity controls. The constructor reads the article, code and breadcrumbs from
 * SavedStateHandle, and an init block starts a ProductDetailLoader that is given this view model.
 * onProductLoaded and publishProductDetails are internal and never called inside this class, so
 * they must be called from outside it. Quantity changes run as one cancellable coroutine at a
 * time. basketCount and countAction hold the latest request so that a failed cart call can be
 * rolled back.
 */
package app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import analytics.api.AddressAnalytics
import analytics.api.MapScreenEvents
import analytics.api.StoreListAnalytics
import app.checkout.NutritionProperty
import app.checkout.RegistrationState
import app.checkout.SealedMarker
import app.checkout.isNumeric
import app.gallery.ProductImagesItem
import app.network.error.NetworkException
import app.product.ProductDetail
import app.product.ProductDetailImage
import app.product.ProductDetailImageType
import content.ContentState
import core.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import logging.AppLogger
import picker.Selector
import repository2.CartRepository
import repository2.CartTracker
import repository2.BriveViaRepository
import repository2.ProductRepository
import repository2.ProfileRepository
import ru.sysavik.client.entity.product.Product
import ru.sysavik.client.entity.product.ProductBlock
import ru.sysavik.client.entity.product.ProductOffer
import ru.sysavik.client.network.exception.HttpException
import formatting.formatWeight

class ProductDetailViewModel(
    savedStateHandle: SavedStateHandle,
    internal val productInteractor: ProductRepository,
    internal val cartInteractor: CartRepository,
    private val profileInteractor: ProfileRepository,
    private val authInteractor: BriveViaRepository,
    private val analytics: MapScreenEvents,
    private val appsFlyer: StoreListAnalytics,
    private val firebaseAnalyticClient: AddressAnalytics,
    private val featuresManager: Selector,
    private val digineticaInteractor: CartTracker
) : BaseViewModel() {

    private val _addToCartVisible = MutableLiveData<Boolean>()
    val addToCartVisible: LiveData<Boolean> get() = _addToCartVisible

    private val _inStock = MutableLiveData<Boolean>()
    val inStock: LiveData<Boolean> get() = _inStock

    private val _gallery = MutableLiveData<ProductDetail>()
    val gallery: LiveData<ProductDetail> get() = _gallery

    private val _productName = MutableLiveData<String>()
    val productName: LiveData<String> get() = _productName

    private val _price = MutableLiveData<String>()
    val price: LiveData<String> get() = _price

    private val _articleNumber = MutableLiveData<String>()
    val articleNumber: LiveData<String> get() = _articleNumber

    private val _description = MutableLiveData<String>()
    val description: LiveData<String> get() = _description

    private val _nutrition = MutableLiveData<ProductBlock>()
    val nutrition: LiveData<ProductBlock> get() = _nutrition

    private val _hasNutritionInfo = MutableLiveData<Boolean>()
    val hasNutritionInfo: LiveData<Boolean> get() = _hasNutritionInfo

    private val _structure = MutableLiveData<String>()
    val structure: LiveData<String> get() = _structure

    private val _brand = MutableLiveData<String>()
    val brand: LiveData<String> get() = _brand

    private val _subtitle = MutableLiveData<String>()
    val subtitle: LiveData<String> get() = _subtitle

    private val _blocks = MutableLiveData<List<ProductBlock>>()
    val blocks: LiveData<List<ProductBlock>> get() = _blocks

    private val _offer = MutableLiveData<ProductOffer>()
    val offer: LiveData<ProductOffer> get() = _offer

    /**
     * A SingleLiveEvent that updateButtonState sets to true when the basket count is non-zero, and
     * that markAddInProgress clears.
     */
    private val _isBusy = SingleLiveEvent<Boolean>()
    val isBusy: SingleLiveEvent<Boolean> get() = _isBusy

    // Эмит события добаления в корзину / изменения кол-ва
    internal val _offerAdded = MutableLiveData<Pair<ProductOffer, Int>>()
    val offerAdded: LiveData<Pair<ProductOffer, Int>> get() = _offerAdded

    internal val _basketState = MutableLiveData<ContentState>()
    val basketState: LiveData<ContentState> get() = _basketState

    // Доступность кнопки добавления в корзину
    internal val _available = MutableLiveData<Boolean>()
    val available: LiveData<Boolean> get() = _available

    // Индикация процесса добавления в корзину (появление кружка)
    private val _addInProgress = SingleLiveEvent<Boolean>()
    val addInProgress: SingleLiveEvent<Boolean> get() = _addInProgress

    // Переход на страницу регистрации
    private val _registrationRequest = SingleLiveEvent<Unit?>()
    val registrationRequest: SingleLiveEvent<Unit?> get() = _registrationRequest

    // Индикация процесса обновления кол-ва товаров
    private val _countLoading = SingleLiveEvent<Boolean>()
    val countLoading: SingleLiveEvent<Boolean> get() = _countLoading

    // Изменение значения кол-ва
    private val _countValue = SingleLiveEvent<Int>()
    val countValue: SingleLiveEvent<Int> get() = _countValue

    //  Переход в корзину
    internal val _showCartEvent = SingleLiveEvent<Unit>()
    val showCartEvent: SingleLiveEvent<Unit> get() = _showCartEvent

    private val _mediaSlider = MutableLiveData<ProductDetailImageType>()
    val mediaSlider: LiveData<ProductDetailImageType> get() = _mediaSlider

    /**
     * The product every analytics payload and display method reads from. While it is null, those
     * methods publish empty strings or skip their work.
     */
    internal var selectedProduct: Product? = null

    /**
     * Holds the one running quantity update. Each increment or decrement cancels it before
     * launching the next.
     */
    private var basketUpdateJob: Job? = null
    /**
     * Chooses setProductQuantity over changeItemCount in onBasketCountIncrement. It also decides
     * busy and add-button visibility in onProductLoaded.
     */
    internal var basketCountChanging = false
    /**
     * The count the user last requested. It is written before the cart call finishes, and
     * handleError steps it back by one if that call fails.
     */
    internal var basketCount = 0

    /**
     * Records which way the last count change went, so handleError knows which way to roll back.
     * It starts as DEFAULT.
     */
    private var countAction: CountAction = CountAction.DEFAULT

    /**
     * Set when an unregistered user taps add, so performPendingAdd can repeat the add after
     * registration.
     */
    private var pendingAddToBasket: Boolean = false

    /**
     * Falls back to the literal "none" when the argument is absent, and the same holds for
     * productCode below.
     */
    internal val productArticle = savedStateHandle.get<String>("product_article") ?: "none"
    private val breadcrumbs = savedStateHandle.get<List<String>>("product_breadcrubs") ?: emptyList()
    internal val productCode = savedStateHandle.get<String>("product_code") ?: "none"

    init {
        savedStateHandle.get<Boolean>("is_promocode_applied")
    }

    /**
     * Loading starts as soon as the view model is created, with no call needed from the screen.
     */
    init {
        launch {
            ProductDetailLoader(this@ProductDetailViewModel).load()
        }
    }

    /**
     * Shows the progress indicator and clears busy at the start of each quantity coroutine.
     * updateButtonState reverses this when the coroutine ends.
     */
    private fun markAddInProgress() {
        _addInProgress.value = true
        _isBusy.value = false
    }

    /**
     * Builds the string payload shared by every analytics call. Prices come from the first offer,
     * and each field becomes an empty string when the product or offer is null.
     */
    private fun buildDetailInfo(): ProductDetailInfo {
        val id = selectedProduct?.id?.toString().orEmpty()
        val price = selectedProduct?.firstOffer?.currentPrice?.toString().orEmpty()
        val oldPrice = selectedProduct?.firstOffer?.previousPrice?.toString().orEmpty()
        val name = selectedProduct?.name.orEmpty()
        // The current basket count as text, for example 3 becomes "3".
        val value = basketCount.toString()

        return ProductDetailInfo(id, price, oldPrice, name, value)
    }

    /**
     * Settles the controls after a count change. A count of zero shows the add button and clears
     * busy, while any other count sets busy. Both branches stop the progress indicator.
     */
    private fun updateButtonState() {
        if (basketCount == 0) {
            _addInProgress.value = false
            _addToCartVisible.value = true
            _isBusy.value = false
        } else {
            _addInProgress.value = false
            _isBusy.value = true
        }
    }

    /**
     * Shared failure path for HTTP and custom network errors. It logs the error, undoes the last
     * optimistic count change and resets the controls.
     */
    private fun handleError(exception: Exception) {
        AppLogger.e(exception)

        if (selectedProduct != null) {
            if (basketCount > 0) {
                // Only an INCREMENT steps back down. DECREMENT and DEFAULT step up, so a failed
                // increment from 2 to 3 returns to 2.
                if (countAction == CountAction.INCREMENT) {
                    basketCount--
                } else {
                    basketCount++
                }
            }
            // Sends the corrected count back to the counter and stops its loading state. This runs
            // whenever a product is loaded, even when the count was not changed.
            _countValue.value = basketCount
            _countLoading.value = false
        }
        updateButtonState()
    }

    /**
     * handleError runs before the base class handling, so the count is already restored when the
     * base handler reacts.
     */
    override fun handleHttpException(exception: HttpException) {
        handleError(exception)
        super.handleHttpException(exception)
    }

    override fun handleCustomException(exception: NetworkException) {
        handleError(exception)
        super.handleCustomException(exception)
    }

    /**
     * Repeats addToBasket only if an earlier attempt was stopped by the registration check.
     */
    fun performPendingAdd() {
        if (pendingAddToBasket) {
            addToBasket()
        }
    }

    /**
     * Unregistered users get a registration request and a pending flag. Everyone else triggers
     * add-to-cart analytics and an offerAdded event for the current offer with a count of 0. This
     * method makes no cart call itself.
     */
    fun addToBasket() {

        if (profileInteractor.getCurrentSession() == RegistrationState.UNREGISTERED) {
            _registrationRequest.value = null
            pendingAddToBasket = true
        } else {
            val detailInfo = buildDetailInfo()
            analytics.logLoginAttempt(detailInfo.productId, detailInfo.price, detailInfo.oldPrice, detailInfo.name)
            firebaseAnalyticClient.logAddressEdited(detailInfo.productId, detailInfo.price, detailInfo.oldPrice, detailInfo.name)
            _addInProgress.value = true
            _isBusy.value = false
            // Nothing is emitted while no offer has been published.
            _offer.value?.let {
                _offerAdded.value = Pair(it, 0)
            }
        }

    }

    /**
     * Stores the new count first, then replaces any running update with a coroutine that sets the
     * quantity, logs analytics and refreshes the buttons.
     */
    fun onBasketCountDecrement(count: Int) {
        countAction = CountAction.DECREMENT
        basketCount = count
        // Cancelling lets a rapid series of taps leave only the latest coroutine to finish. An
        // earlier one stops at its next suspension point.
        basketUpdateJob?.cancel()
        basketUpdateJob = launch {
            markAddInProgress()
            selectedProduct?.firstOffer?.run {
                cartInteractor.setProductQuantity(id, count)
            }
            val detailInfo = buildDetailInfo()
            // The leading -1 marks a decrement; the increment path passes 1.
            analytics.logScreenTimed(-1, detailInfo.productId, detailInfo.price, detailInfo.oldPrice, detailInfo.name, detailInfo.value)
            appsFlyer.logStoreListItem(detailInfo.productId, detailInfo.price, detailInfo.name, detailInfo.value)
            updateButtonState()
        }


    }

    /**
     * Moves to the new count for a rise in quantity. The action callback runs only for
     * unregistered users, after the registration request is emitted.
     */
    fun onBasketCountIncrement(
        count: Int,
        action: () -> Unit
    ) {
        // A repeated call with an unchanged count does nothing, so it sends no cart request and
        // logs no analytics.
        if (basketCount == count) return

        countAction = CountAction.INCREMENT
        basketCount = count

        // basketCount is already updated at this point even though no cart call follows for an
        // unregistered user.
        if (profileInteractor.getCurrentSession() == RegistrationState.UNREGISTERED) {
            _registrationRequest.value = null
            action.invoke()
        } else {
            basketUpdateJob?.cancel()
            basketUpdateJob = launch {
                markAddInProgress()
                selectedProduct?.firstOffer?.run {
                    val id = id
                    // When basketCountChanging is false, the cart gets changeItemCount. Otherwise
                    // it receives the absolute quantity through setProductQuantity.
                    if (!basketCountChanging) {
                        cartInteractor.changeItemCount(id, count)
                    } else {
                        cartInteractor.setProductQuantity(id, count)
                    }
                    val detailInfo = buildDetailInfo()
                    analytics.logScreenTimed(1, detailInfo.productId, detailInfo.price, detailInfo.oldPrice, detailInfo.name, detailInfo.value)
                    appsFlyer.logStoreListItem(detailInfo.productId, detailInfo.price, detailInfo.name,detailInfo.value)
                }
                // Runs even when there is no first offer, so the buttons are still reset after a
                // skipped cart call.
                updateButtonState()
            }
        }
    }


    fun reportProductAnalytics() {
        val detailInfo = buildDetailInfo()
        analytics.logAddressListShown(
            detailInfo.productId,
            detailInfo.price,
            detailInfo.oldPrice,
            detailInfo.name
        )
    }

    /**
     * Reports an image count with prices and the article. A null product gives the id text "null"
     * here, where buildDetailInfo would give an empty string.
     */
    fun trackProductImpression(isFirstImpression: Boolean) {
        val productId = selectedProduct?.id.toString()
        val productPrice = selectedProduct?.firstOffer?.currentPrice
        val productOldPrice = selectedProduct?.firstOffer?.previousPrice
        // The gallery size is used whenever the gallery list exists, even if it is empty.
        val imageCount = selectedProduct?.galleries?.size
            ?: if (selectedProduct?.picture.isNullOrEmpty()) 1 else 0

        analytics.logSplashTimed(
            imageCount,
            productId,
            productPrice?.toString().orEmpty(),
            productOldPrice?.toString().orEmpty(),
            productArticle,
            isFirstImpression
        )
    }

    /**
     * Runs only when the product has a gallery list. With more than one image it publishes a
     * slider of gallery URLs with an empty main picture. Otherwise it publishes the product's
     * picture with no slider items, so a one-image gallery shows picture rather than its own URL.
     */
    fun updateGalleryCarousel(galleries: Int?) {
        selectedProduct?.galleries?.let { images ->
            if (images.size > 1) {
                val items = images.map {
                    ProductDetailImage(it.url, true, galleries)
                }
                val argument = ProductDetailImageType("", items)
                _mediaSlider.value = argument
            } else {
                val picture = selectedProduct?.picture ?: ""
                val argument = ProductDetailImageType(picture, emptyList())
                _mediaSlider.value = argument
            }
        }
    }

    fun onRegistrationApproved() {
        launch { authInteractor.removeBriveVia(SealedMarker.FailureMarker) }
    }

    /**
     * Pushes every display field of selectedProduct and reports the view to the tracker with the
     * breadcrumbs, current basket count and stock flag.
     */
    internal fun publishProductDetails()  {
        selectedProduct?.let { safeProduct ->

            digineticaInteractor.trackCheckout(safeProduct.name,breadcrumbs.toMutableList(),safeProduct.article,basketCount,(safeProduct.firstOffer?.quantity ?: 0) > 0,
                "product_detail_screen"
            )

            // Отображаю если не авторизован
            val isAdult = if (profileInteractor.isAuthorized()) {
                false
            } else {
                safeProduct.isAdult
            }
            _productName.value = safeProduct.name
            _articleNumber.value = safeProduct.article
            _description.value = safeProduct.description.orEmpty()

            // The characteristics block supplies both the structure text and the nutrition values.
            // Without it only structure is cleared, and price, nutrition and hasNutritionInfo keep
            // their earlier values.
            safeProduct.blocks.firstOrNull { it.code == "kharakteristiki" }?.let {
                _structure.value = it.values.find {
                    it.propertyCode == NutritionProperty.STRUCTURE.propertyCode
                }?.value.orEmpty()
                // price is filled from the offer's grammar formatted as a weight, and becomes an
                // empty string when there is no grammar.
                _price.value = safeProduct.firstOffer?.grammar?.let {
                    it.formatWeight()
                } ?: ""
                val productBlock = ProductBlock(
                    name = "Пищевая ценность",
                    code = "pishchevaya-tsennost-v-100-grammakh",
                    values = it.values.filter { value ->
                        (value.propertyCode == NutritionProperty.PROTEINS.propertyCode && value.value.isNumeric()) ||
                                (value.propertyCode == NutritionProperty.FATS.propertyCode && value.value.isNumeric()) ||
                                (value.propertyCode == NutritionProperty.CARBOHYDRATES.propertyCode && value.value.isNumeric()) ||
                                (value.propertyCode == NutritionProperty.ENERGY.propertyCode && value.value.isNumeric())
                    },
                    sort = it.sort
                )
                _nutrition.value = productBlock
                // Elvis binds tighter than &&, so this reads as (showCpfcBlock ?: false) &&
                // values.isNotEmpty(). A missing category or an empty filtered list hides the
                // block.
                _hasNutritionInfo.value = safeProduct.category?.showCpfcBlock ?: false && productBlock.values.isNotEmpty()
            } ?: run {
                _structure.value = ""
            }

            _blocks.value = safeProduct.blocks

            // brand and the brand analytics take the description text. The manufacturer
            // description goes to subtitle instead.
            val productBrand = safeProduct.description.orEmpty()
            if (productBrand.isNotEmpty()) {
                val detailInfo = buildDetailInfo()
                analytics.logLoginRecovery(detailInfo.productId, detailInfo.name, productBrand)
            }

            _brand.value = productBrand
            _subtitle.value = safeProduct.descriptionManufacturer.orEmpty()

            _offer.value = safeProduct.firstOffer
            // With no gallery list, _gallery is not updated. A list of 2 or more images sets the
            // second argument to true.
            safeProduct.galleries?.let { galleries ->
                val items = galleries.map {
                    ProductImagesItem(
                        ProductDetailImage(
                            it.url,
                            false,
                            0
                        )
                    )
                }
                val picture = selectedProduct?.picture ?: ""
                _gallery.value =
                    ProductDetail(isAdult, galleries.size > 1, items, picture)
            }
        }
    }


    /**
     * Sets busy and add-button visibility from basketCountChanging, then hides the add button when
     * the first offer's quantity is exactly 0.
     */
    internal fun onProductLoaded(product: Product?) {
        _isBusy.value = basketCountChanging
        _addToCartVisible.value = !basketCountChanging
        if (product != null) {
            // A null offer or null quantity is not treated as zero, so the button stays as set
            // above.
            val noStock = product.firstOffer?.quantity == 0
            if (noStock) {
                val detailInfo = buildDetailInfo()
                // Analytics read selectedProduct, not the product argument, so they log whatever
                // product is stored at that moment.
                analytics.logHistoryItem(detailInfo.productId, detailInfo.name,)
                _addToCartVisible.value = false
            }
            _inStock.value = noStock
        }
    }

    /**
     * Analytics payload built by buildDetailInfo. Every field is text, and value holds the basket
     * count.
     */
    data class ProductDetailInfo(
        val productId: String,
        val price: String,
        val oldPrice: String,
        val name: String,
        val value: String)

    /**
     * Direction of the last count change, read by handleError to choose whether to subtract or add
     * one on failure.
     */
    enum class CountAction {
        INCREMENT, DECREMENT, DEFAULT
    }

}
