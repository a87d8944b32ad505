/*
 * Updates notification settings, putting enable between the profile's current SMS and email flags,
 * and returns early when there is no profile.
 */
package app.factory

internal suspend fun app.factory.OrderDetailsViewModel.changeNotificationsSettingsCoroutine(enable: Boolean) {
    val profile = (profile ?: return)
    (profileInteractor.updateNotificationSettings(
        profile.isSmsNotification,
        enable,
        profile.isEmailNotification
    ))
}
