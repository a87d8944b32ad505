/*
 * Holds the two registration handles, each nullable, that register returns and unregister takes
 * back.
 */
package ru.sysavik.client.network

import android.content.BroadcastReceiver
import android.net.ConnectivityManager

data class NetWorkStateListener(
    val callBack: ConnectivityManager.NetworkCallback?,
    val receiver: BroadcastReceiver?
)
