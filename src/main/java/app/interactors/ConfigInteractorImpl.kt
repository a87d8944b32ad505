/*
 * Adapts the app-update contract onto a session store: each method forwards to one store call. The
 * suspend methods that touch the store switch to the holder's dispatcher, while fetchConfig and
 * the plain methods run in the caller's context. The only logic of its own is in checkForUpdates,
 * which throttles soft update prompts with a timestamp kept in the store.
 */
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


    private val flow = storage.observeCount()
    override suspend fun setPushToken(token: String) {
        withContext(dispatchers.dispatcher) {
            storage.setToken(token)
        }
    }

    override suspend fun checkForUpdates(): HttpException.NeedUpdate.UpdateType {
        return withContext(dispatchers.dispatcher) {
            // Hard and None pass through untouched, so only Soft is ever rewritten.
            return@withContext when (val type = storage.getSessionState()) {
                HttpException.NeedUpdate.UpdateType.Hard, HttpException.NeedUpdate.UpdateType.None -> type
                HttpException.NeedUpdate.UpdateType.Soft -> {
                    // A soft update is reported again only once the interval since the last report has passed
                    val now = System.currentTimeMillis()
                    // This is one day in milliseconds, 86,400,000; for example, a soft update last
                    // reported 10 hours ago gives 36,000,000, which is below that, so None is
                    // returned.
                    val duration = 1.toDuration(DurationUnit.DAYS).toLong(DurationUnit.MILLISECONDS)
                    val last = storage.getTimestamp()
                    return@withContext if (now - last >= duration) {
                        // The timestamp is written only when Soft is actually returned, so
                        // suppressed checks never push the next report further out.
                        storage.setTimestamp(now)
                        type
                    } else HttpException.NeedUpdate.UpdateType.None
                }
            }
        }
    }

    override suspend fun fetchConfig() {
        // There is no withContext here, so the refresh runs on whatever dispatcher the caller
        // uses.
        storage.refreshSession()

    }


    override fun isUpdateAvailable() = storage.isSessionActive()

    override fun setVersionCode(value: Int) {
        storage.setCount(value)
    }

    override fun clearCache() {
        storage.clear()
    }

    override fun setLanguage(language: String) {
        storage.setUserId(language)
    }

    override fun isDebug() = storage.isFirstLaunch()
    override fun resetSettings() {
        storage.setFirstLaunchShown()
    }
}
