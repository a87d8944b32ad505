/*
 * Declares app-level calls: registering a push token, an update check that answers an update type,
 * and a config fetch. Synchronous calls cover the version code, language, debug flag, cache
 * clearing and a settings reset.
 */
package repository2

import ru.sysavik.client.network.exception.HttpException

interface AppUpdateRepository {

    suspend fun setPushToken(token: String)

    suspend fun checkForUpdates(): HttpException.NeedUpdate.UpdateType

    suspend fun fetchConfig()

    fun isUpdateAvailable(): Boolean

    fun setVersionCode(code: Int)

    fun clearCache()

    fun setLanguage(lang: String)

    fun isDebug(): Boolean

    fun resetSettings()
}
