package analytics.api

/**
 * Аналитика списка магазинов.
 */
interface StoreListAnalytics {
    /**
     * Логирует открытие списка магазинов.
     */
    fun logStoreListOpened()

    /**
     * Логирует выбор магазина.
     */
    fun logStoreListItem(city: String, itemName: String, market: String, price: String)

    /**
     * Логирует открытие деталей магазина.
     */
    fun logStoreListDetails(action: String, storeId: String, sku: String, address: String, source: String, screen: String, items: List<*>)

    /**
     * Логирует фильтр списка магазинов.
     */
    fun logStoreListFilter(filterName: String, filterCategory: String, filterProperty: String, city: String)

    /**
     * Логирует поиск в списке магазинов.
     */
    fun logStoreListSearch(query: String, found: String, analyticsAction: String, categoryLabel: String)

    /**
     * Логирует выбор элемента списка магазинов.
     */
    fun logStoreListSelected(product: String, site: String, products: List<String>, source: String)

    /**
     * Логирует отображение на карте.
     */
    fun logStoreListMapped(sku: String, price: String, skus: List<String>, source: String)

    /**
     * Логирует сортировку списка магазинов.
     */
    fun logStoreListSorted(
        products: List<String>,
        sortType: String,
        analyticsFromType: String,
        city: String,
        cityFromId: String,
        sortDirection: String
    )

    /**
     * Логирует пустой список магазинов.
     */
    fun logStoreListEmpty()

    /**
     * Логирует обновление списка магазинов.
     */
    fun logStoreListRefreshed(
        items: List<String>,
        latitude: String,
        longitude: String,
        accuracy: String,
        address: String,
        source: String
    )

    /**
     * Логирует закрытие списка магазинов.
     */
    fun logStoreListClosed()

    /**
     * Логирует ошибку списка магазинов.
     */
    fun logStoreListError(analyticsCard: String, errorType: String, location: String, sysavikStory: String)
}
