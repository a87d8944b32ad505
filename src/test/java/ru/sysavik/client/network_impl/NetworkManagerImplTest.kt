/*
 * Drives NetworkManagerImpl through Robolectric's ConnectivityManager shadow. setConnected swaps
 * the active NetworkInfo, and the test fires the single registered network callback by hand, then
 * advances the main looper to see what networkStateLiveData emits. Changes surface only after a
 * delay: a loss is not yet reported after 1000 ms but is after 2000 ms.
 * registerNetworkStateReceiver returns the listener that unregisterNetworkStateReceiver later
 * takes back, and unregistering removes the callback.
 */
package ru.sysavik.client.network_impl

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import ru.sysavik.client.network.NetworkManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NetworkManagerImplTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Builds a Wi-Fi NetworkInfo whose state and detailed state both follow the flag.
     */
    private fun setConnected(connected: Boolean) {
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val info = ShadowNetworkInfo.newInstance(
            if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, state
        )
        shadowOf(connectivity).setActiveNetworkInfo(info)
    }

    @Test
    fun losingAndRegainingTheNetworkChangesTheStateAfterTheDebounce() {
        val manager = NetworkManagerImpl(context)
        val states = mutableListOf<NetworkManager.State>()
        manager.networkStateLiveData.observeForever { states += it }
        val listener = manager.registerNetworkStateReceiver()
        // single() fails unless registering added exactly one callback.
        val callback = shadowOf(connectivity).networkCallbacks.single()
        val network = ShadowNetwork.newInstance(1)
        // Two seconds of looper time let the first state, AVAILABLE, come through before any
        // change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(NetworkManager.State.AVAILABLE), states)

        // The active info is switched before onLost fires, so whatever the manager reads on the
        // callback already shows no connection.
        setConnected(false)
        callback.onLost(network)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(listOf(NetworkManager.State.AVAILABLE), states)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(NetworkManager.State.UN_AVAILABLE, states.last())

        setConnected(true)
        callback.onAvailable(network)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(NetworkManager.State.AVAILABLE, states.last())

        manager.unregisterNetworkStateReceiver(listener)
        assertTrue(shadowOf(connectivity).networkCallbacks.isEmpty())
    }
}
