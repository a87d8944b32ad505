/*
 * Receives FCM messages and token updates and routes each one to the right push handler. New
 * tokens are forwarded to both the metrica and Galvenor SDKs. Each message is processed in a
 * coroutine on the main dispatcher, and that scope is cancelled in onDestroy. Galvenor gets the
 * first look at a message. Otherwise a NotificationModel is built from the notification payload
 * and sent to NotificationsHandler, or the raw message goes to the metrica service.
 */
package ru.sysavik.client.notifications_impl.fcm

import app.notification.NotificationModel
import appcomponent.AppComponentProvider
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.yandex.metrica.push.firebase.MetricaMessagingService
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import cloud.galvenor.mobile_sdk.Galvenor
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import push.impl.NotificationsHandler

/**
 * FCM notification listener
 */
internal class FirebaseNotificationService : FirebaseMessagingService() {

  /**
   * The SupervisorJob keeps a failure in one message's coroutine from cancelling the scope for
   * later messages.
   */
  private val serviceContext = Dispatchers.Main + SupervisorJob()
  private val serviceScope = CoroutineScope(serviceContext)
  private val metricaService by lazy { MetricaMessagingService() }
  /**
   * This lazy is unsynchronized and is read only from processMessage, which runs on the main
   * dispatcher.
   */
  private val appComponent by lazy(NONE) {
    (applicationContext as AppComponentProvider).appComponent.config
  }

  override fun onDestroy() {
    // Cancelling here stops any message still being processed when the service is destroyed.
    serviceContext.cancel()
    super.onDestroy()
  }

  override fun onMessageReceived(message: RemoteMessage) {
    AppLogger.info("Message received: $message")
    serviceScope.launch { processMessage(message) }
  }

  override fun onNewToken(token: String) {
    AppLogger.info("Firebase token: $token")

    metricaService.processToken(this, token)
    Galvenor.updateToken(applicationContext, token)

  }

  private suspend fun processMessage(message: RemoteMessage) {
    // No extra parameters are passed to Galvenor.
    val params = emptyMap<String, String>()

    val isGalvenorMessage = Galvenor.handleRemoteMessage(
      applicationContext,
      appComponent.mainActivity, message, params
    )

    // Messages accepted by the marketing SDK are fully handled there and skip the handling below.
    if (isGalvenorMessage) {
      return
    }
    AppLogger.d("This message not from galvenor")
    val notification = message.notification
    val title = notification?.title
    val model = if (title != null) {
      val subtitle = notification.body
      // Uses the first value in the data map's iteration order as the deeplink, or null when the
      // data is empty.
      val description = message.data.values.firstOrNull()
      NotificationModel(
        title = title,
        body = subtitle,
        deeplink = description,
        data = message.data,
        environment = NotificationModel.PushProvider.FCM
      )
    } else {
      null
    }
    // Messages without a notification title, or whose model reports hasYamp, are handled by
    // metrica rather than the app's own handler.
    if (model == null || model.hasYamp) {
      metricaService.processPush(application, message)
    } else {
      NotificationsHandler.process(applicationContext, model)
    }
  }
}
