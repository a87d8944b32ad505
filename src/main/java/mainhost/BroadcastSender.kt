package mainhost

/**
 * The host keeps the deep link the app was opened with until the main screen can take it.
 */
interface BroadcastSender {
    fun sendPendingDeeplink()
}
