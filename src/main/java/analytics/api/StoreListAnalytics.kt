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
    fun logStoreListDetails(paymentType: String?, orderId: String, couponCode: String, cartBonus: String, cartSum: String?, deliveryType: String?, products: List<String>)

    /**
     * Логирует фильтр списка магазинов.
     */
    fun logStoreListFilter(productId: String, productName: String, price: String?, value: String)

    /**
     * Логирует поиск в списке магазинов.
     */
    fun logStoreListSearch(query: String, found: String, analyticsAction: String, categoryLabel: String)

    /**
     * Логирует выбор элемента списка магазинов.
     */
    fun logStoreListSelected(cartSum: String?, couponCode: String, products: List<String>, deliveryType: String?)

    /**
     * Логирует отображение на карте.
     */
    fun logStoreListMapped(cartSum: String?, couponCode: String?, products: List<String>, deliveryType: String?)

    /**
     * Логирует сортировку списка магазинов.
     */
    fun logStoreListSorted(
        productsId: List<String>,
        orderId: String,
        couponCode: String,
        paymentType: String?,
        cartSum: String?,
        cartBonus: String
    )

    /**
     * Логирует пустой список магазинов.
     */
    fun logStoreListEmpty()

    /**
     * Логирует обновление списка магазинов.
     */
    fun logStoreListRefreshed(
        productsId: List<String>,
        orderId: String,
        couponCode: String,
        paymentType: String?,
        cartSum: String?,
        cartBonus: String
    )

    /**
     * Логирует закрытие списка магазинов.
     */
    fun logStoreListClosed()

    /**
     * Логирует ошибку списка магазинов.
     */
    fun logStoreListError(productId: String, productName: String, price: String?, value: String)
}
