package ru.sysavik.client.notifications_impl.hms

import app.notification.NotificationModel
import com.huawei.hms.push.RemoteMessage

/**
 * A message with a notification title becomes a notification; the deep link comes from the data.
 */
internal fun RemoteMessage.toNotificationModel(): NotificationModel? {
    val title = notification?.title ?: return null
    return NotificationModel(
        title = title,
        body = notification?.body,
        deeplink = dataOfMap["deeplink"],
        data = dataOfMap,
        environment = NotificationModel.PushProvider.HMS,
    )
}
