/*
 * Passes AuthInteractor calls through to a BriveViaRepository, running most suspend calls inside
 * withContext on the holder's dispatcher. The two event flows are fetched once, when the
 * interactor is built, and the same instances are returned on every later request.
 */
package app.interactors

import app.checkout.SealedMarker
import app.dispatch2.DispatcherHolder
import interactor.AuthInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext
import repository.BriveViaRepository
import ru.sysavik.client.entity.phone.BriveViaInfo

class AuthInteractorImpl(
    private val api: BriveViaRepository,
    private val dispatcher: DispatcherHolder
) : AuthInteractor {

    /**
     * Read once at construction, so every caller of observeLimitPhones shares this one flow rather
     * than getting a fresh one from the repository.
     */
    private val limitPhones = api.observeEvents()
    /**
     * Also read once; because getBriveViaState declares SharedFlow, getEvents must return a
     * SharedFlow of SealedMarker.
     */
    private val briveViaState = api.getEvents()

    /**
     * This call and removeBriveVia run on the caller's own coroutine context, with no switch to
     * the holder's dispatcher.
     */
    override suspend fun addBriveVia(phone: SealedMarker) {
        api.sendEvent(phone)
    }

    override suspend fun removeBriveVia(phone: SealedMarker) {
        api.handleEvent(phone)
    }

    override suspend fun updateBriveVia(phone: BriveViaInfo) {
        withContext(dispatcher.dispatcher) {
            api.addBriveVia(phone)
        }
    }

    /**
     * A null from the repository is returned to the caller unchanged.
     */
    override suspend fun getBriveViaInfo(phone: String): BriveViaInfo? = withContext(dispatcher.dispatcher) {
        api.getBriveViaInfo(phone)
    }

    override fun observeLimitPhones(): Flow<SealedMarker> {
        return limitPhones
    }

    override fun getBriveViaState(): SharedFlow<SealedMarker> {
        return briveViaState
    }

    override suspend fun getLimitPhones(): List<BriveViaInfo> = withContext(dispatcher.dispatcher) {
        api.getLimitPhones()
    }

    /**
     * The return type is inferred from clearAllPhones.
     */
    override suspend fun clearLimitPhones() = withContext(dispatcher.dispatcher) {
        api.clearAllPhones()
    }

    /**
     * Returns the repository's checkPhoneLimit result unchanged, so the value tracks that check
     * rather than any inversion of it.
     */
    override suspend fun isPhoneLimited(phone: String): Boolean {
        return withContext(dispatcher.dispatcher) { api.checkPhoneLimit(phone) }
    }

    override suspend fun sendPhoneCode(phone: String, code: String) {
        withContext(dispatcher.dispatcher) { api.updatePhoneVerificationStatus(phone, code) }
    }

    /**
     * The return type is inferred from updatePhoneOwnerName, so changing that call changes this override's
     * signature.
     */
    override suspend fun verifyPhone(phone: String, code: String) = withContext(dispatcher.dispatcher) {
        api.updatePhoneOwnerName(phone, code)
    }
}
