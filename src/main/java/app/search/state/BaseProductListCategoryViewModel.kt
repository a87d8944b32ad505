/*
 * Drives a category product list. It works out which category to show from saved state and loads
 * that category's products page by page through a pager. Each page is merged with the cart's
 * quantities into list cells, and the results reach the screen through LiveData. Two cell types
 * exist, ProductCartItem and ProductCardItemOld, and NewCardDesignFlag decides which of the two
 * lists is built and updated. Category, subcategory, sort and filter changes all end in
 * updateProductsByCategory, which drops the loaded products and reloads from the first page.
 * Counter taps go to the cart repository, and the HTTP and custom exception handlers roll back
 * cells whose change was still pending.
 */
package app.search.state

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import analytics.api.MapScreenEvents
import analytics.api.StoreListAnalytics
import core.base.BaseViewModel
import catalog.categories.ui.CategoryCountItem
import catalog.categories.ui.SubCategoryItem
import app.address.analytics.AddressAnalyticsListener
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.items.ModelAbstractItem
import content.ContentState
import app.network.error.NetworkException
import extensions.trackingPrice
import picker.Selector
import app.product.ArticleInfo
import app.product.FiltersInfo
import app.featureflags.CatalogLevelFlag
import app.featureflags.CategoryChipsFlag
import app.featureflags.NewCardDesignFlag
import repository2.CartRepository
import repository2.CartTracker
import repository2.FeatureToggleRepository
import repository2.FilterRepository
import repository2.BriveViaRepository
import repository2.ProductRepository
import repository2.ProfileRepository
import repository2.ShopServiceRepository
import app.catalog.productcard.CategoryItem
import app.catalog.productcard.ProductCardItemOld
import app.catalog.productcard.ProductCartItem
import app.catalog.productcard.SelectCategoryItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import app.checkout.SealedMarker
import app.checkout.ChangeDirection
import app.checkout.RegistrationState
import app.catalog.pagination.PageLoader
import app.catalog.pagination.Result
import app.catalog.pagination.PageLoaderImpl
import app.product3.ProductFilter
import app.product3.ProductSortType
import app.product3.ProductsInfo
import eventtracking.EventTracker
import resources.ResourceProvider
import ru.sysavik.client.catalog_impl.models.SelectedCategory
import ru.sysavik.client.entity.Category
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.product.Product
import ru.sysavik.client.entity.product.Product.ProductAnalyticsData as AnalyticsData
import ru.sysavik.client.entity.product.Product.ProductLocation
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.exception.HttpException
import app.adapter2.LoadState
import tracking.ProductCartActionHandler

/**
 * savedStateHandle is read only once, for the selected category and the deep-link category code.
 * serviceInteractor is used only to compute isShopServiceRegular at construction, which is why it
 * is not kept as a property.
 */
open class BaseProductListCategoryViewModel(
    savedStateHandle: SavedStateHandle,
    private val analytics: MapScreenEvents,
    private val appsFlyer: StoreListAnalytics,
    internal val analyticsCategory: AddressAnalyticsListener,
    val analyticsPromotions: EventTracker,
    internal val featuresManager: Selector,
    private val authInteractor: BriveViaRepository,
    protected val cartInteractor: CartRepository,
    private val digineticaInteractor: CartTracker,
    private val featuresInteractor: FeatureToggleRepository,
    protected val productInteractor: ProductRepository,
    private val productSortInteractor: FilterRepository,
    private val profileInteractor: ProfileRepository,
    serviceInteractor: ShopServiceRepository,
    protected val resourceProvider: ResourceProvider
) : BaseViewModel() {

    companion object {
        /**
         * While pageNumber holds this value, the next page the pager delivers is treated as the
         * first page of a load. That page sets the screen state and the prefetch distance.
         */
        private const val INITIAL_INDEX = 0
    }

    /**
     * Set by showCategories or selectCategory. The pager's request lambda reads it, so
     * resolveInitialCategory has to run before the first load starts, as initSuspend does. Reading
     * it earlier throws because the property is lateinit.
     */
    protected lateinit var currentCategoryCode: String
    protected var selectedCategoryId: Long? = null
    protected lateinit var currentCategoryName: String
    /**
     * A null value means no sort has been chosen. It is passed unchanged to searchProducts on
     * every page request and is cleared on each category or subcategory change.
     */
    var sortCode: String? = null
        private set
    /**
     * The sort label that is re-sent through sortNameEventLiveData. selectCategory and
     * selectSubcategory restore this default together with sortCode.
     */
    private var sortName: String = "Сортировка"
    /**
     * Filled from the first page of a load while shouldRefreshFilters is true, or set directly by
     * applyFilters. Its filters are sent with every page request.
     */
    protected var filtersInfo: FiltersInfo? = null
        private set
    internal var productsLoadJob: Job? = null
    private var cartData: CartData? = null
    /**
     * Stays at INITIAL_INDEX until the first page of a load arrives, then holds that page's
     * pageSize. loadNextPageIfNeeded uses it as its prefetch distance.
     */
    private var pageNumber = INITIAL_INDEX
    /**
     * A counter tap made while unregistered: the cell, the direction and the requested count. It
     * is kept so that retryPendingCartAction can replay it after registration, and trackCartChange
     * clears it.
     */
    private var pendingCartAction: Triple<ProductCartItem, ChangeDirection, Int>? = null
    private var pendingGroupCartAction: Triple<ProductCardItemOld, ChangeDirection, Int>? = null

    /**
     * The first access creates the pager and starts collecting its page flow. Pages are therefore
     * handled only from the first loadProductByCategoryCode call onward.
     */
    private val productLoader: PageLoader<ProductsInfo, Product> by lazy {
        createProductsPager()
    }

    /**
     * Category context from saved state. It is replaced whole when a category with children or a
     * subcategory is picked, and its breadcrumbs feed navigation and tracking.
     */
    internal var selectedCategory: SelectedCategory? = savedStateHandle.get("SELECTED_CATEGORY")
    private var categoryCodeDeepLink: String? = savedStateHandle.get("ARG_CATEGORY_CODE_DEEP_LINK")

    /**
     * The sort options returned by loadSortList. resetFilters hands them to the screen.
     */
    private var filters: List<ProductSortType> = listOf()

    val categoryItemsLiveData = MutableLiveData<List<CategoryItem>>()
    val productItemsLiveData = MutableLiveData<List<ProductCartItem>>()

    val groupedProductItemsLiveData = MutableLiveData<List<ProductCardItemOld>>()

    val filtersEnabledLiveData = MutableLiveData<Pair<Boolean, Boolean>>()
    val sortNameEventLiveData = MutableLiveData<String>()
    val categoryNameEventLiveData = MutableLiveData<String>()
    val filterSelectionEventLiveData = SingleLiveEvent<List<ProductSortType>>()
    val filtersAppliedEventLiveData = SingleLiveEvent<FiltersInfo>()
    val productNavigationEventLiveData = SingleLiveEvent<ArticleInfo>()
    val itemsEventLiveData = SingleLiveEvent<List<IItem<out RecyclerView.ViewHolder>>>()
    val subcategoriesEventLiveData = SingleLiveEvent<List<SelectCategoryItem>>()
    val bannerEventLiveData = SingleLiveEvent<Unit>()
    private val screenStateLiveData = MutableLiveData<ContentState>()
    open val screenState: LiveData<ContentState> = screenStateLiveData
    val productDetailsEventLiveData = SingleLiveEvent<Unit>()
    val loadingStateLiveData = MutableLiveData<Pair<Boolean, Boolean>>()
    val cartEventLiveData = SingleLiveEvent<Unit>()
    val cartUpdateEventLiveData = SingleLiveEvent<Triple<Int, Int, Boolean>>()
    val snackbarEventLiveData = SingleLiveEvent<Unit>()
    val authEventLiveData = SingleLiveEvent<Unit>()
    val filtersVisibleLiveData = SingleLiveEvent<Boolean>()
    val sortVisibleLiveData = SingleLiveEvent<Boolean>()
    val moreButtonVisibleLiveData = SingleLiveEvent<Boolean>()
    val registrationEventLiveData = SingleLiveEvent<Unit>()
    val productCountLiveData = MutableLiveData<Int>()
    val emptyStateEventLiveData = SingleLiveEvent<Unit>()
    /**
     * Starts true, so the progress indicator is shown before anything has loaded.
     */
    val progressVisibilityLiveData = MutableLiveData(true)
    val adultConfirmationRequestEventLiveData = SingleLiveEvent<Boolean>()
    val adultConfirmationConfirmedEventLiveData = MutableLiveData<Boolean>()

    /**
     * Evaluated once at construction. It is true when the shop service's current value is Regular,
     * or when CatalogLevelFlag and CategoryChipsFlag both match. Later changes to the service are
     * not seen.
     */
    internal val isShopServiceRegular: Boolean =
        serviceInteractor.observeShopService().value is ShopService.Regular ||
            featuresManager.matches(CatalogLevelFlag) && featuresManager.matches(CategoryChipsFlag)

    /**
     * Cells whose cart request is running. The exception handlers read this list to know which
     * cells to roll back.
     */
    private val pendingProducts = ArrayList<ProductCartItem>()
    private val pendingGroupProducts = ArrayList<ProductCardItemOld>()
    private var loadState = LoadState.LOADING
    private val loadedGroupProducts = arrayListOf<ProductCardItemOld>()

    /**
     * Every product from each page of the current load, in order and without the trailing null
     * cells. Cart updates rebuild the visible cells from this list.
     */
    protected val loadedProducts = arrayListOf<Product?>()

    /**
     * Receives the visibility of product pictures and count flushes. It calls back with a position
     * and a list of products, which are reported as an impression.
     */
    private val cartActionsHandler = ProductCartActionHandler { position, products ->
        trackProductsImpression(position, products)
    }

    /**
     * Set to true by applyFilters and back to false on a category or subcategory change. While it
     * is true, onProductsPageReceived leaves the more-button visibility unchanged.
     */
    private var needFilterReset: Boolean? = false
    /**
     * True means the next received page replaces filtersInfo with the server's filters reset to
     * their full ranges. applyFilters clears it so that a reload keeps the user's choices.
     */
    private var shouldRefreshFilters: Boolean = true

    init {
        categoryNameEventLiveData.value = selectedCategory?.title
        // The adult confirmation request is raised exactly when the shop service counts as
        // regular.
        adultConfirmationRequestEventLiveData.value = isShopServiceRegular
        // Holds whether NewCardDesignFlag matched. Both exception handlers read it to choose which
        // list to roll back.
        adultConfirmationConfirmedEventLiveData.value = featuresManager.matches(NewCardDesignFlag)
        // This is called from init, so an override in a subclass runs before that subclass's own
        // property initializers.
        initSuspend()
    }

    /**
     * Before the base handling runs, the cells still waiting on a cart request are reset, using
     * the list that matches the card design.
     */
    override fun handleHttpException(exception: HttpException) {
        if (adultConfirmationConfirmedEventLiveData.value == true) {
            loadProductsCartItems()
        } else {
            loadGroupedItems()
        }

        super.handleHttpException(exception)
    }

    override fun handleCustomException(exception: NetworkException) {
        if (adultConfirmationConfirmedEventLiveData.value == true) {
            loadProductsCartItems()
        } else {
            loadGroupedItems()
        }

        super.handleCustomException(exception)
    }

    // Rolls back the items whose cart change was still pending when the request failed
    private fun loadProductsCartItems() {
        // Each pending item is matched to its current cell by product id, and that cell's index is
        // found by its first offer's id.
        val items = pendingProducts.map { pending ->
            productItemsLiveData.value?.firstOrNull { it.model?.id == pending.model?.id }
        }
        for (item in items) {
            val index = productItemsLiveData.value?.indexOfFirst {
                it.model?.firstOffer?.id == item?.model?.firstOffer?.id
            }
            if (index != null && index != -1) {
                // The screen is told the cell at this index stopped loading, and the cell's model
                // is given a count of 0 with progress cleared.
                cartUpdateEventLiveData.value = Triple(index, item?.pr?.productCount ?: 0, false)
                val listItem = productItemsLiveData.value?.get(index) ?: continue
                listItem.model = productItemsLiveData.value?.get(index)?.model
                    ?.copy(productCount = 0, isLoading = false)
            }
        }
        (pendingProducts as MutableCollection<ProductCartItem?>).removeAll(items)
    }

    /**
     * Does the same roll back as loadProductsCartItems for the grouped cells and
     * pendingGroupProducts.
     */
    private fun loadGroupedItems() {
        val items = pendingGroupProducts.map { pending ->
            groupedProductItemsLiveData.value?.firstOrNull { it.model?.id == pending.model?.id }
        }
        for (item in items) {
            val index = groupedProductItemsLiveData.value?.indexOfFirst {
                it.model?.firstOffer?.id == item?.model?.firstOffer?.id
            }
            if (index != null && index != -1) {
                cartUpdateEventLiveData.value = Triple(index, item?.product?.productCount ?: 0, false)
                val listItem = groupedProductItemsLiveData.value?.get(index) ?: continue
                listItem.model = groupedProductItemsLiveData.value?.get(index)?.model
                    ?.copy(productCount = 0, isLoading = false)
            }
        }
        (pendingGroupProducts as MutableCollection<ProductCardItemOld?>).removeAll(items.toSet())
    }

    private fun trackProductSelect(product: Product) {
        digineticaInteractor.trackCheckout(
            product.name,
            selectedCategory?.breadcrumbs.orEmpty().toMutableList(),
            product.code,
            product.productCount,
            product.trackingPrice(),
            "catalog_page"
        )
    }

    /**
     * Copies the model with the new count and progress flag, then emits the cell's index (matched
     * by identifier) with those values so that one row can be redrawn.
     */
    private fun setProductInCart(item: ProductCartItem, productCount: Int, inProgress: Boolean) {
        val myProduct = item.model
        item.model = myProduct?.copy(productCount = productCount, isLoading = inProgress)
        val index = productItemsLiveData.value?.indexOfFirst { it.identifier == item.identifier }
        index?.also {
            cartUpdateEventLiveData.value = Triple(it, productCount, inProgress)
        }
    }

    private fun setGroupProductInCart(
        item: ProductCardItemOld,
        productCount: Int,
        inProgress: Boolean
    ) {
        val myProduct = item.model
        item.model = myProduct?.copy(productCount = productCount, isLoading = inProgress)
        val index =
            groupedProductItemsLiveData.value?.indexOfFirst { it.identifier == item.identifier }
        index?.also {
            cartUpdateEventLiveData.value = Triple(it, productCount, inProgress)
        }
    }

    /**
     * Filters count as enabled when any range has moved off its bounds or any value is checked.
     * For example, a range with min 0 and max 100 set to 0..50 enables them. The product count is
     * published only when filters are enabled.
     */
    private fun updateFiltersState() {
        filtersInfo?.also { info ->
            val enabled =
                info.filters.any { it.minValue != it.fromValue || it.maxValue != it.toValue } or
                    info.filters.flatMap { it.values }.any { it.isChecked }
            filtersEnabledLiveData.value = Pair(enabled, true)
            if (enabled) productCountLiveData.value = info.productCount
        }
    }

    /**
     * Tracks a counter change. Calling it also clears both parked actions, so a replayed action is
     * not replayed again.
     */
    private fun trackCartChange(product: Product?, position: Int, operation: ChangeDirection) {
        pendingCartAction = null
        pendingGroupCartAction = null
        if (product == null) return
        val price = product.firstOffer?.currentPrice?.toString() ?: ""
        // INCREMENT is reported as 1 and anything else as -1.
        val direction = if (operation == ChangeDirection.INCREMENT) 1 else -1
        // The index is the product's position in whichever list the flag selects, found by product
        // id. It is an empty string when that list has no value, and "-1" when the product is not
        // in the list.
        val itemIndex = if (featuresManager.matches(NewCardDesignFlag)) {
            productItemsLiveData.value?.indexOfFirst { it.model?.id == product.id }?.toString()
        } else {
            groupedProductItemsLiveData.value?.indexOfFirst { it.model?.id == product.id }?.toString()
        } ?: ""
        // Which tracker is used depends on where the product was shown. Catalog products need a
        // selected category, promotion products are tracked only on increments, and other
        // locations are not tracked.
        when (product.analyticsData?.productLocation) {
            ProductLocation.CATALOG -> selectedCategory?.let { category ->
                analyticsCategory.trackAddressSelected(
                    category.selectedCategoryIdForAnalytics.toString(),
                    category.title,
                    product.id.toString(),
                    product.name,
                    price,
                    product.firstOffer?.previousPrice.toString(),
                    itemIndex,
                    direction,
                    isCompilationCategory()
                )
                appsFlyer.logStoreListFilter(product.id.toString(), product.name, price, position.toString())
            }
            ProductLocation.PROMOTIONS -> if (direction == 1) {
                product.analyticsData?.let { data ->
                    analyticsPromotions.logOrder(
                        data.promoName,
                        data.promoId,
                        product.id.toString(),
                        product.name,
                        price,
                        product.firstOffer?.previousPrice.toString(),
                        position.toString(),
                        product.isAdult.toString(),
                        itemIndex
                    )
                }
            }
            else -> Unit
        }
    }

    private fun trackPromotionClick(product: Product, analyticsData: AnalyticsData, index: String) {
        analyticsPromotions.logDelivery(
            analyticsData.promoName,
            analyticsData.promoId,
            product.id.toString(),
            product.name,
            product.firstOffer?.currentPrice.toString(),
            product.firstOffer?.previousPrice.toString(),
            product.productCount.toString(),
            product.isAdult.toString(),
            index
        )
    }

    /**
     * Wires one cell. Adult content counts as confirmed for authorized users.
     */
    private fun bindProductItem(item: ProductCartItem) {
        item.adultConfirmed = profileInteractor.isAuthorized()
        item.isSelectable = true
        // An unregistered user's tap raises the cart event, leaves the cell at 0 and parks the tap
        // for retryPendingCartAction. Any other session state goes straight to the cart.
        item.onOperation = { i, operation, index ->
            if (profileInteractor.getCurrentSession() == RegistrationState.UNREGISTERED) {
                cartEventLiveData.value = null
                setProductInCart(i, productCount = 0, inProgress = false)
                pendingCartAction = Triple(i, operation, index)
            } else {
                handleProductCartChange(i, operation, index)
            }
        }
        // This callback raises the auth event and resets the cell to 0 with no progress.
        item.onImageLoaded = {
            authEventLiveData.value = null
            setProductInCart(item, productCount = 0, inProgress = false)
        }
    }

    /**
     * Wires a grouped cell the same way bindProductItem wires a ProductCartItem, using that cell
     * type's listener names.
     */
    private fun bindGroupProductItem(item: ProductCardItemOld) {
        item.adultConfirmed = profileInteractor.isAuthorized()
        item.isSelectable = true
        item.operationListener = { i, operation, index ->
            if (profileInteractor.getCurrentSession() == RegistrationState.UNREGISTERED) {
                cartEventLiveData.value = null
                setGroupProductInCart(i, productCount = 0, inProgress = false)
                pendingGroupCartAction = Triple(i, operation, index)
            } else {
                handleGroupProductCartChange(i, operation, index)
            }
        }
        item.onClear = {
            authEventLiveData.value = null
            setGroupProductInCart(item, productCount = 0, inProgress = false)
        }
    }

    /**
     * Builds one entry per child category, falling back to the top categories when there are no
     * children, each with its sub-items.
     */
    internal fun buildCategoryItems(category: SelectedCategory): ArrayList<CategoryCountItem> {
        return ArrayList<CategoryCountItem>().apply {
            (category.childCategories ?: category.categories).forEach { category ->
                CategoryCountItem(
                    Triple(category.name, category.children.isNotEmpty(), category.code)
                ).let { catalogCategory ->
                    catalogCategory.identifier = category.id
                    // With CatalogLevelFlag on, sub-items are flattened one level. Children A
                    // (leaf) and B (with B1, B2) give the sub-items A, B1, B2. With the flag off
                    // the same input gives A, B.
                    if (featuresManager.matches(CatalogLevelFlag)) {
                        category.children.forEach { cat ->
                            if (cat.children.isEmpty()) {
                                catalogCategory.subItems.add(
                                    SubCategoryItem().apply {
                                        identifier = cat.id
                                        title = cat.name
                                    }
                                )
                            } else {
                                catalogCategory.subItems.addAll(
                                    cat.children.map { subCategory ->
                                        SubCategoryItem().apply {
                                            identifier = subCategory.id
                                            title = subCategory.name
                                        }
                                    }
                                )
                            }
                        }
                    } else {
                        catalogCategory.subItems.addAll(
                            category.children.map { cat ->
                                SubCategoryItem().apply {
                                    identifier = cat.id
                                    title = cat.name
                                }
                            }
                        )
                    }
                    add(catalogCategory)
                }
            }
        }
    }

    /**
     * Empties both product buffers but clears only the visible list of the current card design.
     * pageNumber goes back to INITIAL_INDEX so the next page counts as a first page.
     */
    private fun resetProducts() {
        loadedProducts.clear()
        loadedGroupProducts.clear()

        if (featuresManager.matches(NewCardDesignFlag)) {
            productItemsLiveData.value = emptyList()
        } else {
            groupedProductItemsLiveData.value = emptyList()
        }

        loadState = LoadState.LOADING
        pageNumber = INITIAL_INDEX
    }

    /**
     * The order matters. The category is resolved before any request reads currentCategoryCode.
     * Products and sort options then load in parallel and are both awaited before the cart is
     * observed.
     */
    open fun initSuspend() {
        launch {
            resolveInitialCategory()
            screenStateLiveData.value = ContentState.PROGRESS
            selectedCategory?.let { category ->
                analyticsCategory.trackError(
                    category.selectedCategoryIdForAnalytics.toString(),
                    category.selectedCategoryNameForAnalytics,
                    category.category == Category.Origin.COMPILATIONS
                )
            }
            // The job is stored so that updateProductsByCategory can cancel this first load if the
            // user changes the selection.
            productsLoadJob = launch { loadProductByCategoryCode(false) }
            val sortJob = launch { loadSortList() }
            joinAll(productsLoadJob!!, sortJob)
            // Collecting the cart does not end while the scope lives. Each emission stores the
            // cart and rebuilds the cells in place, so counts follow the cart.
            cartInteractor.observeCart().collect { data ->
                cartData = data
                // The cells follow the cart, whichever screen changed it (a cell's counter, the
                // product card): each is rebound with its count and its progress cleared.
                val catalog = AnalyticsData(ProductLocation.CATALOG, "", "")
                if (featuresManager.matches(NewCardDesignFlag)) {
                    productItemsLiveData.value = buildProductItems(productItemsLiveData.value, loadedProducts, catalog, reuseCurrentItems = true)
                } else {
                    groupedProductItemsLiveData.value = buildGroupedProductItems(groupedProductItemsLiveData.value, loadedProducts, catalog, reuseCurrentItems = true)
                }
            }
        }
    }

    /**
     * The selected index defaults to 0. With child categories it becomes the position of
     * selectedSubcategoryId; otherwise it is the position of selectedCategoryId among the top
     * categories. When there are no child categories and no categories list, nothing is shown.
     */
    private fun resolveInitialCategory() {
        val categories = selectedCategory?.categories
        val childCategories = selectedCategory?.childCategories
        var index = 0
        if (!childCategories.isNullOrEmpty()) {
            selectedCategory?.selectedSubcategoryId?.let { childId ->
                index = childCategories.indexOfFirst { it.id == childId }
            }
            showCategories(index, childCategories)
        } else {
            selectedCategory?.selectedCategoryId?.let { categoryId ->
                categories?.indexOfFirst { it.id == categoryId }?.let { index = it }
            }
            if (categories != null) {
                showCategories(index, categories)
            }
        }
    }

    fun isCompilationCategory(): Boolean = selectedCategory?.category == Category.Origin.COMPILATIONS

    /**
     * With items present, the category at the given index becomes current and is marked selected.
     * With none, code, name and id come from selectedCategory. The first value of
     * loadingStateLiveData records which of these happened.
     */
    private fun showCategories(selectedIndex: Int, list: List<Category>) {
        val categoryItems = list.map(::CategoryItem)
        if (categoryItems.isNotEmpty()) {
            currentCategoryCode = list[selectedIndex].code
            currentCategoryName = list[selectedIndex].name
            selectedCategoryId = list[selectedIndex].id
            categoryItems[selectedIndex].isSelected = true
            loadingStateLiveData.value = Pair(true, true)
        } else {
            selectedCategory?.selectedCategoryCode?.let { currentCategoryCode = it }
            selectedCategory?.title?.let { currentCategoryName = it }
            selectedCategory?.selectedCategoryId?.let { selectedCategoryId = it }
            loadingStateLiveData.value = Pair(false, true)
        }

        // A deep-link code made only of digits is matched against category ids, and any other code
        // against category codes. A match calls selectCategory, which resets sorting and filters
        // and reloads the products. The matched chip is the only one left selected.
        categoryCodeDeepLink?.let { code ->
            if (TextUtils.isDigitsOnly(code)) {
                categoryItems.forEach {
                    val categoryString = it.model.id == code.toLongOrNull()
                    if (categoryString) {
                        selectCategory(it)
                    }
                    it.isSelected = categoryString
                }
            } else {
                categoryItems.forEach {
                    val categoryString = it.model.code == categoryCodeDeepLink
                    if (categoryString) {
                        selectCategory(it)
                    }
                    it.isSelected = categoryString
                }
            }
        }

        // Published after the deep-link pass so the chips show its selection.
        categoryItemsLiveData.value = categoryItems

        // The title is re-sent only when child categories are being shown.
        selectedCategory?.takeIf { !it.childCategories.isNullOrEmpty() }?.also { selCat ->
            categoryNameEventLiveData.value = selCat.title
        }
    }

    /**
     * Switching category resets sort and filters and reloads. The current name stays the parent
     * title, not the chip's name.
     */
    fun selectCategory(item: CategoryItem) {
        val category = item.model
        selectedCategory?.also { selCat ->
            analyticsCategory.trackShopSelected(
                selCat.selectedCategoryIdForAnalytics.toString(),
                selCat.selectedCategoryNameForAnalytics,
                category.name,
                isCompilationCategory()
            )
            currentCategoryCode = category.code
            selectedCategoryId = category.id
            currentCategoryName = selCat.title
        }
        shouldRefreshFilters = true
        sortCode = null
        sortName = "Сортировка"
        filtersInfo = null
        needFilterReset = false
        sortVisibleLiveData.value = false
        filtersVisibleLiveData.value = false
        // The last breadcrumb is replaced with the chosen category's name. For example, [A, B]
        // becomes [A, Chosen].
        selectedCategory = selectedCategory?.copy(breadcrumbs = selectedCategory?.breadcrumbs?.dropLast(1)?.plus(item.model.name))
        // In a regular shop, a category with children is opened as its own level with its first
        // child preselected. resolveInitialCategory then rebuilds the chips and sets the current
        // code to that child.
        if (isShopServiceRegular && category.children.isNotEmpty()) {
            selectedCategory = SelectedCategory(
                title = category.name,
                categories = emptyList(),
                selectedCategoryId = category.id,
                selectedSubcategoryId = category.children.first().id,
                selectedCategoryCode = category.name,
                childCategories = category.children,
                selectedCategoryIdForAnalytics = selectedCategory?.selectedCategoryIdForAnalytics ?: category.id,
                selectedCategoryNameForAnalytics = selectedCategory?.selectedCategoryNameForAnalytics ?: category.name,
                breadcrumbs = selectedCategory?.breadcrumbs
            )

            resolveInitialCategory()
        }
        updateProductsByCategory()
    }

    /**
     * A new page is requested once the position is within half a page of the end. With 20 items
     * per page and 40 loaded, positions 30 and above trigger a load.
     */
    fun loadNextPageIfNeeded(position: Int) {
        if (position >= loadedProducts.size - (pageNumber / 2)) {
            launch {
                loadProductByCategoryCode(false)
            }
        }
    }

    /**
     * With reload set, the pager starts again from its first page before loading, and the products
     * loaded so far make way for its pages.
     */
    suspend fun loadProductByCategoryCode(reload: Boolean) {
        productLoader.apply {
            if (reload) reset()
            if (reload) loadedProducts.clear()
            loadNextPage()
        }
    }

    /**
     * The result is kept for resetFilters rather than published right away.
     */
    protected suspend fun loadSortList() {
        filters = productSortInteractor.getFilters()
    }

    /**
     * The request lambda reads the current code, filters and sort each time a page is fetched, so
     * later changes apply to later pages.
     */
    protected open fun createProductsPager(): PageLoaderImpl<ProductsInfo, Product> {
        val pager = PageLoaderImpl<ProductsInfo, Product>(
            { page -> productInteractor.searchProducts(currentCategoryCode, filtersInfo?.filters.orEmpty(), sortCode, page) },
            ProductsPageSource
        )
        launch {
            // Every successful result is forwarded. The filters are applied first so the page can
            // see the current filtersInfo. A page is treated as a reset while pageNumber is still
            // INITIAL_INDEX.
            pager.getPageFlow().collect { result ->
                (result as? Result.Success)?.let { page ->
                    page.pages.forEach { info ->
                        applyFilterResponse(info)
                        // Placeholder cells trail the products only while another page is to come.
                        onProductsPageReceived(info, pageNumber == INITIAL_INDEX, !page.hasMore, null)
                    }
                }
            }
        }
        return pager
    }

    /**
     * The session check runs in its own coroutine, and the products reload at the same time
     * without waiting for it.
     */
    fun onAdultSelected() {
        launch { profileInteractor.checkSession() }
        updateProductsByCategory()
    }

    fun trackCatalogOpened() {
        analyticsCategory.trackSessionEnd(isCompilationCategory())
    }

    /** Shows the all-categories view in place of the products (see CategoriesSelectionClickLambda). */
    fun onCategoriesSelectionClick(visible: Boolean) {
        CategoriesSelectionClickLambda(this, visible)()
    }

    fun reloadCategories() {
        launch {
            loadProductByCategoryCode(true)
        }
    }

    fun trackCategoryClick(category: CategoryItem) {
        val model = category.model
        selectedCategory?.also { selCat ->
            analyticsCategory.trackCartAdded(
                selCat.selectedCategoryIdForAnalytics.toString(),
                selectedCategory?.selectedCategoryNameForAnalytics.orEmpty(),
                model.name,
                selCat.category == Category.Origin.COMPILATIONS
            )
        }
    }

    fun trackFilterSelected(nameCategory: String) {
        analyticsCategory.trackCheckoutStarted(
            selectedCategory?.selectedCategoryIdForAnalytics.toString(),
            selectedCategory?.selectedCategoryNameForAnalytics.orEmpty(),
            nameCategory,
            isCompilationCategory()
        )
    }

    fun trackSortSelected(nameCategory: String) {
        analyticsCategory.trackRetry(
            selectedCategory?.selectedCategoryIdForAnalytics.toString(),
            selectedCategory?.selectedCategoryNameForAnalytics.orEmpty(),
            nameCategory,
            isCompilationCategory()
        )
    }

    fun trackSearchOpened() {
        analyticsCategory.trackMapMoved(isCompilationCategory())
    }

    /**
     * Resets sort and filters like selectCategory. The parent id falls back to 0 when the item has
     * no parent.
     */
    fun selectSubcategory(item: SubCategoryItem) {
        val subCategoryId = item.identifier
        val parentId = item.parent?.identifier ?: 0L
        shouldRefreshFilters = true
        sortCode = null
        sortName = "Сортировка"
        filtersInfo = null
        needFilterReset = false
        sortVisibleLiveData.value = false
        filtersVisibleLiveData.value = false
        // The category whose children contain the selected subcategory
        val category = selectedCategory?.categories
            ?.firstOrNull { parent -> parent.children.any { it.id == subCategoryId } }
        // When no top category contains the subcategory, selectedCategory is kept and the current
        // category reloads with its sort and filters reset.
        if (category != null) {
            analyticsCategory.trackShopSelected(
                selectedCategory?.selectedCategoryIdForAnalytics.toString(),
                selectedCategory?.selectedCategoryNameForAnalytics.orEmpty(),
                category.name,
                isCompilationCategory()
            )
            // The parent becomes the shown level with the subcategory selected.
            // resolveInitialCategory then makes the subcategory's code current before the reload.
            selectedCategory = SelectedCategory(
                title = category.name,
                categories = emptyList(),
                selectedCategoryId = parentId,
                selectedSubcategoryId = subCategoryId,
                childCategories = category.children,
                selectedCategoryIdForAnalytics = selectedCategory?.selectedCategoryIdForAnalytics ?: category.id,
                selectedCategoryNameForAnalytics = selectedCategory?.selectedCategoryNameForAnalytics ?: category.name
            )

            resolveInitialCategory()
        }
        updateProductsByCategory()
    }

    /**
     * Stores the user's filters and turns off refreshing from responses, so the reload does not
     * overwrite them. needFilterReset also stops pages from changing the more button.
     */
    fun applyFilters(filtersInfo: FiltersInfo) {
        this.filtersInfo = filtersInfo
        updateFiltersState()
        sortNameEventLiveData.value = sortName
        shouldRefreshFilters = false
        needFilterReset = true
        updateProductsByCategory()
    }

    /**
     * When shown with known filters, an empty filter list raises the empty-state event and any
     * other list sends the filters to the screen. When hidden, it raises the registration event.
     * With no filtersInfo, a visible page does nothing.
     */
    fun onFilterPageLoaded(isFilterVisible: Boolean) {
        if (isFilterVisible) {
            val info = filtersInfo
            if (info != null) {
                analyticsCategory.trackPickupToggle(isCompilationCategory())
                if (info.filters.isEmpty()) {
                    emptyStateEventLiveData.value = null
                } else {
                    filtersAppliedEventLiveData.value = info
                }
            }
        } else {
            registrationEventLiveData.value = null
        }
    }

    /**
     * The count and product go to cartActionsHandler, which may report the pending impressions.
     */
    fun updateProductCartCount(count: Int, product: Product) {
        cartActionsHandler.flush(count, product)
    }

    /**
     * Replays the parked tap for the current card design, but only once the session is REGISTERED.
     * Replaying goes through trackCartChange, which clears the parked tap.
     */
    fun retryPendingCartAction() {
        if (featuresManager.matches(NewCardDesignFlag)) {
            pendingCartAction?.let { (item, operation, index) ->
                if (profileInteractor.getCurrentSession() == RegistrationState.REGISTERED) {
                    handleProductCartChange(item, operation, index)
                }
            }
        } else {
            pendingGroupCartAction?.let { (item, operation, index) ->
                if (profileInteractor.getCurrentSession() == RegistrationState.REGISTERED) {
                    handleGroupProductCartChange(item, operation, index)
                }
            }
        }
    }

    /**
     * An unauthorized user opening an adult product gets the auth event instead of navigation.
     * Promotion clicks are tracked in either case. Cells without a product are ignored.
     */
    fun onProductClicked(item: ProductCartItem, analyticsData: AnalyticsData, position: Int) {
        val product: Product = item.pr ?: return
        if (!profileInteractor.isAuthorized() && product.isAdult) {
            authEventLiveData.value = null
        } else {
            productNavigationEventLiveData.value = ArticleInfo(product.code, selectedCategory?.breadcrumbs)
        }
        if (analyticsData.productLocation == ProductLocation.PROMOTIONS) {
            trackPromotionClick(product, analyticsData, position.toString())
        }
    }

    /**
     * Works like onProductClicked, for grouped cells.
     */
    fun onGroupProductClicked(item: ProductCardItemOld, analyticsData: AnalyticsData, position: Int) {
        val product: Product = item.product ?: return
        if (!profileInteractor.isAuthorized() && product.isAdult) {
            authEventLiveData.value = null
        } else {
            productNavigationEventLiveData.value = ArticleInfo(product.code, selectedCategory?.breadcrumbs)
        }
        if (analyticsData.productLocation == ProductLocation.PROMOTIONS) {
            trackPromotionClick(product, analyticsData, position.toString())
        }
    }

    fun onRegistrationApproved() {
        launch {
            authInteractor.removeBriveVia(SealedMarker.FailureMarker)
        }
    }

    fun onCheckoutOpened() {
        analyticsCategory.trackMarkerTapped(isCompilationCategory())
        productDetailsEventLiveData.value = null
    }

    fun trackFilterOpened() {
        analyticsCategory.trackSheetExpanded(isCompilationCategory())
    }

    /**
     * Reports the reset, then sends the sort options from loadSortList to the screen.
     */
    fun resetFilters() {
        analyticsCategory.onMapModeChanged(isCompilationCategory())
        analyticsCategory.onRetryVisibilityChanged(isCompilationCategory())
        filterSelectionEventLiveData.value = filters
    }

    /**
     * Choosing the current sort again does nothing. A new sort is tracked, published and reloads
     * the products.
     */
    fun changeSort(sortCode: String, name: String) {
        if (this.sortCode != sortCode) {
            analyticsCategory.trackSearchResult(name, isCompilationCategory())
            this.sortCode = sortCode
            sortName = name
            sortNameEventLiveData.value = name
            updateProductsByCategory()
        }
    }

    fun trackPageOpened() {
        digineticaInteractor.trackScreen("catalog_page")
    }

    /**
     * The picture count is the gallery size, or, with no galleries, 1 for a non-empty picture and
     * 0 otherwise. For promotions the cart size is the number of cart lines, with 0 when no cart
     * is known.
     */
    private fun trackProductAddToCart(product: Product, position: Int, isAdultConfirmed: Boolean?) {
        when (product.analyticsData?.productLocation) {
            ProductLocation.CATALOG -> analyticsCategory.trackShopDetails(
                selectedCategory?.selectedCategoryIdForAnalytics.toString(),
                selectedCategory?.selectedCategoryNameForAnalytics ?: "",
                product.id.toString(),
                product.name,
                product.firstOffer?.previousPrice?.toString() ?: "",
                product.firstOffer?.currentPrice?.toString() ?: "",
                position.toString(),
                product.productCount.toString(),
                product.galleries?.size ?: if (product.picture.isNotEmpty()) 1 else 0,
                isAdultConfirmed ?: false,
                isCompilationCategory(),
                product.code
            )
            ProductLocation.PROMOTIONS -> product.analyticsData?.let { data ->
                analyticsPromotions.logExchange(
                    data.promoName,
                    data.promoId,
                    product.id.toString(),
                    product.name,
                    product.firstOffer?.previousPrice?.toString() ?: "",
                    product.firstOffer?.currentPrice?.toString() ?: "",
                    (cartData?.carts?.size ?: 0).toString(),
                    product.isAdult.toString(),
                    position.toString(),
                    product.code
                )
            }
            else -> Unit
        }
    }

    /**
     * Lets subclasses supply the cart that cartItemCount reads.
     */
    protected fun setCartData(cartData: CartData?) {
        this.cartData = cartData
    }

    /**
     * Cancelling the previous job stops an in-flight load for the old selection before the reset
     * and reload from page one.
     */
    private fun updateProductsByCategory() {
        productsLoadJob?.cancel()
        productsLoadJob = launch {
            resetProducts()
            screenStateLiveData.value = ContentState.PROGRESS
            loadProductByCategoryCode(true)
        }
    }

    /**
     * With reuseCurrentItems false, a new cell is made for every entry, including the null padding
     * entries. With it true, the existing cells are kept and refreshed from the product with the
     * same id, or emptied when none matches. Without current cells, the result is empty.
     */
    protected fun buildProductItems(
        currentItems: List<ProductCartItem>?,
        products: ArrayList<Product?>,
        analyticsData: AnalyticsData?,
        reuseCurrentItems: Boolean
    ): List<ProductCartItem> = if (!reuseCurrentItems) {
        products.map { product ->
            val newCount = cartItemCount(product)
            postCartCountUpdate(newCount, product)
            ProductCartItem(product?.copy(productCount = newCount, isLoading = false)).apply {
                bindProductItem(this)
                if (model?.analyticsData == null) {
                    model?.analyticsData = analyticsData
                }
            }
        }
    } else if (currentItems != null) {
        currentItems.map { item ->
            val product = products.find { it?.id == item.pr?.id }
            val newCount = cartItemCount(product)
            postCartCountUpdate(newCount, product)
            item.apply {
                model = product?.copy(productCount = newCount, isLoading = false)
                // The cell's own product also gets the new count, in addition to the copied model.
                this.pr?.productCount = newCount
                bindProductItem(this)
                if (model?.analyticsData == null) {
                    model?.analyticsData = analyticsData
                }
            }
        }
    } else {
        emptyList()
    }.apply {
        forEach {
            it.onPictureLoaded = { item, visible -> setProductSelectedState(item, visible) }
        }
    }

    /**
     * Works like buildProductItems, for ProductCardItemOld cells.
     */
    protected fun buildGroupedProductItems(
        currentItems: List<ProductCardItemOld>?,
        products: ArrayList<Product?>,
        analyticsData: AnalyticsData?,
        reuseCurrentItems: Boolean
    ): List<ProductCardItemOld> = if (!reuseCurrentItems) {
        products.map { product ->
            val newCount = cartItemCount(product)
            postCartCountUpdate(newCount, product)
            ProductCardItemOld(product?.copy(productCount = newCount, isLoading = false)).apply {
                bindGroupProductItem(this)
                if (model?.analyticsData == null) {
                    model?.analyticsData = analyticsData
                }
            }
        }
    } else if (currentItems != null) {
        currentItems.map { item ->
            val product = products.find { it?.id == item.product?.id }
            val newCount = cartItemCount(product)
            postCartCountUpdate(newCount, product)
            item.apply {
                model = product?.copy(productCount = newCount, isLoading = false)
                this.product?.productCount = newCount
                bindGroupProductItem(this)
                if (model?.analyticsData == null) {
                    model?.analyticsData = analyticsData
                }
            }
        }
    } else {
        emptyList()
    }.apply {
        forEach {
            it.pictureLoadedListener = { item, visible -> setGroupProductSelectedState(item, visible) }
        }
    }

    /**
     * Finds the product's row in the visible list by its first offer's id and emits its count with
     * progress off. Products not in the list emit nothing.
     */
    private fun postCartCountUpdate(count: Int, product: Product?) {
        val items: List<ModelAbstractItem<*, *>>? = if (featuresManager.matches(NewCardDesignFlag)) {
            productItemsLiveData.value
        } else {
            groupedProductItemsLiveData.value
        }
        val index = items?.indexOfFirst { (it.model as Product?)?.firstOffer?.id == product?.firstOffer?.id }
        if (index != null && index != -1) {
            cartUpdateEventLiveData.value = Triple(index, count, false)
        }
    }

    /**
     * Returns the quantity of the cart line whose offer id matches the product's first offer. It
     * is 0 with no cart, no offer or no matching line.
     */
    private fun cartItemCount(product: Product?): Int {
        return cartData?.carts?.firstOrNull { cart ->
            val offer = product?.firstOffer
            offer != null && cart.offerId == offer.id
        }?.quantity ?: 0
    }

    /**
     * Ranges from the server are reset to their full span before being kept, so a new category
     * starts with no active range.
     */
    protected fun applyFilterResponse(data: ProductsInfo) {
        if (shouldRefreshFilters) {
            for (filter in data.filters) {
                if (filter.type is ProductFilter.FilterType.Range) {
                    filter.fromValue = filter.minValue
                    filter.toValue = filter.maxValue
                }
            }
            filtersInfo = FiltersInfo(
                selectedCategory?.selectedCategoryIdForAnalytics.toString(),
                currentCategoryCode,
                currentCategoryName,
                selectedCategory?.title.orEmpty(),
                data.count,
                data.filters
            )
        }
        // After the first page only, later pages leave filtersInfo alone. The enabled state and
        // sort name are re-sent for every page.
        shouldRefreshFilters = false
        updateFiltersState()
        sortNameEventLiveData.value = sortName
    }

    /**
     * Appends the page to loadedProducts and rebuilds all cells from scratch with the cart counts.
     * isPhoneLimited true means no padding is added.
     */
    protected fun onProductsPageReceived(
        data: ProductsInfo,
        reset: Boolean,
        isPhoneLimited: Boolean,
        analyticsData: AnalyticsData?
    ) {
        loadedProducts.addAll(data.products)
        // Only the first page of a load sets the prefetch distance, raises the snackbar event and
        // picks CONTENT or EMPTY. The state is posted, not set directly.
        if (reset) {
            pageNumber = data.pageSize
            snackbarEventLiveData.value = null
            val contentState = if (loadedProducts.isNotEmpty()) {
                ContentState.CONTENT
            } else {
                ContentState.EMPTY
            }
            if (contentState == ContentState.CONTENT) {
                analyticsCategory.trackBannerShown(isCompilationCategory())
                analyticsCategory.trackListOpened(isCompilationCategory())
            }
            screenStateLiveData.postValue(contentState)
        }
        // The more button is shown when the category has more than 4 products, except after the
        // user has applied filters.
        if (needFilterReset == false) {
            moreButtonVisibleLiveData.value = data.count > 4
        }
        var adapterList = loadedProducts
        if (!isPhoneLimited) {
            // Trailing empty cells keep the grid rows filled
            val padding = if (adapterList.size % 2 != 0) 3 else 2
            val list = ArrayList<Product?>(adapterList.size + padding)
            list.addAll(adapterList)
            list.addAll(arrayOfNulls<Product>(padding))
            adapterList = list
        }
        if (featuresManager.matches(NewCardDesignFlag)) {
            productItemsLiveData.value = buildProductItems(
                productItemsLiveData.value,
                adapterList,
                analyticsData,
                reuseCurrentItems = false
            )
        } else {
            groupedProductItemsLiveData.value = buildGroupedProductItems(
                groupedProductItemsLiveData.value,
                adapterList,
                analyticsData,
                reuseCurrentItems = false
            )
        }
    }

    /**
     * Tracking runs first and clears any parked tap. The cell stays in pendingProducts while the
     * cart request runs. If the request fails, the cell remains there for the exception handlers
     * to roll back.
     */
    private fun handleProductCartChange(item: ProductCartItem, direction: ChangeDirection, result: Int) {
        val product = item.pr
        trackCartChange(product, result, direction)
        launch {
            pendingProducts.add(item)
            if (product != null) {
                changeProductCount(product, result)
                trackProductAddToCart(product, result, null)
            }
            pendingProducts.remove(item)
        }
    }

    /**
     * Works like handleProductCartChange, for grouped cells and pendingGroupProducts.
     */
    private fun handleGroupProductCartChange(item: ProductCardItemOld, direction: ChangeDirection, result: Int) {
        val product = item.product
        trackCartChange(product, result, direction)
        launch {
            pendingGroupProducts.add(item)
            if (product != null) {
                changeProductCount(product, result)
                trackProductAddToCart(product, result, null)
            }
            pendingGroupProducts.remove(item)
        }
    }

    /**
     * Visibility changes are forwarded only for cells with a product, so padding cells are
     * skipped.
     */
    private fun setProductSelectedState(item: ProductCartItem, selected: Boolean) {
        val innerProduct = item.pr
        if (innerProduct != null) {
            cartActionsHandler.onVisibilityChanged(innerProduct, selected)
        }
    }

    private fun setGroupProductSelectedState(item: ProductCardItemOld, selected: Boolean) {
        val innerProduct = item.product
        if (innerProduct != null) {
            cartActionsHandler.onVisibilityChanged(innerProduct, selected)
        }
    }

    /**
     * The counter's new count goes to the cart: a product already in the cart gets its line
     * updated, a new one is added.
     */
    private suspend fun changeProductCount(product: Product, count: Int) {
        // A product without an offer leaves the cart unchanged. Whether the product is already in
        // the cart is checked against the cart most recently received.
        val offerId = product.firstOffer?.id ?: return
        if (cartItemCount(product) > 0) {
            cartInteractor.setProductQuantity(offerId, count)
        } else {
            cartInteractor.changeItemCount(offerId, count)
        }
    }

    /** A page of products as the pager counts it. */
    private object ProductsPageSource : PageLoaderImpl.PageSource<ProductsInfo, Product> {
        /**
         * The pager gets the total count, the page size and the products from each response, with
         * null as the first value.
         */
        override fun fetchPage(page: ProductsInfo) =
            PageLoaderImpl.PageInfo(null, page.count, page.pageSize, page.products)
    }

    /**
     * Reports a batch of shown products with the current breadcrumbs and category id, sending only
     * the product codes.
     */
    private fun trackProductsImpression(length: Int, products: List<Product>) {
        digineticaInteractor.trackOrder(
            selectedCategory?.breadcrumbs.orEmpty().toMutableList(),
            length,
            selectedCategoryId,
            ArrayList(products.map { it.code })
        )
    }
}
