package app.repository

import androidx.core.view.q
import app.checkout.RegistrationState
import app.checkout.SealedMarker
import app.core.EventChannel
import app.profile.deps.FeatureDependencies
import com.google.gson.internal.r_2
import converters.toLoyaltyProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.n
import preferences.PreferenceManager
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

    override suspend fun checkPhoneLimit(phone: String): Boolean {
        return appDatabaseManager.getAnalyticsApi().checkPhoneLimit(phone)
    }

    override suspend fun saveBriveVia(info: BriveViaInfo) {
        appDatabaseManager.getAnalyticsApi().saveBriveVia(info)
    }

    override suspend fun getLimitPhones(): List<BriveViaInfo> {
        return appDatabaseManager.getAnalyticsApi().getLimitPhones()
    }

    override suspend fun clearLimitPhones() {
        appDatabaseManager.getAnalyticsApi().clearLimitPhones()
    }


    /**
     * Removals travel through this channel and are read from eventFlow. Additions use the shared
     * flow below, so each observer gets only one kind of event.
     */
    private val eventChannel: EventChannel<SealedMarker> = r_2.b(0, null, 7)
    private val eventFlow: Flow<SealedMarker> = eventChannel.n()
    /**
     * With no replay or buffer, emit() returns at once when there are no subscribers and the event
     * is lost.
     */
    private val sharedEventSink = MutableSharedFlow<SealedMarker>()
    private val sharedEvents: MutableSharedFlow<SealedMarker> = sharedEventSink


    override fun observeLimitPhones(): Flow<SealedMarker> = eventFlow

    /**
     * This exposes the mutable flow, so callers can emit into it directly as well as through
     * addPhone.
     */
    override fun observeBriveViaState(): MutableSharedFlow<SealedMarker> = sharedEvents

    override suspend fun addPhone(briveViaState: SealedMarker) {
        sharedEventSink.emit(briveViaState)
    }

    override suspend fun removePhone(briveViaState: SealedMarker) {
        eventChannel.send(briveViaState)
    }

    /**
     * Обновление данных профиля после авторизации.
     * @param phone телефон
     * @param code код потверждения
     * */
    override suspend fun updatePhoneOwner(phone: String, code: String) {
        // Nothing is written to preferences until the confirmation response arrives. If
        // confirmPhone throws, no token or profile data is saved.
        val response = authService.confirmPhone(
            request = ConfirmPhoneRequest(phone, code)
        )

        // Both tokens are saved before the registration branch, so they are stored even if the
        // address upload below throws.
        preferenceManager.run {
            saveAccessToken(
                expiredTime = response.accessTokenExp,
                token = response.accessToken
            )

            saveRefreshToken(
                expiredTime = response.refreshTokenExp,
                token = response.refreshToken
            )

            // A null profile or a null isRegistered is treated as not registered, and the branch
            // is skipped.
            if (response.profile?.isRegistered == true) {
                setRegistrationState(RegistrationState.REGISTERED)
                setPickUpFeatureAvailable(isNotEmptyPickUpFeatureAvailable = false)
                // The address is uploaded only when one is stored locally.
                getAddress()?.let { addressResponse ->
                    val addressEntity = addressResponse.q()
                    addressService.addAddressToProfile(addressEntity)
                }
                // REGISTERED is set both before and after the upload. If addAddressToProfile
                // throws, the first call has already recorded the state.
                setRegistrationState(RegistrationState.REGISTERED)
            }

            // This runs for registered and unregistered users alike. A missing loyalty profile is
            // saved as null.
            saveLoyaltyProfile(response.loyaltyProfile?.toLoyaltyProfile())
        }
    }

    override suspend fun updatePhoneStatus(phone: String, token: String) {
        authService.sendPhone(
            token = token,
            request = SendPhoneRequest(phone)
        )
    }

    override suspend fun getBriveViaInfo(phone: String): BriveViaInfo? {
        return appDatabaseManager.getAnalyticsApi().getBriveViaInfo(phone)
    }

}
