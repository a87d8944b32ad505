/*
 * Exposes connectivity checks and a LiveData of availability. The NetWorkStateListener returned by
 * registration must later be passed to unregister.
 */
package ru.sysavik.client.network

import androidx.lifecycle.LiveData

interface NetworkManager {
    var networkStateLiveData: LiveData<State>

    fun calculateIpAddress(): String
    fun checkVpnConnected(): Boolean
    fun isNetworkAvailable(): Boolean

    fun registerNetworkStateReceiver(): NetWorkStateListener

    fun unregisterNetworkStateReceiver(listener: NetWorkStateListener)

    enum class State {
        AVAILABLE,
        UN_AVAILABLE,
    }
}
