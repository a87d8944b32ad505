/*
 * Holds a received push message's text, deep link, data payload and the push provider that
 * delivered it.
 */
package app.notification

data class NotificationModel(
    val title: String,
    val body: String?,
    val deeplink: String?,
    val data: Map<String, String>,
    val environment: PushProvider,
) {
    val hasYamp: Boolean get() = this.data.containsKey("yamp")

    enum class PushProvider {
        FCM, HMS
    }
}
