/*
 * Stores session tokens, profile, addresses, delivery mode, shop services and one-off UI flags in
 * the injected SharedPreferences, with objects saved as Gson JSON. Most getters read
 * SharedPreferences on every access, while the address, profile, registration status, delivery
 * type, pickup address, unread count and shop service are also mirrored in flows that their
 * setters update after writing; changes made outside this class do not reach those flows. The
 * delivery and pickup shop services are kept separately, and shopServiceState holds whichever one
 * matches the stored delivery type, updated by the service delegates' callbacks and by
 * setAddressType. subscribeOnShopServiceChanges watches that state, remembers the shop id, and
 * reports shop switches through shopStatusEvents. Every write uses apply(), which updates the
 * in-memory preferences at once and saves to disk in the background.
 */
package app.data

import android.content.SharedPreferences
import app.checkout.AddressUtils
import app.checkout.DeliveryType
import app.checkout.LoyaltyProfile
import app.checkout.Profile
import app.checkout.RegistrationState
import app.preferences.PreferenceManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import order.status.ReplacementType
import preferences.PreferenceProperty
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.AddressObfuscation34
import ru.sysavik.client.entity.AddressObfuscation35
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.service.ShopService

/**
 * Keys into the injected SharedPreferences; renaming one leaves the value saved under the old key
 * unread, so the getter falls back to its default.
 */
private const val ON_BOARDING_KEY = "on_boarding"
private const val PROFILE_STATUS_KEY = "profile_status"

private const val MGNT_CLIENT_TIMEZONE_KEY = "MGNT_CLIENT_TIMEZONE_KEY"

private const val LOYALTY_PROFILE_KEY = "LOYALTY_PROFILE_KEY"

private const val APP_REVIEW_FLAG = "APP_REVIEW_FLAG"

private const val IS_SHOWN_FIND_LOYALTY_CARD_DIALOG_KEY = "IS_SHOWN_FIND_LOYALTY_CARD_DIALOG_KEY"

private const val IS_SHOWN_CANT_CREATE_LOYALTY_CARD_DIALOG_KEY =
    "IS_SHOWN_CANT_CREATE_LOYALTY_CARD_DIALOG_KEY"

private const val IS_SHOWN_GET_LOYALTY_CARD_DIALOG_KEY = "IS_SHOWN_GET_LOYALTY_CARD_DIALOG_KEY"

private const val IS_USER_ADULT_KEY = "IS_USER_ADULT"

private const val SUPPORT_CHAT_UNREAD_MESSAGES_COUNT_KEY = "SUPPORT_CHAT_UNREAD_MESSAGES_COUNT"

private const val SHOPS_ID_KEY = "SHOP_ID"

private const val SAVED_CART = "SAVED_CART"

private const val FIRST_STORIES_KEY = "FIRST_STORIES_KEY"

private const val SEEN_STORIES_KEY = "SEEN_STORIES_KEY"

private const val DEFAULT_REPLACEMENT_TYPE = "DEFAULT_REPLACEMENT_TYPE"

private const val BORDER_BANNER = "SHOWN_BORDER_BANNER"

private const val IS_ORDER_DETAILS_ENABLE_NOTIFICATIONS_CLOSED =
    "IS_ORDER_DETAILS_ENABLE_NOTIFICATIONS_CLOSED"

private const val IS_USER_CLOSED_PICKUP_NOTIFICATION =
    "is_user_closed_pickup_notification"

private const val NOTIFICATIONS_TOKEN = "NOTIFICATIONS_TOKEN"

private const val IS_FIRST_PURCHASE_KEY = "is_first_purchase"

private const val GALVENOR_UUID_KEY = "GALVENOR_UUID_KEY"

private const val DELIVERY_SHOP_SERVICE_KEY = "delivery_service"

private const val PICKUP_SHOP_SERVICE_KEY = "pickup_service"

private const val LAST_SOFT_UPDATE_SHOWED_TIME_IN_MILLIS_KEY = "LAST_SOFT_UPDATE_SHOWED_TIME_IN_MILLIS"

private const val REFRESH_TOKEN_KEY = "refresh_token"

private const val REFRESH_TOKEN_EXPIRATION_KEY = "refresh_token_expiration"

private const val RECENT_SEARCH_KEY = "recent_search"

private const val PROFILE_COOKIE_KEY = "profile_cookie"

private const val IM_VERSION_KEY = "IM_VERSION"

private const val APP_METRICA_DEVICE_ID_KEY = "app_metrica_device_id"

private const val AUTHENTICATION_TOKEN_KEY = "authentication_token"

private const val EXPIRATION_TIME_KEY = "expiration_time"

private const val PROFILE_KEY = "profile"

private const val ADDRESS_KEY = "address"

private const val PICKUP_ADDRESS_KEY = "pickup_address"

private const val SESSION_ID_KEY = "session_id"

private const val ADDRESS_TYPE_KEY = "address_type_enum"

private const val IS_USER_LOSS_SHOP_SERVICES_KEY = "IS_USER_LOSS_SHOP_SERVICES"

private const val SHOP_STATUS_KEY = "SHOP_STATUS"

/**
 * 6 × 24 × 60 × 60 × 1000 = 518,400,000 ms, added to the current time by
 * refreshProfileCookieExpiration.
 */
private const val SIX_DAYS_MILLIS = 518_400_000L

class PreferenceManagerImpl(
    val sharedPreferences: SharedPreferences,
    val gson: Gson,
    val shopServiceParser: ShopServiceJsonParser
) : PreferenceManager {

    /**
     * The JvmName on the setter keeps the JVM setter of this private property from sharing a
     * signature with the public setX override further down; the same applies to the other renamed
     * setters.
     */
    @set:JvmName("putNotificationsToken") private var notificationsToken: String? by PreferenceProperty.StringPreference(NOTIFICATIONS_TOKEN)
    /**
     * Reads true until something is written; clearSession writes true back.
     */
    @set:JvmName("putFirstPurchase") private var isFirstPurchase: Boolean by PreferenceProperty.BooleanPreference(IS_FIRST_PURCHASE_KEY, true)
    private var isOnBoardingShowed: Boolean by PreferenceProperty.BooleanPreference(ON_BOARDING_KEY, false)
    private var isFirstStoriesShowed: Boolean by PreferenceProperty.BooleanPreference(FIRST_STORIES_KEY, false)
    @set:JvmName("putGalveNorUuid") private var galveNorUuid: String? by PreferenceProperty.StringPreference(GALVENOR_UUID_KEY)

    /**
     * The callback copies the value into shopServiceState only while delivery is the stored mode,
     * so changing the inactive mode's service leaves the observed service unchanged.
     */
    @set:JvmName("putDeliveryShopService") private var deliveryShopService: ShopService? by PreferenceProperty.ServicePreference(
        key = DELIVERY_SHOP_SERVICE_KEY,
        callback = {
            if (addressType == DeliveryType.DELIVERY) shopServiceState.value = it
        }
    )

    @set:JvmName("putPickupShopService") private var pickupShopService: ShopService? by PreferenceProperty.ServicePreference(
        key = PICKUP_SHOP_SERVICE_KEY,
        callback = {
            if (addressType == DeliveryType.PICKUP) shopServiceState.value = it
        }
    )

    // Initialised after the service delegates, since the current service is read from them
    val shopServiceState: MutableStateFlow<ShopService?> = MutableStateFlow(shopService)

    /**
     * Only setOrderDetailsNotificationsRequestClosed changes this, and it can only set it to true.
     */
    override var isOrderDetailsEnableNotificationsRequestClosed: Boolean
            by PreferenceProperty.BooleanPreference(IS_ORDER_DETAILS_ENABLE_NOTIFICATIONS_CLOSED, false)
        private set

    /**
     * -1 means no count has been stored yet, which keeps it apart from a stored count of 0.
     */
    private val _unreadSupportChatCountFlow: MutableStateFlow<Int> =
        MutableStateFlow(sharedPreferences.getInt(SUPPORT_CHAT_UNREAD_MESSAGES_COUNT_KEY, -1))
    override val unreadSupportChatCountFlow: StateFlow<Int> = _unreadSupportChatCountFlow
    /**
     * Seeding calls the address getter, which may rewrite the stored address JSON during
     * construction.
     */
    private val _addressFlow: MutableStateFlow<Address?> = MutableStateFlow(address)
    override val addressFlow: Flow<Address?> = _addressFlow

    private val _profileFlow: MutableStateFlow<Profile?> = MutableStateFlow(profile)
    override val profileFlow: Flow<Profile?> = _profileFlow
    private val _profileStatusFlow: MutableStateFlow<RegistrationState> = MutableStateFlow(profileStatus)
    override val profileStatusFlow: Flow<RegistrationState> = _profileStatusFlow

    /**
     * Built with no replay and no buffer: emit suspends until every current subscriber has taken
     * the value, and values emitted while nobody is subscribed are lost.
     */
    private val _shopStatusFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()

    override val shopStatusFlow: SharedFlow<Boolean> = _shopStatusFlow.asSharedFlow()

    /**
     * Starts at null and becomes Unit when setSessionId replaces an empty id with a non-empty one;
     * it is never set back to null, and a StateFlow does not re-emit an equal value, so observers
     * see this at most once.
     */
    private val _sessionIdFlow: MutableStateFlow<Unit?> = MutableStateFlow(null)

    override val sessionIdFlow: Flow<Unit?> = _sessionIdFlow.asStateFlow()

    private val _addressTypeFlow: MutableStateFlow<DeliveryType> =
        MutableStateFlow(addressType)
    /**
     * Each read returns a new read-only view of the same underlying state.
     */
    override val addressTypeFlow: StateFlow<DeliveryType>
        get() = _addressTypeFlow.asStateFlow()

    /**
     * A rendezvous channel: send suspends until a receiver takes the value, and with receiveAsFlow
     * each event is delivered to just one collector.
     */
    private val shopStatusChannel: Channel<Boolean> =
        Channel()

    private val _pickupAddressFlow: MutableStateFlow<PickupAddress> = MutableStateFlow(pickupAddress)

    override val pickupAddressFlow: Flow<PickupAddress> = _pickupAddressFlow

    override fun setGalveNorUuid(uuid: String?) {
        galveNorUuid = uuid
    }

    override val lastSoftUpdateShowedTimeInMillis: Long
        get() = sharedPreferences.getLong(LAST_SOFT_UPDATE_SHOWED_TIME_IN_MILLIS_KEY, 0)
    override val galveNorUuid2: String?
        get() = galveNorUuid
    override val profileCookieExpirationTime: Long
        get() = sharedPreferences.getLong(PROFILE_COOKIE_EXPIRATION_TIME_KEY, 0)
    override val refreshToken: String?
        get() = sharedPreferences.getString(REFRESH_TOKEN_KEY, null)
    override val recentSearch: Set<String>
        get() = sharedPreferences.getStringSet(RECENT_SEARCH_KEY, null).orEmpty()
    override val profileCookie: String?
        get() = sharedPreferences.getString(PROFILE_COOKIE_KEY, null)
    override val imVersion: String?
        get() = sharedPreferences.getString(IM_VERSION_KEY, null)
    override val appMetricaDeviceId: String?
        get() = sharedPreferences.getString(APP_METRICA_DEVICE_ID_KEY, null)
    /**
     * Picks the service for the stored delivery type, e.g. with PICKUP stored, it returns
     * pickupShopService even if a delivery service is also saved.
     */
    override val shopService: ShopService?
        get() = when (addressType) {
            DeliveryType.DELIVERY -> deliveryShopService
            DeliveryType.PICKUP -> pickupShopService
        }
    override val deliveryShopService2: ShopService?
        get() = deliveryShopService
    override val pickupShopService2: ShopService?
        get() = pickupShopService
    override val shopServiceFlow: StateFlow<ShopService?>
        get() = shopServiceState
    override val shopStatusEvents: Flow<Boolean>
        get() = shopStatusChannel.receiveAsFlow()
    override val authenticationToken: String?
        get() = sharedPreferences.getString(AUTHENTICATION_TOKEN_KEY, null)
    /**
     * Null or empty stored text gives null; setLoyaltyProfile(null) stores Gson's "null", which
     * fromJson also decodes to null.
     */
    override val loyaltyProfile: LoyaltyProfile?
        get() = sharedPreferences.getString(LOYALTY_PROFILE_KEY, null)
            .run {
                if (isNullOrEmpty()) null
                else gson.fromJson(this, LoyaltyProfile::class.java)
            }
    override val isUserAdult: Boolean
        get() = sharedPreferences.getBoolean(IS_USER_ADULT_KEY, false)
    override val isLoyaltyCardDialogShown: Boolean
        get() = sharedPreferences.getBoolean(IS_SHOWN_GET_LOYALTY_CARD_DIALOG_KEY, false)
    /**
     * Defaults to true when never written, and setAppReviewFlag only ever stores true.
     */
    override val isAppReviewFlag: Boolean
        get() = sharedPreferences.getBoolean(APP_REVIEW_FLAG, true)
    override val isFirstStoriesShown: Boolean
        get() = isFirstStoriesShowed
    override val isCantCreateLoyaltyCardDialogShown: Boolean
        get() = sharedPreferences.getBoolean(IS_SHOWN_CANT_CREATE_LOYALTY_CARD_DIALOG_KEY, false)
    override val isFindLoyaltyCardDialogShown: Boolean
        get() = sharedPreferences.getBoolean(IS_SHOWN_FIND_LOYALTY_CARD_DIALOG_KEY, false)
    override val profile: Profile?
        get() = sharedPreferences.getString(PROFILE_KEY, null)
            .run {
                if (isNullOrEmpty()) null
                else gson.fromJson(this, Profile::class.java)
            }
    override val savedCart: CartData?
        get() = sharedPreferences.getString(SAVED_CART, null)
            .run {
                if (isNullOrEmpty()) null
                else gson.fromJson(this, CartData::class.java)
            }
    override val isOnBoardingShown: Boolean
        get() = isOnBoardingShowed
    override val defaultReplacementType: ReplacementType?
        get() {
            // Without this check a missing key would be searched as ""; a stored value that
            // matches no ReplacementType.value also gives null.
            if (!sharedPreferences.contains(DEFAULT_REPLACEMENT_TYPE)) return null

            return ReplacementType.values().find { it.value == (sharedPreferences.getString(DEFAULT_REPLACEMENT_TYPE, "") ?: "") }
        }
    override val isBorderBannerShown: Boolean
        get() = sharedPreferences.getBoolean(BORDER_BANNER, false)

    /**
     * Decodes the stored JSON as an Address. If city, street and house all come out null or empty,
     * the same JSON is read as an alternate entity and converted via AddressUtils.toAddress; if
     * that parse throws JsonSyntaxException, a second alternate entity is read and copied field by
     * field. The converted address is written back in the current format, so later reads decode it
     * directly unless those three fields are still all empty.
     */
    override val address: Address?
        get() = sharedPreferences.getString(ADDRESS_KEY, null).run {
            if (isNullOrEmpty()) null
            else {
                // A stored "null", which setAddress(null) writes, decodes to null and ends the
                // read here.
                val address = gson.fromJson(this, Address::class.java) ?: return@run null
                if (address.city.isNullOrEmpty() && address.street.isNullOrEmpty() && address.house.isNullOrEmpty()) {
                    return@run try {
                        val addressObfuscation34 =
                            gson.fromJson(this, AddressObfuscation34::class.java)
                        val obfuscatedAddress = AddressUtils.toAddress(addressObfuscation34)
                        sharedPreferences.edit().putString(ADDRESS_KEY, gson.toJson(obfuscatedAddress)).apply()
                        obfuscatedAddress

                    } catch (e: JsonSyntaxException) {
                        val addressObfuscation35 =
                            gson.fromJson(this, AddressObfuscation35::class.java)
                        val obfuscatedAddress = Address(
                            id = addressObfuscation35.id,
                            latitude = addressObfuscation35.latitude,
                            longitude = addressObfuscation35.longitude,
                            city = addressObfuscation35.city,
                            street = addressObfuscation35.street,
                            house = addressObfuscation35.house,
                            comment = addressObfuscation35.comment,
                            entrance = addressObfuscation35.entrance,
                            floor = addressObfuscation35.floor,
                            apartment = addressObfuscation35.apartment,
                            doorPhone = addressObfuscation35.doorPhone
                        )
                        sharedPreferences.edit().putString(ADDRESS_KEY, gson.toJson(obfuscatedAddress)).apply()
                        obfuscatedAddress
                    }
                }
                address
            }
        }
    override val pickupAddress: PickupAddress
        get() {
            // A missing key falls back to the JSON of PickupAddress.Unknown.
            val defaultValue = gson.toJson(PickupAddress.Unknown)
            return sharedPreferences.getString(PICKUP_ADDRESS_KEY, defaultValue)
                .run {
                    // Only the exact string "{}" maps to Unknown; any other stored string is
                    // decoded as a PickupShop.
                    return@run if (this == "{}") PickupAddress.Unknown
                    else gson.fromJson(this, PickupAddress.PickupShop::class.java)
                }
        }
    override val sessionId: String
        get() = sharedPreferences.getString(SESSION_ID_KEY, "") ?: ""
    override val mgntClientTimezone: String?
        get() = sharedPreferences.getString(MGNT_CLIENT_TIMEZONE_KEY, null)
    override val isPickupNotificationClosed: Boolean
        get() = sharedPreferences.getBoolean(IS_USER_CLOSED_PICKUP_NOTIFICATION, false)
    /**
     * A missing key or a name that matches no DeliveryType both fall back to DELIVERY.
     */
    override val addressType: DeliveryType
        get() = sharedPreferences.getString(ADDRESS_TYPE_KEY, DeliveryType.DELIVERY.name)
            .run {
                DeliveryType.values().find { value -> value.name == this }
                    ?: DeliveryType.DELIVERY
            }
    override val isFirstPurchase2: Boolean
        get() = isFirstPurchase
    override val profileStatus: RegistrationState
        get() = sharedPreferences.getString(PROFILE_STATUS_KEY, RegistrationState.UNREGISTERED.name)
            .run {
                // Missing keys default to UNREGISTERED; valueOf throws IllegalArgumentException if
                // the stored name matches no RegistrationState constant.
                RegistrationState.valueOf(this!!)
            }

    /**
     * Returns "" when the key is missing; setShopId(null) passes null to putString, which Android
     * treats as removing the key, so a later read gives "".
     */
    fun getShopId(): String? = sharedPreferences.getString(SHOPS_ID_KEY, "")

    fun setShopId(shopId: String?) = sharedPreferences
        .edit()
        .putString(SHOPS_ID_KEY, shopId)
        .apply()

    /**
     * Resets the profile (also pushing null to profileFlow), loyalty data, dialog and banner
     * flags, and the saved cart to their defaults, and removes both tokens with their expirations.
     * The address, delivery type, shop services and session id are left as they are.
     */
    override fun clearSession() {
        setProfile(null)
        setLoyaltyProfile(null)
        setUserAdult(false)
        setFirstPurchase(true)
        setBorderBannerShown(false)
        setFindLoyaltyCardDialogShown(false)
        setCantCreateLoyaltyCardDialogShown(false)
        setLoyaltyCardDialogShown(false)
        sharedPreferences.edit()
            .apply {
                remove(AUTHENTICATION_TOKEN_KEY)
                remove(EXPIRATION_TIME_KEY)
            }
            .apply()
        sharedPreferences.edit()
            .apply {
                remove(REFRESH_TOKEN_KEY)
                remove(REFRESH_TOKEN_EXPIRATION_KEY)
            }
            .apply()
        setSavedCart(null)
    }

    override fun setRecentSearch(items: LinkedHashSet<String>) {
        sharedPreferences
            .edit()
                .putStringSet(RECENT_SEARCH_KEY, items)
                .apply()
    }
    override fun getSeenStories(): Set<String> =
        sharedPreferences.getStringSet(SEEN_STORIES_KEY, null).orEmpty()
    override fun setSeenStories(ids: Set<String>) = sharedPreferences
        .edit()
            .putStringSet(SEEN_STORIES_KEY, ids)
            .apply()
    /**
     * Runs for as long as the caller keeps collecting, because a StateFlow never completes. For
     * example, with stored id "A", a service with xmlId "B" sends an event and then stores "B".
     * With nothing stored, "B" is stored without an event, and "A" followed by "A" does nothing. A
     * null service with "A" stored sends an event and removes the id. Because send waits for a
     * receiver and collectLatest cancels the block when a newer value arrives, an unreceived event
     * can be dropped before setShopId runs.
     */
    override suspend fun subscribeOnShopServiceChanges() = shopServiceState.collectLatest { shopService ->
        if (shopService?.xmlId != getShopId() && !getShopId().isNullOrEmpty()) {
            shopStatusChannel.send(true)
            setShopId(shopService?.xmlId)
        } else if (getShopId().isNullOrEmpty()) {
            setShopId(shopService?.xmlId)
        }
    }

    /**
     * The value is saved before emit, which suspends until current subscribers of shopStatusFlow
     * have received it.
     */
    override suspend fun setShopStatus(isOpen: Boolean) {
        sharedPreferences
            .edit()
            .putBoolean(SHOP_STATUS_KEY, isOpen)
            .apply()
        _shopStatusFlow.emit(isOpen)
    }

    override fun setLastSoftUpdateShowedTimeInMillis(timeInMillis: Long) = sharedPreferences
        .edit()
            .putLong(LAST_SOFT_UPDATE_SHOWED_TIME_IN_MILLIS_KEY, timeInMillis)
            .apply()
    /**
     * Token and expiration are saved in one editor, so both are applied together.
     */
    override fun saveRefreshToken(expirationTime: Long, refreshToken: String) = sharedPreferences
        .edit()
                .putString(REFRESH_TOKEN_KEY, refreshToken)
                .putLong(REFRESH_TOKEN_EXPIRATION_KEY, expirationTime)
                .apply()
    override fun setLoyaltyCardDialogShown(isShown: Boolean) = sharedPreferences
        .edit()
            .putBoolean(IS_SHOWN_GET_LOYALTY_CARD_DIALOG_KEY, isShown)
            .apply()
    override fun setLoyaltyProfile(loyaltyProfile: LoyaltyProfile?) = sharedPreferences
        .edit()
            .putString(LOYALTY_PROFILE_KEY, gson.toJson(loyaltyProfile))
            .apply()
    override fun setImVersion(imVersion: String?) = sharedPreferences
        .edit()
            .putString(IM_VERSION_KEY, imVersion)
            .apply()
    override fun setAppMetricaDeviceId(appMetricaDeviceId: String?) = sharedPreferences
        .edit()
            .putString(APP_METRICA_DEVICE_ID_KEY, appMetricaDeviceId)
            .apply()
    override fun setFirstPurchase(isFirstPurchase: Boolean) {
        this.isFirstPurchase = isFirstPurchase
    }
    override fun setDeliveryShopService(service: ShopService?) {
        this.deliveryShopService = service
    }
    override fun setPickupShopService(service: ShopService?) {
        this.pickupShopService = service
    }
    override fun setFindLoyaltyCardDialogShown(isFindLoyaltyCardDialogShown: Boolean) = sharedPreferences
        .edit()
            .putBoolean(IS_SHOWN_FIND_LOYALTY_CARD_DIALOG_KEY, isFindLoyaltyCardDialogShown)
            .apply()
    override fun setCantCreateLoyaltyCardDialogShown(isCantCreateLoyaltyCardDialogShown: Boolean) = sharedPreferences
        .edit()
            .putBoolean(
                IS_SHOWN_CANT_CREATE_LOYALTY_CARD_DIALOG_KEY,
                isCantCreateLoyaltyCardDialogShown
            )
            .apply()
    override fun setAppReviewFlag() = sharedPreferences
        .edit()
            .putBoolean(APP_REVIEW_FLAG, true)
            .apply()
    /**
     * The type is written before shopService is read, because that getter reads the stored type;
     * switching to PICKUP makes shopServiceState take pickupShopService.
     */
    override fun setAddressType(value: DeliveryType) {
        sharedPreferences.edit()
            .putString(ADDRESS_TYPE_KEY, value.name)
            .apply()
        _addressTypeFlow.value = value
        shopServiceState.value = shopService
    }
    override fun setPickupNotificationClosed() = sharedPreferences
        .edit().putBoolean(IS_USER_CLOSED_PICKUP_NOTIFICATION, true)
        .apply()
    override fun setOrderDetailsNotificationsRequestClosed() {
        isOrderDetailsEnableNotificationsRequestClosed = true
    }
    override fun setMgntClientTimezone(timezone: String?) = sharedPreferences
        .edit()
            .putString(MGNT_CLIENT_TIMEZONE_KEY, timezone)
            .apply()
    /**
     * The value is saved first and then published, so readers of the flow and of SharedPreferences
     * agree.
     */
    override fun setSupportChatUnreadMessagesCount(unreadMessagesCount: Int) {
        sharedPreferences
            .edit()
            .putInt(SUPPORT_CHAT_UNREAD_MESSAGES_COUNT_KEY, unreadMessagesCount)
            .apply()
        _unreadSupportChatCountFlow.value = unreadMessagesCount
    }
    override fun setAddress(address: Address?) {
        sharedPreferences.edit().putString(ADDRESS_KEY, gson.toJson(address)).apply()
        _addressFlow.value = address
    }
    /**
     * A profile without an address list is saved with an empty list, so later readers get an empty
     * list instead of null; a null profile stays null and is stored as Gson's "null".
     */
    override fun setProfile(profile: Profile?) {
        var moddedProfile = profile
        if (moddedProfile?.address == null) {
            moddedProfile = moddedProfile?.copy(
                address = emptyList()
            )
        }
        sharedPreferences.edit().putString(PROFILE_KEY, gson.toJson(moddedProfile)).apply()
        _profileFlow.value = moddedProfile
    }
    override fun setProfileCookie(profileCookie: String?) = sharedPreferences
        .edit()
            .putString(PROFILE_COOKIE_KEY, profileCookie)
            .apply()
    override fun setNotificationsToken(token: String?) {
        notificationsToken = token
    }
    /**
     * Passing null stores "null", which the savedCart getter decodes back to null.
     */
    override fun setSavedCart(cartData: CartData?) = sharedPreferences
        .edit()
            .putString(SAVED_CART, gson.toJson(cartData))
            .apply()
    override fun setNotificationsEnabled(isEnabled: Boolean) = sharedPreferences
        .edit()
            .putBoolean("NOTIFICATIONS_ENABLED", isEnabled)
            .apply()
    override fun setOnBoardingShown() {
        isOnBoardingShowed = true
    }
    override fun setUnregistered() = setProfileStatus(value = RegistrationState.UNREGISTERED)
    /**
     * Token and expiration are saved in one editor, so both are applied together.
     */
    override fun setAuthenticationToken(expirationTime: Long, token: String) = sharedPreferences
        .edit()
            .putString(AUTHENTICATION_TOKEN_KEY, token)
            .putLong(EXPIRATION_TIME_KEY, expirationTime)
            .apply()
    override fun setPickupAddress(value: PickupAddress) {
        sharedPreferences.edit().putString(
            PICKUP_ADDRESS_KEY,
            gson.toJson(value)
        ).apply()
        _pickupAddressFlow.value = value
    }
    override fun setProfileStatus(value: RegistrationState) {
        sharedPreferences.edit().putString(
            PROFILE_STATUS_KEY,
            value.name
        ).apply()
        _profileStatusFlow.value = value
    }
    override fun setDefaultReplacementType(optionType: ReplacementType) = sharedPreferences
        .edit()
            .putString(DEFAULT_REPLACEMENT_TYPE, optionType.value)
            .apply()
    override fun setBorderBannerShown(isSown: Boolean) = sharedPreferences
        .edit()
            .putBoolean(BORDER_BANNER, isSown)
            .apply()
    override fun setSessionId(sessionId: String) {
        // Emptiness is read before the write, because after it the getter would return the new id.
        val sessionIdWasEmpty = this.sessionId.isEmpty()
        sharedPreferences
            .edit()
            .putString(SESSION_ID_KEY, sessionId)
            .apply()
        if (sessionIdWasEmpty && sessionId.isNotEmpty()) {
            _sessionIdFlow.value = Unit
        }
    }
    override fun setUserAdult(isUserAdult: Boolean) = sharedPreferences
        .edit()
            .putBoolean(IS_USER_ADULT_KEY, isUserAdult)
            .apply()
    override fun setUserLostShopServices() = sharedPreferences
        .edit()
            .putBoolean(IS_USER_LOSS_SHOP_SERVICES_KEY, true)
            .apply()
    /**
     * Expiry is now plus six days, e.g. 1,000,000,000,000 + 518,400,000 = 1,000,518,400,000 ms.
     */
    override fun refreshProfileCookieExpiration() = sharedPreferences
        .edit()
            .putLong(
                PROFILE_COOKIE_EXPIRATION_TIME_KEY,
                System.currentTimeMillis() + SIX_DAYS_MILLIS
            )
            .apply()

    /**
     * Holds the cookie expiry key, which profileCookieExpirationTime reads and
     * refreshProfileCookieExpiration writes.
     */
    private companion object {
        const val PROFILE_COOKIE_EXPIRATION_TIME_KEY = "profile_cookie_expiration_time"
    }
}
