/*
 * Passes calls between callers and the address repository, and runs each suspend call on the
 * holder's dispatcher. Saving and searching both scan the stored addresses with isEqualsExceptId,
 * so an address that is already stored is reused rather than added again. Saving always ends by
 * making the chosen address the current one through updateAddress. The delivery-type,
 * pickup-address and current-address getters call the repository directly.
 */
package app.interactors

import app.checkout.DeliveryType
import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import interactor.AddressInteractor
import kotlinx.coroutines.withContext
import logging.AppLogger
import repository.AddressRepository
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.pickup.PickupAddress

internal class AddressInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val repository: AddressRepository,
) : AddressInteractor {

    /**
     * An address that matches a stored one in every field except id counts as already stored, and
     * that stored copy becomes current with its own id. A new address is saved first and then made
     * current as it was passed in.
     */
    override suspend fun saveAddress(address: Address) {
        withContext(dispatchers.dispatcher) {
            val currentAddress =
                getAddresses().find { it.isEqualsExceptId(address) }

            when (currentAddress) {
                null -> {
                    repository.saveAddress(address)
                    updateAddress(address = address)
                }

                else -> updateAddress(address = currentAddress)
            }
        }
    }

    override suspend fun searchAddress(
        street: String,
        building: String,
        apartment: String,
        latitude: Double,
        longitude: Double,
    ): Address {
        // This probe exists only for the isEqualsExceptId comparison: its id of 0 takes no part in
        // the match, and the probe itself is never saved or returned.
        val address =
            Address(
                id = 0L,
                latitude = latitude,
                longitude = longitude,
                city = street,
                street = building,
                house = apartment,
                comment = null,
                entrance = null,
                floor = null,
                apartment = null,
                doorPhone = null,
            )
        return withContext(dispatchers.dispatcher) {
            try {
                val currentAddress =
                    getAddresses().find { it.isEqualsExceptId(address) }
                // A stored match is returned, and createAddress is not called.
                if (currentAddress != null) return@withContext currentAddress
                return@withContext repository.createAddress(
                    street,
                    building,
                    apartment,
                    latitude,
                    longitude,
                )
            } catch (exc: IllegalStateException) {
                // Log and retry the lookup once
                AppLogger.e(exc)
                // An IllegalStateException from the lookup or from the first createAddress call
                // leads to one more createAddress call. If that call fails too, the exception
                // reaches the caller.
                return@withContext repository.createAddress(
                    street,
                    building,
                    apartment,
                    latitude,
                    longitude,
                )
            }
        }
    }

    override suspend fun getAddresses(
    ): List<Address> =
        withContext(dispatchers.dispatcher) {
            repository.getAddresses()
        }

    override suspend fun observePickupAddress(): Flow<PickupAddress> =
        withContext(dispatchers.dispatcher) {
            repository.observeAddresses()
        }

    override suspend fun observeAddress(): Flow<Address?> =
        withContext(dispatchers.dispatcher) {
            repository.observeCurrentAddress()
        }

    override suspend fun updateAddress(
        address: Address
    ) {
        withContext(dispatchers.dispatcher) {
            repository.setCurrentAddress(
                address
            )
        }
    }

    /**
     * Unlike the suspend members, this method and the plain getters and setters below do not
     * switch to the holder's dispatcher. They run on the caller's thread.
     */
    override fun observeAddressState(
    ): StateFlow<DeliveryType> =
        repository.getDeliveryType()

    override fun setAddressState(type: DeliveryType) {
        repository.setDeliveryType(type)
    }

    override fun getPickupAddress(
    ): PickupAddress =
        repository.getPickupAddress()

    override suspend fun removeAddressById(
        addressId: Long
    ) = withContext(dispatchers.dispatcher) {
        repository.removeAddressById(addressId)
    }

    override fun getAddress(
    ): Address? =
        repository.getCurrentAddress()
}
