/*
 * Changes push topic subscriptions on the mobile service that the configuration names, in response
 * to item callbacks: onSelected unsubscribes from the topic and onRemoved subscribes to it. Only
 * HMS goes to the Huawei client; every other value, including UNDEFINED, falls back to Firebase
 * Messaging. Each call is logged first.
 */
package push.impl

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.callback2.ItemCallback
import app.config.AppConfig
import logging.AppLogger
import com.google.firebase.messaging.FirebaseMessaging
import com.huawei.hms.push.HmsMessaging

internal class PushTopicManager(
    private val context: Context,
    private val configuration: AppConfig,
) : ItemCallback {

    private val gmsNotificationManager = lazy { NotificationManagerCompat.from(context) }
    /**
     * These clients are lazy, so each is obtained only on the first call that takes its branch,
     * and the Huawei client is never created unless HMS is configured.
     */
    private val gms = lazy { FirebaseMessaging.getInstance() }
    private val hms = lazy { HmsMessaging.getInstance(context) }

    override fun onSelected(topicName: String) {
        AppLogger.log("Unsubscribe: $topicName")
        when (configuration.mobileServices) {
            AppConfig.MobileServices.GMS -> gms.value.unsubscribeFromTopic(topicName)
            AppConfig.MobileServices.HMS -> hms.value.unsubscribe(topicName)
            AppConfig.MobileServices.UNDEFINED -> gms.value.unsubscribeFromTopic(topicName)
            else -> gms.value.unsubscribeFromTopic(topicName)
        }
    }

    override fun onRemoved(topicName: String) {
        AppLogger.log("Subscribe: $topicName")
        when (configuration.mobileServices) {
            AppConfig.MobileServices.GMS -> gms.value.subscribeToTopic(topicName)
            AppConfig.MobileServices.HMS -> hms.value.subscribe(topicName)
            AppConfig.MobileServices.UNDEFINED -> gms.value.subscribeToTopic(topicName)
            else -> gms.value.subscribeToTopic(topicName)
        }
    }
}
