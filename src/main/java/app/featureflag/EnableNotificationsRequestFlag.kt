package app.featureflag

import picker.Named

/**
 * Server toggle of the order details' prompt to enable push notifications.
 */
object EnableNotificationsRequestFlag : Named {
    override val name: String
        get() = "is_enable_notifications_request_enabled"
}
