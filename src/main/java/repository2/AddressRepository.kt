/*
 * Declares suspend calls to save, search, list, update and remove addresses, with flows of the
 * current address and the pickup address. It also exposes a StateFlow of DeliveryType with a
 * setter, plus synchronous getters for the current address and the pickup address.
 */
package repository2

import app.checkout.DeliveryType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.pickup.PickupAddress

interface AddressRepository {

    suspend fun saveAddress(address: Address)

    /**
     * Turns a query and a latitude and longitude into one non-null Address.
     */
    suspend fun searchAddress(
        src: String,
        dest: String,
        query: String,
        latitude: Double,
        longitude: Double
    ): Address

    suspend fun getAddresses(): List<Address>

    suspend fun observePickupAddress(): Flow<PickupAddress>

    suspend fun observeAddress(): Flow<Address?>

    suspend fun updateAddress(address: Address)

    fun observeAddressState(): StateFlow<DeliveryType>

    fun setAddressState(deliveryType: DeliveryType)

    fun getPickupAddress(): PickupAddress

    suspend fun removeAddressById(id: Long)

    /**
     * Synchronous and nullable, unlike the suspend getAddresses.
     */
    fun getAddress(): Address?
}
