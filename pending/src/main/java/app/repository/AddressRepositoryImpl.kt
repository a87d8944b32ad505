package app.repository

import androidx.core.view.h1_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import logging.AppLogger
import app.checkout.DeliveryType
import app.checkout.RegistrationState
import preferences.PreferenceManager
import repository.AddressRepository
import repository.UserSessionRepository
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.network.request.address.AddressRequest
import ru.sysavik.client.network.service.AddressService
import util.Utils

/**
 * Registered users' addresses live on the server and are read back through the profile;
 * unregistered users' addresses exist only in preferences.
 */
class AddressRepositoryImpl(
    private val addressService: AddressService,
    private val preferenceManager: PreferenceManager,
    private val profileRepository: UserSessionRepository
) : AddressRepository {

    override fun observeAddresses(): Flow<List<Address>> {
        return preferenceManager.observeAddresses()
    }

    override suspend fun editAddress(address: Address) {
        // The address's own id is the key passed to the edit endpoint.
        val profileId = address.id
        val addressResponse: ru.sysavik.client.network.request.address.AddressRequest = h1_2.q(address)
        addressService.editAddress(profileId, addressResponse)
        // Refreshing the profile after the edit keeps the server-side address list seen through
        // getProfile in step with the change.
        profileRepository.refreshProfile()
    }

    override suspend fun searchAddress(
        city: String,
        street: String,
        house: String,
        latitude: Double,
        longitude: Double
    ): Address {
        // Any state other than REGISTERED takes the local path, so no network call is made for
        // unregistered users.
        return if (profileRepository.getUserSettingsSnapshot() != RegistrationState.REGISTERED) {
            // Anonymous users get a locally generated address that is only stored in preferences
            Address(
                Utils.instance.nextId(),
                latitude,
                longitude,
                city,
                street,
                house,
                null, null, null, null, null
            ).apply { setChosenByAnonymous(true) }
                .also { preferenceManager.setSelectedAddress(it) }
        } else {
            val request: ru.sysavik.client.network.request.address.AddressRequest = AddressRequest(
                city,
                street,
                house,
                latitude.toString(),
                longitude.toString()
            )
            val response = addressService.addAddressToProfile(request)
            val result: Address = h1_2.p(response.data)
            // The address is already saved on the server at this point, so a failed profile
            // refresh is only logged and the new address is still returned; other exception types
            // propagate.
            try {
                profileRepository.refreshProfile()
            } catch (ignore: IllegalStateException) {
                AppLogger.e(ignore)
            }
            result
        }
    }

    override suspend fun getAddresses(): List<Address> {
        return if (profileRepository.getUserSettingsSnapshot() != RegistrationState.REGISTERED) {
            // Unregistered users have at most one address, the current one from preferences; with
            // none stored the result is an empty list.
            preferenceManager.getCurrentAddress()?.let { listOf(it) } ?: emptyList()
        } else {
            profileRepository.getProfile().address
        }
    }

    override fun observeSelectedAddress(): Flow<Address?> {
        return preferenceManager.observeSelectedAddress()
    }

    override fun selectAddress(address: Address) {
        return preferenceManager.setSelectedAddress(address)
    }

    override fun observeAddressChanges(): StateFlow<DeliveryType> {
        return preferenceManager.observeAddressChanges()
    }

    override fun setAddress(type: DeliveryType) {
        return preferenceManager.setAddress(type)
    }

    override fun getPickupAddress(): PickupAddress {
        return preferenceManager.getPickupAddress()
    }

    override suspend fun removeAddressById(addressId: Long) {
        addressService.removeAddressById(addressId)
        // Refreshing after removal keeps getAddresses from returning the deleted address for
        // registered users.
        profileRepository.refreshProfile()
    }

    override fun getCurrentAddress(): Address? {
        return preferenceManager.getCurrentAddress()
    }
}
