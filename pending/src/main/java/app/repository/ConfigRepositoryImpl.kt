package app.repository

import app.preferences.PreferenceManager
import kotlinx.coroutines.flow.z0_2
import repository.SessionStore
import ru.sysavik.client.network.exception.HttpException
import ru.sysavik.client.network.service.ConfigService

class ConfigRepositoryImpl(
    private val configService: ConfigService,
    private val preferenceManager: PreferenceManager,
) : SessionStore {
    /**
     * The flow is taken once at construction, so every observer gets the same instance.
     */
    private val updateFlow = preferenceManager.observeSessionState()
    override fun observeSessionState(): z0_2<Int?> = updateFlow

    override fun getSessionId(): Long {
        return preferenceManager.getSessionId()
    }

    override fun setSessionId(id: Long) {
        preferenceManager.setSessionId(id)
    }

    override fun setSessionSource(source: String?) {
        preferenceManager.setSessionSource(source)
    }

    /**
     * Only the update check decides the result here. A successful call means no update is needed.
     */
    override suspend fun getSessionStatus(): HttpException.NeedUpdate.UpdateType {
        return runCatching {
            configService.checkForUpdates()
        }.fold(
            onSuccess = {
                HttpException.NeedUpdate.UpdateType.None
            },
            onFailure = { e ->
                when (e) {
                    is HttpException.NeedUpdate -> {
                        // The server names the update type with the NeedUpdate error itself.
                        e.updateType
                    }

                    is HttpException.ServerError -> {
                        // A server error is treated as "no update needed", so an outage on the
                        // update check does not block the session.
                        HttpException.NeedUpdate.UpdateType.None
                    }

                    else -> {
                        // Any other failure, including coroutine cancellation caught by
                        // runCatching, is rethrown, which keeps cancellation working.
                        throw e
                    }
                }
            },
        )
    }

    override suspend fun clearSession() {
        preferenceManager.clearSession()
    }

    override fun isSessionActive(): Boolean {
        return preferenceManager.isSessionActive()
    }

    override fun setSessionLevel(level: Int) {
        preferenceManager.setSessionLevel(level)
    }

    override fun resetSession() {
        preferenceManager.resetSession()
    }

    override fun setSessionToken(token: String?) {
        preferenceManager.setSessionToken(token)
    }

    override fun hasSessionToken(): Boolean {
        return preferenceManager.hasSessionToken()
    }

    override fun startSession() {
        preferenceManager.startSession()
    }
}
