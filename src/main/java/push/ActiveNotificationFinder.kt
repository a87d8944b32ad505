/*
 * Reports, when invoked, whether any notification the manager currently shows carries the given
 * id. An empty active list yields false.
 */
package push

import android.app.NotificationManager

internal class ActiveNotificationFinder(
    private val notificationManager: NotificationManager,
    private val notificationId: Int
) : () -> Boolean {
    override fun invoke(): Boolean {
        val activeNotifications = this.notificationManager.getActiveNotifications()
        return activeNotifications.any { it.id == this.notificationId }
    }
}
