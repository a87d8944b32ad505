/*
 * Implements the user session repository on top of a preference store and two network services.
 * The synchronous checks and flag setters read or write preference values directly. The suspend
 * methods call the profile or address service and then write the result back to preferences.
 * Preferences act as the shared cache, so the profile getters see whatever the last successful
 * call stored. Several methods throw IllegalStateException through error when no shop service is
 * stored. Local writes usually follow the remote call, but two methods write a flag first.
 */
package app.repository

import app.analytics.AnalyticsData
import app.chat.mapper.ProfileMapper
import app.checkout.LoyaltyProfile
import app.checkout.Profile
import app.checkout.RegistrationState
import converters.toLoyaltyProfile
import app.preferences.PreferenceManager
import java.io.Serializable
import kotlinx.coroutines.flow.Flow
import mapping.toAddressRequest
import repository.UserSessionRepository
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.network.request.BirthdayRequest
import ru.sysavik.client.network.request.NotificationSettingsRequest
import ru.sysavik.client.network.request.ProfileRequest
import ru.sysavik.client.network.request.registration.RegistrationProfileRequest
import ru.sysavik.client.network.response.authorization.RegistrationProfileResponse
import ru.sysavik.client.network.service.AddressService
import ru.sysavik.client.network.service.ProfileService

class ProfileRepositoryImpl(
    private val preferenceManager: PreferenceManager,
    private val profileService: ProfileService,
    private val addressService: AddressService
) : UserSessionRepository {

    /**
     * Read once at construction and returned by observeProfile, so every caller shares the same
     * flow instance.
     */
    private val _profileState: Flow<Profile?> = preferenceManager.profileFlow

    /**
     * Each status check returns one stored preference flag as is, with no network call; clearCache
     * and resetRegistration below write two of these same flags.
     */
    override fun isLoggedIn(): Boolean = preferenceManager.isUserAdult

    override fun isOnboardingShown(): Boolean = preferenceManager.isLoyaltyCardDialogShown

    override fun isProfileFilled(): Boolean = preferenceManager.isCantCreateLoyaltyCardDialogShown

    override fun isAuthorized(): Boolean = preferenceManager.isFindLoyaltyCardDialogShown

    override fun clear() = preferenceManager.clearSession()

    override fun setOnboardingShown() = preferenceManager.setLoyaltyCardDialogShown(true)



    /**
     * Writes true to the flag that isAuthorized reads.
     */
    override fun clearCache() {
        preferenceManager.setFindLoyaltyCardDialogShown(true)
    }

    /**
     * Writes true to the flag that isProfileFilled reads.
     */
    override fun resetRegistration() {
        preferenceManager.setCantCreateLoyaltyCardDialogShown(true)
    }

    override fun clearProfile() {
        preferenceManager.clearSession()
        preferenceManager.setUnregistered()
    }

    /**
     * Builds identifiers that are never null: a missing profile or id gives an empty userId,
     * spaces are stripped from the card number so "1234 5678" becomes "12345678", and a missing
     * shop service gives an empty service name.
     */
    override fun getAnalyticsData(): AnalyticsData {
        val profile = preferenceManager.profile
        val shopService = preferenceManager.shopService

        val userId = profile?.id?.toString().orEmpty()
        val loyaltyCard = profile?.loyaltyCard.orEmpty().replace(" ", "")

        return AnalyticsData(
            userId = userId,
            loyaltyCardId = loyaltyCard,
            serviceName = shopService?.serviceName.orEmpty()
        )
    }

    override fun getLoyaltyProfile(): LoyaltyProfile? {
        return preferenceManager.loyaltyProfile
    }

    /**
     * Star-projected, so collectors receive elements typed as Any?.
     */
    override fun getProfileEvents(): Flow<*> = preferenceManager.profileStatusFlow


    override fun getRegistrationState(): RegistrationState {
        return preferenceManager.profileStatus
    }

    override fun observeProfile(): Flow<Profile?> = _profileState



    /**
     * Fetches, maps and caches the profile before returning it; if the request throws, the cached
     * profile is left unchanged.
     */
    override suspend fun getProfile(): Serializable {
        val response = profileService.getProfile()
        val profile = response.data.let { ProfileMapper.toProfile(it) }

        preferenceManager.setProfile(profile)

        return profile
    }


    /**
     * Requires a stored shop service, then fetches loyalty data, converts it with
     * toLoyaltyProfile, caches it and returns it; no other request is made.
     */
    override suspend fun deleteAccount(): Serializable {
        if (preferenceManager.shopService == null) error("${ShopService::class.java} required")

        val loyaltyProfileEntity = profileService.getLoyaltyData()
        val loyaltyProfile = loyaltyProfileEntity.toLoyaltyProfile()

        preferenceManager.setLoyaltyProfile(loyaltyProfile)

        return loyaltyProfile
    }

    /**
     * The server save runs before the local write, so a failed request leaves the cached profile
     * as it was; setEmail goes through this method.
     */
    override suspend fun saveProfile(profile: Profile) {
        val shopService: ShopService = preferenceManager.shopService ?: error("${ShopService::class.java} required")

        val requestBody: ProfileRequest = ProfileMapper.toRequest(profile)

        profileService.saveProfile(requestBody, shopService.code)

        preferenceManager.setProfile(profile)
    }

    /**
     * Same fetch and mapping as getProfile, but nothing is returned to the caller.
     */
    override suspend fun refreshProfile() {
        val response = profileService.getProfile()

        response.data.let {
            preferenceManager.setProfile(ProfileMapper.toProfile(it))
        }
    }

    /**
     * The user adult flag is written before the shop service and profile checks, so it stays
     * changed even when either check throws. The request sends a copy of the stored profile with
     * the new flag, and the stored profile itself is not updated here.
     */
    override suspend fun setPushEnabled(value: Boolean) {
        preferenceManager.setUserAdult(value)

        val shopService: ShopService? = preferenceManager.shopService

        if(shopService == null) error("${ShopService::class.java} required")

        val profile: Profile? = preferenceManager.profile

        if(profile == null) error("${ShopService::class.java} required")

        val body = ProfileMapper.toRequest(profile.copy(isUserAdult = value))

        profileService.saveProfile(body, shopService.code)
    }

    /**
     * Does nothing when no profile is stored; otherwise the parameter becomes the email field, and
     * saveProfile sends and caches it.
     */
    override suspend fun setEmail(token: String) {
        preferenceManager.profile?.let {
            val profile: Profile =  it.copy(email = token)

            saveProfile(profile)
        }
    }

    /**
     * Returns only the total point balance from the response for the given card.
     */
    override suspend fun getBonusBalance(loyaltyCard: String): Double = profileService.getLoyaltyBalance(loyaltyCard).totalPointBalance


    override suspend fun logout() {
        // The remote logout runs first; if it throws, clearProfile is skipped and the local data
        // stays in place.
        profileService.logout()

        // Clears the stored session and marks the user unregistered.
        clearProfile()
    }


    /**
     * Sends only the birthday, using an empty string when it is null, but caches the whole profile
     * passed in.
     */
    override suspend fun updateProfile(profile: Profile) {
        val shopService: ShopService = preferenceManager.shopService ?: error("${ShopService::class.java} required")

        val body = BirthdayRequest(profile.birthDay.orEmpty())

        profileService.saveBirthdayToProfile(body, shopService.code)

        preferenceManager.setProfile(profile)
    }

    /**
     * The email flag is stored before any request. The server call is skipped when there is no
     * stored profile or phone number, but the cache is still written; with no stored profile, the
     * copy is null and setProfile receives null.
     */
    override suspend fun updateNotificationSettings(sms: Boolean, email: Boolean, push: Boolean) {
        val shopService: ShopService = preferenceManager.shopService ?: error("${ShopService::class.java} required")

        preferenceManager.setNotificationsEnabled(email)

        val profile: Profile? = preferenceManager.profile

        profile?.phoneNumber?.let {
            val body = NotificationSettingsRequest(it, notifySms = sms, notifyEmail = email, notifyPush = push)

            profileService.saveNotificationSettings(body, shopService.code)
        }

        preferenceManager.setProfile(preferenceManager.profile?.copy(isSmsNotification = sms, isEmailNotification = email, isPushNotification = push))
    }


    /**
     * Registers through registerProfile, and stores the access and refresh tokens whether or not
     * the returned profile is registered.
     */
    override suspend fun editProfile(
        phone: String,
        email: String,
        name: String,
        password: String
    ) {
        val body = RegistrationProfileRequest(phone, name, email, password)

        val response: RegistrationProfileResponse = profileService.registerProfile(body)

        preferenceManager.setAuthenticationToken(
                response.accessTokenExp,
                response.accessToken
            )
            preferenceManager.saveRefreshToken(
                response.refreshTokenExp,
                response.refreshToken,
            )

            response.profile?.let {
                // The profile, address link and registration state change only for a registered
                // profile; otherwise the dialog flag keeps its old value.
                if (it.isRegistered == true) {
                    preferenceManager.setProfile(ProfileMapper.toProfile(it))

                    // Attach the locally stored address to the newly registered profile
                    val address: Address? = preferenceManager.address

                    // Only attempted when an address was stored. If this request throws, the
                    // dialog flag and the REGISTERED state below are not set.
                    address?.let {
                        addressService.addAddressToProfile(it.toAddressRequest())
                    }

                    preferenceManager.setLoyaltyCardDialogShown(false)
                    preferenceManager.setProfileStatus(RegistrationState.REGISTERED)
                }
            }
    }

}
