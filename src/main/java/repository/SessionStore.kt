/*
 * Declares session state: token, user id, a counter exposed as a StateFlow, a timestamp, a
 * first-launch flag and session refresh. getSessionState suspends and returns a NeedUpdate update
 * type, while the other getters answer immediately.
 */
package repository

public abstract interface SessionStore {

    public abstract fun observeCount(): kotlinx.coroutines.flow.StateFlow<Int>

    public abstract fun getTimestamp(): Long

    public abstract fun setTimestamp(p0: Long)

    public abstract fun setToken(p0: String): Unit

    public abstract suspend fun getSessionState(): ru.sysavik.client.network.exception.HttpException.NeedUpdate.UpdateType

    public abstract suspend fun refreshSession()

    public abstract fun isSessionActive(): Boolean

    public abstract fun setCount(p0: Int)

    public abstract fun clear()

    public abstract fun setUserId(p0: String)

    public abstract fun isFirstLaunch(): Boolean

    public abstract fun setFirstLaunchShown()
}
