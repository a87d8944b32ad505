/*
 * Tracks whether the device has a usable network and answers one-off questions about local IP
 * addresses and a VPN tunnel. Connectivity events arrive from a NetworkCallback on API 24 and
 * above, or from the CONNECTIVITY_ACTION broadcast below that. Every event goes through
 * notifyStateChanged, which re-reads the active network and writes AVAILABLE or UN_AVAILABLE into
 * a state flow that observers read as LiveData. Events only flow after
 * registerNetworkStateReceiver is called, and the listener it returns must be passed back to
 * unregisterNetworkStateReceiver to stop them. The address and VPN checks walk the device's
 * network interfaces directly and do not use that state.
 */
package ru.sysavik.client.network_impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import logging.AppLogger
import ru.sysavik.client.network.NetWorkStateListener
import ru.sysavik.client.network.NetworkManager
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

class NetworkManagerImpl(private val context: Context) : NetworkManager {

  override lateinit var networkStateLiveData: LiveData<NetworkManager.State>

  /**
   * Starts as AVAILABLE, so observers treat the network as up until the first event says
   * otherwise.
   */
  private val stateFlow = MutableStateFlow(NetworkManager.State.AVAILABLE)

  init {
    // A value reaches LiveData only after it has stayed unchanged for 1500 ms, so a quick
    // lost-then-available pair collapses into at most one update.
    networkStateLiveData = stateFlow.debounce(1500L).asLiveData()
  }

  private val connectivityReceiver = object : BroadcastReceiver() {
    override fun onReceive(
      context: Context?, intent: Intent?
    ) = notifyStateChanged()
  }


  private val connectivityManager by lazy {
    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  }

  /**
   * Transports added this way match as alternatives, so the callback fires for Wi-Fi or cellular
   * networks.
   */
  private val networkRequest by lazy {
    NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
      .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build()
  }


  /**
   * Returns the last non-loopback address in enumeration order. An IPv6 address loses its %scope
   * part and is uppercased, so "fe80::1a2b%wlan0" becomes "FE80::1A2B", while an IPv4 address is
   * kept as written.
   */
  override fun calculateIpAddress(): String {
    var ipAddress = ""
    try {
      val ipAddressArray = getLocalIpAddresses()
      for (ipv4Tmp in ipAddressArray) {
        ipAddress = ipv4Tmp
        //Only IPv6 addresses are processed further.
        if (ipv4Tmp.indexOf(':') < 0) {
          continue
        }

        //Cut off the % Device name part of the IPv6 address.
        var i = ipv4Tmp.indexOf('%')
        // With no '%' the whole address is kept.
        if (i < 0) {
          i = ipv4Tmp.length
        }

        ipAddress = ipv4Tmp.substring(0, i).uppercase()
      }
    } catch (ex: Exception) {
      // On failure the error is logged and whatever address was already picked is returned.
      AppLogger.error("Can't get IP Address. Exception text: " + ex.message)
    }
    return ipAddress
  }

  override fun checkVpnConnected(): Boolean {
    val interfaces: MutableList<String> = ArrayList()
    try {
      for (nif in Collections.list(NetworkInterface.getNetworkInterfaces()))
        if (nif.isUp) {
          interfaces.add(nif.name)
        }
    } catch (e: Exception) {
      AppLogger.error("VPN not received")
    }
    // Only an interface named exactly "tun0" that is up counts as a VPN; other tunnel names are
    // not detected.
    return interfaces.contains("tun0")
  }

  /**
   * Проверка доступа в сеть
   */
  override fun isNetworkAvailable(): Boolean =
    connectivityManager.activeNetworkInfo?.isConnected ?: false

  override fun registerNetworkStateReceiver(): NetWorkStateListener {
    var callback: NetworkCallback? = null
    var receiver: BroadcastReceiver? = null
    // VERSION_CODES.N is API 24.
    if (VERSION.SDK_INT >= VERSION_CODES.N) {
      callback = object : NetworkCallback() {
        override fun onAvailable(network: Network) {
          super.onAvailable(network)
          notifyStateChanged()
        }

        override fun onLost(network: Network) {
          super.onLost(network)
          notifyStateChanged()
        }
      }
      // If registration throws, the error is logged and the returned listener still holds the
      // callback.
      callback?.let {
        try {
          connectivityManager.registerNetworkCallback(networkRequest, it)
        } catch (e: Exception) {
          AppLogger.e(e)
        }
      }
    } else {
      // Every call registers the same connectivityReceiver instance.
      val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
      context.registerReceiver(connectivityReceiver, intentFilter)
      receiver = connectivityReceiver
    }

    return NetWorkStateListener(
      callBack = callback, receiver = receiver
    )
  }

  override fun unregisterNetworkStateReceiver(netWorkStateListener: NetWorkStateListener) {
    // Errors such as unregistering something not registered are swallowed. If removing the
    // callback throws, the receiver is left registered.
    runCatching {
      netWorkStateListener.callBack?.let {
        connectivityManager.unregisterNetworkCallback(it)
      }
      netWorkStateListener.receiver?.let {
        context.unregisterReceiver(it)
      }
    }
  }


  /**
   * Queries the active network instead of trusting the event type, so losing one network while
   * another stays active does not report UN_AVAILABLE.
   */
  private fun notifyStateChanged() {
    val state = isNetworkAvailable()
    stateFlow.value =
      if (state) NetworkManager.State.AVAILABLE else NetworkManager.State.UN_AVAILABLE
  }

  companion object {
    /**
     * Lists the addresses of every interface, drops loopback addresses, and skips any address
     * whose hostAddress is null.
     */
    @Throws(SocketException::class) private fun getLocalIpAddresses(): ArrayList<String> {
      val ipAddresses: MutableList<InetAddress> = ArrayList()
      run {
        Collections.list(NetworkInterface.getNetworkInterfaces()).forEach { ni ->
          Collections.list(ni.inetAddresses).forEach { ia ->
            ipAddresses.add(ia)
          }
        }
      }

      val strIPAddresses: ArrayList<String> = ArrayList()
      ipAddresses.filterNot { it.isLoopbackAddress }
        .forEach { inetAddress ->
          val hostAddress = inetAddress.hostAddress
          hostAddress?.let { strIPAddresses.add(it) }
        }
      return strIPAddresses
    }
  }
}
