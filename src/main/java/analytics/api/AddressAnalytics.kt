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
        street: String,
        house: String,
        apartment: String,
        cityId: String,
        isDefault: Boolean,
        city: String
    )

    /**
     * Логирует детали адреса.
     */
    fun logAddressDetails(
        street: String,
        building: String,
        city: String,
        entrance: String,
        floor: String,
        apartment: String,
        comment: String
    )

    /**
     * Логирует отображение адреса в списке.
     */
    fun logAddressListed(fullAddress: String, items: List<*>, id: String)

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
    fun logAddressGeo(userId: String, addressId: String, cityId: String, rpLatitude: String, rpLatitude2: String, latitude: String, longitude: String, position: Int)

    /**
     * Логирует выбор подсказки адреса.
     */
    fun logAddressSuggested(list: String, selectAddressTap: String, items: List<*>, source: String)
}
