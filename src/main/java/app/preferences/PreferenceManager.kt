/*
 * A screen reads a setting either once, through a plain property, or over time, through the
 * matching flow, for example address and addressFlow. Every property here is read-only, so changes
 * go through the set methods.
 */
package app.preferences

import app.checkout.DeliveryType
import app.checkout.LoyaltyProfile
import app.checkout.Profile
import app.checkout.RegistrationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import order.status.ReplacementType
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.service.ShopService

/**
 * The app's stored settings and session values (SharedPreferences behind
 * [app.data.PreferenceManagerImpl]), with flows for the ones screens follow.
 */
interface PreferenceManager {
    val isOrderDetailsEnableNotificationsRequestClosed: Boolean
    /**
     * A StateFlow always holds a current value and gives it to a new collector at once; the plain
     * Flow and SharedFlow members here make no such promise.
     */
    val unreadSupportChatCountFlow: StateFlow<Int>
    val addressFlow: Flow<Address?>
    val profileFlow: Flow<Profile?>
    val profileStatusFlow: Flow<RegistrationState>
    val shopStatusFlow: SharedFlow<Boolean>
    /**
     * Emits Unit?, not the id, so a collector has to read sessionId for the value.
     */
    val sessionIdFlow: Flow<Unit?>
    val addressTypeFlow: StateFlow<DeliveryType>
    val pickupAddressFlow: Flow<PickupAddress>
    val lastSoftUpdateShowedTimeInMillis: Long
    val galveNorUuid2: String?
    val profileCookieExpirationTime: Long
    val refreshToken: String?
    val recentSearch: Set<String>
    val profileCookie: String?
    val imVersion: String?
    val appMetricaDeviceId: String?
    val shopService: ShopService?
    val deliveryShopService2: ShopService?
    val pickupShopService2: ShopService?
    val shopServiceFlow: StateFlow<ShopService?>
    val shopStatusEvents: Flow<Boolean>
    val authenticationToken: String?
    val loyaltyProfile: LoyaltyProfile?
    val isUserAdult: Boolean
    val isLoyaltyCardDialogShown: Boolean
    val isAppReviewFlag: Boolean
    val isFirstStoriesShown: Boolean
    val isCantCreateLoyaltyCardDialogShown: Boolean
    val isFindLoyaltyCardDialogShown: Boolean
    val profile: Profile?
    val savedCart: CartData?
    val isOnBoardingShown: Boolean
    val defaultReplacementType: ReplacementType?
    val isBorderBannerShown: Boolean
    val address: Address?
    val pickupAddress: PickupAddress
    /**
     * Non-null, unlike most values here, so a read always yields a String.
     */
    val sessionId: String
    val mgntClientTimezone: String?
    val isPickupNotificationClosed: Boolean
    val addressType: DeliveryType
    val isFirstPurchase2: Boolean
    val profileStatus: RegistrationState

    fun setGalveNorUuid(uuid: String?)
    fun clearSession()
    /**
     * The LinkedHashSet argument carries an insertion order, while recentSearch is read back as a
     * plain Set, whose type promises no order.
     */
    fun setRecentSearch(items: LinkedHashSet<String>)
    fun getSeenStories(): Set<String>
    fun setSeenStories(ids: Set<String>)
    /**
     * This and setShopStatus are suspend functions, so they can only be called from a coroutine or
     * another suspend function.
     */
    suspend fun subscribeOnShopServiceChanges()
    suspend fun setShopStatus(isOpen: Boolean)
    fun setLastSoftUpdateShowedTimeInMillis(timeInMillis: Long)
    /**
     * Takes the expiration time before the token, like setAuthenticationToken, so through this
     * interface neither token can be stored without an expiration time.
     */
    fun saveRefreshToken(expirationTime: Long, refreshToken: String)
    fun setLoyaltyCardDialogShown(isShown: Boolean)
    fun setLoyaltyProfile(loyaltyProfile: LoyaltyProfile?)
    fun setImVersion(imVersion: String?)
    fun setAppMetricaDeviceId(appMetricaDeviceId: String?)
    fun setFirstPurchase(isFirstPurchase: Boolean)
    fun setDeliveryShopService(service: ShopService?)
    fun setPickupShopService(service: ShopService?)
    fun setFindLoyaltyCardDialogShown(isFindLoyaltyCardDialogShown: Boolean)
    fun setCantCreateLoyaltyCardDialogShown(isCantCreateLoyaltyCardDialogShown: Boolean)
    /**
     * This setter and the other argument-free ones below take no value, so through them a flag can
     * be turned on but not back off.
     */
    fun setAppReviewFlag()
    fun setAddressType(value: DeliveryType)
    fun setPickupNotificationClosed()
    fun setOrderDetailsNotificationsRequestClosed()
    fun setMgntClientTimezone(timezone: String?)
    fun setSupportChatUnreadMessagesCount(unreadMessagesCount: Int)
    fun setAddress(address: Address?)
    fun setProfile(profile: Profile?)
    fun setProfileCookie(profileCookie: String?)
    fun setNotificationsToken(token: String?)
    fun setSavedCart(cartData: CartData?)
    fun setNotificationsEnabled(isEnabled: Boolean)
    fun setOnBoardingShown()
    fun setUnregistered()
    fun setAuthenticationToken(expirationTime: Long, token: String)
    fun setPickupAddress(value: PickupAddress)
    fun setProfileStatus(value: RegistrationState)
    fun setDefaultReplacementType(optionType: ReplacementType)
    fun setBorderBannerShown(isSown: Boolean)
    fun setSessionId(sessionId: String)
    fun setUserAdult(isUserAdult: Boolean)
    fun setUserLostShopServices()
    fun refreshProfileCookieExpiration()
}
