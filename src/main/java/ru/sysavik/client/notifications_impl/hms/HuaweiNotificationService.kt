/*
 * Handles HMS push messages and new push tokens. Each message is converted on a main-thread
 * coroutine and then sent either to NotificationsHandler or to the AppMetrica HMS push service.
 * Tokens are logged and saved through PushTokenService.
 */
package ru.sysavik.client.notifications_impl.hms

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.yandex.appmetrica.push.hms.MetricaHmsMessagingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import kotlinx.coroutines.SupervisorJob
import push.impl.NotificationsHandler
import pushtoken.PushTokenService

internal class HuaweiNotificationService : HmsMessageService() {

    /**
     * SupervisorJob keeps one failed message coroutine from cancelling the scope for later
     * messages.
     */
    private val serviceContext = Dispatchers.Main + SupervisorJob()

    private val scope = CoroutineScope(serviceContext)
    private val metricaService by lazy { MetricaHmsMessagingService() }

    override fun onMessageReceived(message: RemoteMessage) {

        scope.launch {
            val messageForNotification = message.toNotificationModel()
            // Only a converted message without hasYamp goes to the app handler. Null conversions
            // and hasYamp messages go to metrica.
            if (messageForNotification != null && !messageForNotification.hasYamp) {
                NotificationsHandler.process(applicationContext, messageForNotification)
            } else {
                metricaService.processPush(application, message)
            }
        }
    }

    override fun onNewToken(token: String?) {
        AppLogger.d("HMS token: $token")
        // A null token is logged but not saved.
        if (token == null) {
            return
        }
        PushTokenService.saveToken(applicationContext, token)
    }
}
