/*
 * Stores and reads per-phone SMS limit records through the analytics API from FeatureDependencies.
 * It also runs phone confirmation against AuthService and relays SealedMarker events through two
 * separate streams. Confirming a code writes both tokens, then the registration status, the
 * profile address and the loyalty profile into PreferenceManager. Events passed to handleEvent
 * reach collectors of observeEvents, while sendEvent feeds the shared flow returned by getEvents,
 * so an event sent one way never appears on the other stream.
 */
package app.repository

import app.checkout.RegistrationState
import app.checkout.SealedMarker
import app.profile.deps.FeatureDependencies
import converters.toLoyaltyProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import app.preferences.PreferenceManager
import kotlinx.coroutines.channels.Channel
import mapping.toAddressRequest
import repository.BriveViaRepository
import ru.sysavik.client.entity.phone.BriveViaInfo
import ru.sysavik.client.network.request.authorization.ConfirmPhoneRequest
import ru.sysavik.client.network.request.authorization.SendPhoneRequest
import ru.sysavik.client.network.service.AddressService
import ru.sysavik.client.network.service.AuthService

/**
 * Репозиторий для авторизации
 *
 * @property authService сервис авторизации
 * @property preferenceManager хранилище предпочтений
 * @property addressService сервис профиля адреса
 * @property appDatabaseManager хранилище данных
 * */
class AuthRepositoryImpl(
    private val authService: AuthService,
    private val preferenceManager: PreferenceManager,
    private val addressService: AddressService,
    private val appDatabaseManager: FeatureDependencies
) : BriveViaRepository {

    /**
     * The limit decision comes entirely from the analytics API, and this class adds no check of
     * its own.
     */
    override suspend fun checkPhoneLimit(phone: String): Boolean {
        return appDatabaseManager.getAnalyticsApi().getIsAvailableForNewSms(phone)
    }

    override suspend fun addBriveVia(info: BriveViaInfo) {
        appDatabaseManager.getAnalyticsApi().saveBriveViaInfo(info)
    }

    override suspend fun getLimitPhones(): List<BriveViaInfo> {
        return appDatabaseManager.getAnalyticsApi().getAllLimitPhones()
    }

    override suspend fun clearAllPhones() {
        appDatabaseManager.getAnalyticsApi().deleteLimitPhonesInfo()
    }


    /**
     * Channel() is a rendezvous channel, so handleEvent suspends until a collector of
     * observeEvents takes the event, and receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel: Channel<SealedMarker> = Channel()
    private val eventFlow: Flow<SealedMarker> = eventChannel.receiveAsFlow()
    /**
     * With no replay or buffer, emit suspends until every current subscriber has taken the event,
     * and an event emitted while nobody collects is lost.
     */
    private val sharedEventSink = MutableSharedFlow<SealedMarker>()
    private val sharedEvents: MutableSharedFlow<SealedMarker> = sharedEventSink


    override fun observeEvents(): Flow<SealedMarker> = eventFlow

    /**
     * Returns the mutable flow itself, so callers can also emit into the same stream that
     * sendEvent uses.
     */
    override fun getEvents(): MutableSharedFlow<SealedMarker> = sharedEvents

    override suspend fun sendEvent(briveViaState: SealedMarker) {
        sharedEventSink.emit(briveViaState)
    }

    override suspend fun handleEvent(briveViaState: SealedMarker) {
        eventChannel.send(briveViaState)
    }

    /**
     * Обновление данных профиля после авторизации.
     * @param phone телефон
     * @param code код потверждения
     * */
    override suspend fun updatePhoneOwnerName(phone: String, code: String) {
        // If this request throws, the method exits before any token or profile data is stored.
        val response = authService.confirmPhone(
            body = ConfirmPhoneRequest(phone, code)
        )

        preferenceManager.run {
            setAuthenticationToken(
                expirationTime = response.accessTokenExp,
                token = response.accessToken
            )

            saveRefreshToken(
                expirationTime = response.refreshTokenExp,
                refreshToken = response.refreshToken
            )

            // A null profile counts as not registered, which skips only the status and address
            // steps, while tokens and the loyalty profile are still written.
            if (response.profile?.isRegistered == true) {
                setProfileStatus(RegistrationState.REGISTERED)
                setLoyaltyCardDialogShown(isShown = false)
                // address resolves against preferenceManager as the receiver of run, and when it
                // is null no address request is sent.
                address?.let { addressResponse ->
                    val addressEntity = addressResponse.toAddressRequest()
                    addressService.addAddressToProfile(addressEntity)
                }
                setProfileStatus(RegistrationState.REGISTERED)
            }

            // Runs for every confirmed code, so a response without a loyalty profile stores null.
            setLoyaltyProfile(response.loyaltyProfile?.toLoyaltyProfile())
        }
    }

    override suspend fun updatePhoneVerificationStatus(phone: String, token: String) {
        // Requests a code for the phone, with the captcha token passed apart from the request
        // body, and nothing is stored locally.
        authService.sendPhone(
            captchaToken = token,
            body = SendPhoneRequest(phone)
        )
    }

    override suspend fun getBriveViaInfo(phone: String): BriveViaInfo? {
        return appDatabaseManager.getAnalyticsApi().getBriveViaInfo(phone)
    }

}
