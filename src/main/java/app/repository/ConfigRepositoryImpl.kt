/*
 * Serves SessionStore by forwarding each call to a PreferenceManager property or setter. The one
 * exception is getSessionState, which calls ConfigService and turns its outcome into an update
 * type. The class keeps no state of its own beyond the flow captured at construction, so every
 * read and write goes through the preference manager.
 */
package app.repository

import app.preferences.PreferenceManager
import kotlinx.coroutines.flow.StateFlow
import repository.SessionStore
import ru.sysavik.client.network.exception.HttpException
import ru.sysavik.client.network.service.ConfigService

class ConfigRepositoryImpl(
    private val configService: ConfigService,
    private val preferenceManager: PreferenceManager,
) : SessionStore {
    /**
     * Read once when the object is built, so observeCount hands every caller the same StateFlow
     * instance instead of asking the preference manager again.
     */
    private val updateFlow = preferenceManager.unreadSupportChatCountFlow
    override fun observeCount(): StateFlow<Int> = updateFlow

    override fun getTimestamp(): Long {
        return preferenceManager.lastSoftUpdateShowedTimeInMillis
    }

    override fun setTimestamp(id: Long) {
        preferenceManager.setLastSoftUpdateShowedTimeInMillis(id)
    }

    override fun setToken(source: String) {
        preferenceManager.setGalveNorUuid(source)
    }

    /**
     * A normal return means no update is needed, and a NeedUpdate failure yields the type it
     * carries. A ServerError also counts as no update. Any other throwable is rethrown unchanged,
     * including coroutine cancellation caught by runCatching.
     */
    override suspend fun getSessionState(): HttpException.NeedUpdate.UpdateType {
        return runCatching {
            configService.checkForUpdates()
        }.fold(
            onSuccess = {
                HttpException.NeedUpdate.UpdateType.None
            },
            onFailure = { e ->
                when (e) {
                    is HttpException.NeedUpdate -> {
                        e.updateType
                    }

                    is HttpException.ServerError -> {
                        HttpException.NeedUpdate.UpdateType.None
                    }

                    else -> {
                        throw e
                    }
                }
            },
        )
    }

    override suspend fun refreshSession() {
        preferenceManager.subscribeOnShopServiceChanges()
    }

    override fun isSessionActive(): Boolean {
        return preferenceManager.isPickupNotificationClosed
    }

    override fun setCount(level: Int) {
        preferenceManager.setSupportChatUnreadMessagesCount(level)
    }

    override fun clear() {
        preferenceManager.setPickupNotificationClosed()
    }

    override fun setUserId(token: String) {
        preferenceManager.setMgntClientTimezone(token)
    }

    override fun isFirstLaunch(): Boolean {
        return preferenceManager.isOrderDetailsEnableNotificationsRequestClosed
    }

    override fun setFirstLaunchShown() {
        preferenceManager.setOrderDetailsNotificationsRequestClosed()
    }
}
