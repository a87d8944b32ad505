package analytics.api

/**
 * Аналитика списка адресов.
 */
interface AddressAnalytics {
    /**
     * Логирует открытие экрана адреса.
     */
    fun logAddressOpened()

    /**
     * Логирует редактирование адреса.
     */
    fun logAddressEdited(storeId: String, street: String, number: String, cityId: String)

    /**
     * Логирует сохранение адреса.
     */
    fun logAddressSaved(
        productId: String,
        productName: String,
        oldPrice: String?,
        price: String,
        couponActivated: Boolean,
        cartSum: String?
    )

    /**
     * Логирует детали адреса.
     */
    fun logAddressDetails(
        productId: String,
        productName: String,
        index: String?,
        searchText: String,
        price: String?,
        oldPrice: String?,
        value: String
    )

    /**
     * Логирует отображение адреса в списке.
     */
    fun logAddressListed(cartSum: String?, products: List<String>, couponCode: String?)

    /**
     * Логирует удаление адреса.
     */
    fun logAddressDeleted(address: String)

    /**
     * Логирует сохранение адреса по умолчанию.
     */
    fun logAddressDefault(id: String, postAddress: String, setDefaultAddress: Boolean)

    /**
     * Логирует геоданные адреса.
     */
    fun logAddressGeo(productId: String, productName: String, index: String?, searchText: String, price: String?, oldPrice: String?, value: String, add: Int)

    /**
     * Логирует выбор подсказки адреса.
     */
    fun logAddressSuggested(paymentType: String?, orderId: String, products: List<String>, couponCode: String)
}
