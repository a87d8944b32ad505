/*
 * Keeps delivery addresses in one of two places, depending on registration state. Unregistered
 * users have a single address held in PreferenceManager. Registered users' addresses live on the
 * server through AddressService. Each server-side edit, add or remove is followed by
 * profileRepository.refreshProfile(), because registered reads come from the loaded profile. The
 * current address, delivery type and pickup address always go through PreferenceManager, whatever
 * the registration state.
 */
package app.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber
import app.checkout.DeliveryType
import app.checkout.RegistrationState
import app.preferences.PreferenceManager
import app.checkout.Profile
import app.galvenor.util.IdGenerator
import mapping.toAddress
import mapping.toAddressRequest
import repository.AddressRepository
import repository.UserSessionRepository
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.network.request.address.AddressRequest
import ru.sysavik.client.network.service.AddressService

class AddressRepositoryImpl(
    private val addressService: AddressService,
    private val preferenceManager: PreferenceManager,
    private val profileRepository: UserSessionRepository
) : AddressRepository {

    override fun observeAddresses(): Flow<PickupAddress> {
        return preferenceManager.pickupAddressFlow
    }

    override suspend fun saveAddress(address: Address) {
        // The address's own id names the server record to edit, and the refresh afterwards lets
        // getAddresses see the change.
        val profileId = address.id
        val addressResponse: ru.sysavik.client.network.request.address.AddressRequest = address.toAddressRequest()
        addressService.editAddress(profileId, addressResponse)
        profileRepository.refreshProfile()
    }

    override suspend fun createAddress(
        city: String,
        street: String,
        house: String,
        latitude: Double,
        longitude: Double
    ): Address {
        // Any state other than REGISTERED takes the local branch, so the address never reaches the
        // server. setAddress also replaces whatever current address was stored.
        return if (profileRepository.getRegistrationState() != RegistrationState.REGISTERED) {
            // Anonymous users get a locally generated address that is only stored in preferences
            Address(
                IdGenerator.nextId().toLong(),
                latitude,
                longitude,
                city,
                street,
                house,
                null, null, null, null, null
            ).apply { isChosenByAnonymous = true }
                .also { preferenceManager.setAddress(it) }
        } else {
            // Coordinates are sent as strings, so 55.75 becomes "55.75".
            val request: ru.sysavik.client.network.request.address.AddressRequest = AddressRequest(
                city,
                street,
                house,
                latitude.toString(),
                longitude.toString()
            )
            val response = addressService.addAddressToProfile(request)
            val result: Address = response.data.toAddress()
            // An IllegalStateException from the refresh is only logged, so the address already
            // created on the server is still returned, though the cached profile may be stale.
            // Other exceptions propagate.
            try {
                profileRepository.refreshProfile()
            } catch (ignore: IllegalStateException) {
                Timber.e(ignore)
            }
            result
        }
    }

    override suspend fun getAddresses(): List<Address> {
        return if (profileRepository.getRegistrationState() != RegistrationState.REGISTERED) {
            // Unregistered users have at most one address: the stored one, or an empty list when
            // none is set.
            preferenceManager.address?.let { listOf(it) } ?: emptyList()
        } else {
            (profileRepository.getProfile() as Profile).address
        }
    }

    override fun observeCurrentAddress(): Flow<Address?> {
        return preferenceManager.addressFlow
    }

    override fun setCurrentAddress(address: Address) {
        return preferenceManager.setAddress(address)
    }

    override fun getDeliveryType(): StateFlow<DeliveryType> {
        return preferenceManager.addressTypeFlow
    }

    override fun setDeliveryType(type: DeliveryType) {
        return preferenceManager.setAddressType(type)
    }

    override fun getPickupAddress(): PickupAddress {
        return preferenceManager.pickupAddress
    }

    override suspend fun removeAddressById(addressId: Long) {
        // Unlike createAddress, a refresh failure here reaches the caller even though the server
        // removal already succeeded.
        addressService.removeAddressById(addressId)
        profileRepository.refreshProfile()
    }

    override fun getCurrentAddress(): Address? {
        return preferenceManager.address
    }
}
