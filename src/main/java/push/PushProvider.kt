package push

import android.content.Context
import cloud.galvenor.mobile_sdk.services.GalvenorOneTimeEventWorker

/**
 * A push service the marketing SDK can deliver through (FCM, HMS); the app hands it to the SDK by
 * a [Factory].
 */
abstract class PushProvider {

    abstract val providerName: String

    /** The SDK's own push in [message], or null when the message is not the SDK's. */
    abstract fun toPushMessage(message: Any): PushMessage?

    abstract fun initSdk(context: Context)

    abstract fun getAdvertisingInfo(context: Context): Pair<String?, Boolean>

    abstract fun isAvailable(context: Context): Boolean

    abstract fun attachLogger(context: Context?, logParent: GalvenorOneTimeEventWorker)

    abstract suspend fun fetchToken(): String?
}
