/*
 * Declares address storage: saved delivery addresses, the current address, the delivery type and
 * the pickup address. The current address and the delivery type each come both as an observable
 * flow and as a direct read or setter, so callers can either subscribe or sample the value once.
 */
package repository

public abstract interface AddressRepository {

    public abstract fun observeAddresses(): kotlinx.coroutines.flow.Flow<ru.sysavik.client.entity.pickup.PickupAddress>

    public abstract suspend fun saveAddress(p0: ru.sysavik.client.entity.Address)

    /**
     * City, street and house, then latitude and longitude; answers the address made (or saved on the
     * server for a registered user).
     */
    public abstract suspend fun createAddress(p0: String, p1: String, p2: String, p3: Double, p4: Double): ru.sysavik.client.entity.Address

    public abstract suspend fun getAddresses(): List<ru.sysavik.client.entity.Address>

    public abstract fun observeCurrentAddress(): kotlinx.coroutines.flow.Flow<ru.sysavik.client.entity.Address?>

    public abstract fun setCurrentAddress(p0: ru.sysavik.client.entity.Address): Unit

    /**
     * A StateFlow, so collectors get the latest delivery type at once, and its value can be read
     * without suspending.
     */
    public abstract fun getDeliveryType(): kotlinx.coroutines.flow.StateFlow<app.checkout.DeliveryType>

    public abstract fun setDeliveryType(p0: app.checkout.DeliveryType)

    public abstract fun getPickupAddress(): ru.sysavik.client.entity.pickup.PickupAddress

    public abstract suspend fun removeAddressById(p0: Long)

    public abstract fun getCurrentAddress(): ru.sysavik.client.entity.Address?
}
