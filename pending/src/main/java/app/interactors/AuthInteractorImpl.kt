package app.interactors

import app.dispatch2.DispatcherHolder
import interactor.AuthInteractor
import kotlinx.coroutines.flow.d_2
import kotlinx.coroutines.flow.p0_2
import kotlinx.coroutines.withContext
import model.LimitPhones
import repository2.BriveViaRepository
import ru.sysavik.client.entity.phone.BriveViaInfo

class AuthInteractorImpl(
    private val api: BriveViaRepository,
    private val dispatcher: DispatcherHolder
) : AuthInteractor {

    /**
     * The stream and state are fetched once at construction, so every caller shares the same
     * instances instead of calling the repository per request.
     */
    private val limitPhones = api.observeLimitPhones()
    private val briveViaState = api.getBriveViaState()

    /**
     * Unlike the other calls, add and remove run on the caller's context; dispatcher.dispatcher is
     * not applied here.
     */
    override suspend fun addBriveVia(phone: LimitPhones) {
        api.addBriveVia(phone)
    }

    override suspend fun removeBriveVia(phone: LimitPhones) {
        api.removeBriveVia(phone)
    }

    override suspend fun saveBriveViaInfo(phone: BriveViaInfo) {
        withContext(dispatcher.dispatcher) {
            api.updateBriveVia(phone)
        }
    }

    override suspend fun getBriveViaInfo(phone: String): BriveViaInfo = withContext(dispatcher.dispatcher) {
        api.getBriveViaInfo(phone)
    }

    override fun observeLimitPhones(): d_2<LimitPhones> {
        return limitPhones
    }

    override fun getBriveViaState(): p0_2<LimitPhones> {
        return briveViaState
    }

    override suspend fun getLimitPhonesInfo(): List<BriveViaInfo> = withContext(dispatcher.dispatcher) {
        api.getLimitPhones()
    }

    override suspend fun deleteLimitPhonesInfo() = withContext(dispatcher.dispatcher) {
        api.clearLimitPhones()
    }

    /**
     * Returns the repository's isPhoneLimited result unchanged, so the value tracks that check
     * rather than any inversion of it.
     */
    override suspend fun getIsAvailableForNewSms(phone: String): Boolean {
        return withContext(dispatcher.dispatcher) { api.isPhoneLimited(phone) }
    }

    override suspend fun sendSmsCode(phone: String, code: String) {
        withContext(dispatcher.dispatcher) { api.sendPhoneCode(phone, code) }
    }

    /**
     * The return type is inferred from verifyPhone, so changing that call changes this override's
     * signature.
     */
    override suspend fun sendPhone(phone: String, code: String) = withContext(dispatcher.dispatcher) {
        api.verifyPhone(phone, code)
    }
}
