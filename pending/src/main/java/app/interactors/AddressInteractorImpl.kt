package app.interactors

import app.checkout.DeliveryType
import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import repository2.AddressRepository
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.pickup.PickupAddress

/**
 * Suspend calls run on the dispatcher from DispatcherHolder; the non-suspend methods call the
 * repository on the caller's thread.
 */
internal class AddressInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val repository: AddressRepository,
) : AddressInteractor {

    override suspend fun editAddress(address: Address) {
        withContext(dispatchers.getDispatcher()) {
            // Matching ignores id, so an address already in the list is reused instead of being
            // saved a second time.
            val currentAddress =
                getAddresses().find { it.isEqualsExceptId(address) }

            when (currentAddress) {
                // Only an address not yet in the list is saved; either way it then becomes the
                // current address.
                null -> {
                    repository.saveAddress(address = address)
                    changeCurrentAddress(address = address)
                }

                else -> changeCurrentAddress(address = currentAddress)
            }
        }
    }

    override suspend fun addAddressToProfile(
        street: String,
        building: String,
        apartment: String,
        latitude: Double,
        longitude: Double,
    ): Address {
        // The id is 0 here because isEqualsExceptId ignores it, so this object serves only as a
        // match key.
        val address =
            Address(
                id = 0L,
                addressLatitude = latitude,
                addressLongitude = longitude,
                street = street,
                building = building,
                apartment = apartment
            )
        return withContext(dispatchers.getDispatcher()) {
            try {
                val currentAddress =
                    getAddresses().find { it.isEqualsExceptId(address) }
                // A matching saved address is returned as-is, skipping the repository search.
                if (currentAddress != null) return@withContext currentAddress
                return@withContext repository.searchAddress(
                    street = street,
                    building = building,
                    apartment = apartment,
                    latitude = latitude,
                    longitude = longitude,
                )
            } catch (exc: IllegalStateException) {
                // Log and retry the lookup once
                AppLogger.e(exc)
                // Only an IllegalStateException leads here; the search is tried once more, and a
                // second failure propagates to the caller.
                return@withContext repository.searchAddress(
                    street = street,
                    building = building,
                    apartment = apartment,
                    latitude = latitude,
                    longitude = longitude,
                )
            }
        }
    }

    override suspend fun getAddresses(
    ): List<Address> =
        withContext(dispatchers.getDispatcher()) {
            repository.getAddresses()
        }

    override suspend fun getPickupAddressFlow(): Flow<PickupAddress> =
        withContext(dispatchers.getDispatcher()) {
            repository.observeAddresses()
        }

    override suspend fun getCurrentAddressFlow(): Flow<Address> =
        withContext(dispatchers.getDispatcher()) {
            repository.observeSelectedAddress()
        }

    override suspend fun changeCurrentAddress(
        address: Address
    ) {
        withContext(dispatchers.getDispatcher()) {
            repository.selectAddress(
                address = address
            )
        }
    }

    /**
     * Not suspend and not moved to the dispatcher, so any thread can read this StateFlow directly.
     */
    override fun observeAddressState(
    ): StateFlow<DeliveryType?> =
        repository.observeAddressChanges()

    override fun setAddressState(type: DeliveryType) {
        repository.setAddress(type)
    }

    override fun getPickupAddress(
    ): PickupAddress =
        repository.getPickupAddress()

    override suspend fun removeAddressById(
        addressId: Long
    ) = withContext(dispatchers.getDispatcher()) {
        repository.removeAddressById(addressId)
    }

    override fun getAddress(
    ): Address =
        repository.getCurrentAddress()
}
