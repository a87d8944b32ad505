package app.interactors

import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.withContext
import repository.SessionStore
import repository2.AppUpdateRepository
import ru.sysavik.client.network.exception.HttpException
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ConfigInteractorImpl(
    private val storage: SessionStore,
    private val dispatchers: DispatcherHolder
) : AppUpdateRepository {


    /**
     * The session-state flow is obtained once, when the object is constructed.
     */
    private val flow = storage.observeSessionState()
    override suspend fun setGalvenorUuid(token: String?) {
        withContext(dispatchers.getDispatcher()) {
            storage.setSessionSource(token)
        }
    }

    override suspend fun checkForUpdates(): HttpException.NeedUpdate.UpdateType {
        return withContext(dispatchers.getDispatcher()) {
            return@withContext when (val type = storage.getSessionStatus()) {
                HttpException.NeedUpdate.UpdateType.Hard, HttpException.NeedUpdate.UpdateType.None -> type
                HttpException.NeedUpdate.UpdateType.Soft -> {
                    // A soft update is reported again only once the interval since the last report has passed
                    val now = System.currentTimeMillis()
                    // The interval is one day, 86,400,000 ms; with last at 0, now - last is at
                    // least this much, so the first Soft check is reported.
                    val duration = 1.toDuration(DurationUnit.DAYS).toLong(DurationUnit.MILLISECONDS)
                    val last = storage.getSessionId()
                    return@withContext if (now - last >= duration) {
                        // The report time is saved before returning Soft, so calls within the next
                        // day get None.
                        storage.setSessionId(now)
                        type
                    } else HttpException.NeedUpdate.UpdateType.None
                }
            }
        }
    }

    override suspend fun fetchConfig() {
        storage.clearSession()

    }


    override fun isUpdateAvailable() = storage.isSessionActive()

    override fun setVersionCode(value: Int) {
        storage.setSessionLevel(value)
    }

    override fun clearCache() {
        storage.resetSession()
    }

    override fun setLanguage(language: String?) {
        storage.setSessionToken(language)
    }

    override fun isDebugMode() = storage.hasSessionToken()
    override fun resetSettings() {
        storage.startSession()
    }
}
