package app.repository

import app.analytics.AnalyticsData
import app.chat.mapper.AddressMapper
import app.chat.mapper.ProfileMapper
import app.checkout.LoyaltyProfile
import app.checkout.Profile
import app.checkout.RegistrationState
import app.loyalty.toLoyaltyProfile
import app.preferences.PreferenceManager
import java.io.Serializable
import kotlinx.coroutines.flow.Flow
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

    private val _profileState: Flow<Profile> = preferenceManager.observeProfile()

    override fun isLoggedIn(): Boolean = preferenceManager.isAuthorized()

    override fun isGuest(): Boolean = preferenceManager.isGuest()

    override fun isPhoneVerified(): Boolean = preferenceManager.isPhoneVerified()

    override fun isNotificationsEnabled(): Boolean = preferenceManager.isNotificationsEnabled()

    override fun clearSession() = preferenceManager.clear()

    override fun resetUserSession() = preferenceManager.setSessionReset(true)



    override fun clearUserCache() {
        preferenceManager.setCacheInvalid(true)
    }

    override fun logoutLocally() {
        preferenceManager.setLoggedOut(true)
    }

    override fun getUserId() {
        preferenceManager.clearAll()
        preferenceManager.commit()
    }

    override fun getUserPreferences(): AnalyticsData {
        val profile = preferenceManager.getProfile()
        val shopService = preferenceManager.getShopService()

        // Missing profile or id gives an empty user id rather than failing.
        val userId = profile?.id?.toString().orEmpty()
        // Spaces are removed from the card number, so "1234 5678" is reported as "12345678".
        val loyaltyCard = profile?.loyaltyCard.orEmpty().replace(" ", "")

        return AnalyticsData(
            userId = userId,
            loyaltyCardId = loyaltyCard,
            serviceName = shopService?.serviceName.orEmpty()
        )
    }

    override fun getUserSettings(): LoyaltyProfile {
        return preferenceManager.getLoyaltyProfile()
    }

    override fun observeUserProfile(): Flow<*> = preferenceManager.observeUserSettings()


    override fun getUserSettingsSnapshot(): RegistrationState {
        return preferenceManager.getRegistrationState()
    }

    override fun observeUserState(): Flow<Profile> = _profileState



    /**
     * Fetches the remote profile and caches it before returning, so observers of the stored
     * profile see the same value this call returns.
     */
    override suspend fun getProfile(): Serializable {
        val response = profileService.getProfile()
        val profile = response.data.let { ProfileMapper.toProfile(it) }

        preferenceManager.setProfile(profile)

        return profile
    }


    /**
     * Fails before any network call when no shop service is stored; the loyalty result is cached
     * and then returned.
     */
    override suspend fun getProfile2(): Serializable {
        if (preferenceManager.getShopService() == null) error("${ShopService::class.java} required")

        val loyaltyProfileEntity = profileService.getLoyaltyData()
        val loyaltyProfile = loyaltyProfileEntity.toLoyaltyProfile()

        preferenceManager.setLoyaltyProfile(loyaltyProfile)

        return loyaltyProfile
    }

    override suspend fun updateUserProfile(profile: Profile) {
        // Throws when no shop service is stored, before the request is built, so nothing is sent
        // or cached.
        val shopService: ShopService = preferenceManager.getShopService() ?: error("${ShopService::class.java} required")

        val requestBody: ProfileRequest = ProfileMapper.toRequest(profile)

        profileService.saveProfile(requestBody, shopService.code)

        // The local copy is written only after saveProfile returns; if the request throws, the
        // cache keeps the previous profile.
        preferenceManager.setProfile(profile)
    }

    override suspend fun refreshProfile() {
        val response = profileService.getProfile()

        response.data.let {
            preferenceManager.setProfile(ProfileMapper.toProfile(it))
        }
    }

    override suspend fun setNotificationsEnabled(value: Boolean) {
        // The local flag is written before the shop service and profile checks, so it stays
        // changed even when either check throws.
        preferenceManager.setAdultUser(value)

        val shopService: ShopService? = preferenceManager.getShopService()

        if(shopService == null) error("${ShopService::class.java} required")

        val profile: Profile? = preferenceManager.getProfile()

        if(profile == null) error("${ShopService::class.java} required")

        // Only the outgoing request carries the new isAdult value; the cached profile itself is
        // not rewritten here.
        val body = ProfileMapper.toRequest(profile.copy(isAdult = value))

        profileService.saveProfile(body, shopService.code)
    }

    override suspend fun setAuthToken(token: String) {
        // Does nothing when no profile is cached; otherwise the copy goes through
        // updateUserProfile, which needs a stored shop service.
        preferenceManager.getProfile()?.let {
            val profile: Profile =  it.copy(token = token)

            updateUserProfile(profile)
        }
    }

    override suspend fun getBalance(loyaltyCard: String): Double = profileService.getLoyaltyBalance(loyaltyCard).totalPointBalance


    override suspend fun logout() {
        // The remote logout runs first; if it throws, getUserId is skipped and the local data
        // stays in place.
        profileService.logout()

        // Clears all stored preferences and commits them.
        getUserId()
    }


    override suspend fun saveUserProfile(profile: Profile) {
        val shopService: ShopService = preferenceManager.getShopService() ?: error("${ShopService::class.java} required")

        val body = BirthdayRequest(profile.birthDay.orEmpty())

        profileService.saveBirthdayToProfile(body, shopService.code)

        preferenceManager.setProfile(profile)
    }

    override suspend fun updateNotificationSettings(sms: Boolean, email: Boolean, push: Boolean) {
        val shopService: ShopService = preferenceManager.getShopService() ?: error("${ShopService::class.java} required")

        // The email flag is stored before the phone check, so it changes even when no request is
        // sent.
        preferenceManager.setEmailNotifications(email)

        val profile: Profile? = preferenceManager.getProfile()

        // The server is updated only when a cached profile has a phone number; otherwise only the
        // local state below changes.
        profile?.phoneNumber?.let {
            val body = NotificationSettingsRequest(it, isSmsNotifications = sms, isEmailNotifications = email, isPushNotifications = push)

            profileService.saveNotificationSettings(body, shopService.code)
        }

        // Reads the profile again rather than reusing the earlier value; when nothing is cached,
        // null is passed through.
        preferenceManager.setProfile(preferenceManager.getProfile()?.copy(isSmsNotifications = sms, isEmailNotifications = email, isPushNotifications = push))
    }


    override suspend fun updateUserContacts(
        phone: String,
        email: String,
        name: String,
        password: String
    ) {
        val body = RegistrationProfileRequest(phone, name, email, password)

        val response: RegistrationProfileResponse = profileService.registerProfile(body)

        // Both tokens are stored whether or not the response holds a registered profile.
        preferenceManager.setAccessToken(
                response.accessTokenExp,
                response.accessToken
            )
            preferenceManager.setRefreshToken(
                response.refreshTokenExp,
                response.refreshToken,
            )

            response.profile?.let {
                // The profile, address link and registration state change only for a registered
                // profile; otherwise the pending flag keeps its old value.
                if (it.isRegistered) {
                    preferenceManager.setProfile(ProfileMapper.toProfile(it))

                    // Attach the locally stored address to the newly registered profile
                    val address: Address? = preferenceManager.getAddress()

                    address?.let {
                        addressService.addAddressToProfile(AddressMapper.toRequest(it))
                    }

                    // Runs only after addAddressToProfile returns; if it throws, registration
                    // stays pending.
                    preferenceManager.setRegistrationPending(false)
                    preferenceManager.setRegistrationState(RegistrationState.REGISTERED)
                }
            }
    }

}
