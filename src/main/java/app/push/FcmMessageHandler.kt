package app.push

import app.galvenor.util.ErrorLogger
import com.google.firebase.messaging.RemoteMessage
import push.PushMessage

/**
 * Reads the marketing SDK's push from an FCM message's data: a push is the SDK's when it carries
 * "uniqueKey"; its buttons are a JSON list under "buttons", and a list that can't be read leaves
 * the push without buttons.
 */
internal class FcmMessageHandler(private val exceptionHandler: ErrorLogger) {

    val gson by lazy(GsonFactory)

    fun toPushMessage(message: RemoteMessage): PushMessage? {
        val data = message.data
        val uniqueKey = data["uniqueKey"] ?: return null
        val buttons = exceptionHandler.runCatchingOr(null, ButtonsParser(this, data, ButtonListTypeToken().type))
        return PushMessage(
            uniqueKey = uniqueKey,
            title = data["title"].orEmpty(),
            description = data["text"].orEmpty(),
            pushActions = buttons.orEmpty(),
            pushLink = data["url"],
            imageUrl = data["imageUrl"],
            payload = data["payload"],
        )
    }
}
