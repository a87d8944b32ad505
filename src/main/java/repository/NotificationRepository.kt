/*
 * Declares a notification refresh and an on/off switch, both suspending.
 */
package repository

public abstract interface NotificationRepository {

    public abstract suspend fun refreshNotifications()

    public abstract suspend fun setNotificationsEnabled(p0: Boolean)
}
