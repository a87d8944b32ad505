/*
 * Implements the push provider on Firebase Cloud Messaging and Google Play services. It
 * initializes Firebase, reports the advertising ID together with the ad-tracking limit flag, and
 * checks whether Play services are available. Incoming RemoteMessage objects are converted through
 * FcmMessageHandler, which receives the ErrorLogger given at construction. The registration token
 * is fetched by suspending until the Firebase token task completes.
 */
package app.push

import android.content.Context
import app.galvenor.util.ErrorLogger
import cloud.galvenor.mobile_sdk.services.GalvenorOneTimeEventWorker
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import push.PushMessage
import push.PushProvider

internal class FcmPushProvider(exceptionHandler: ErrorLogger) : PushProvider() {

    private val remoteMessageHandler = FcmMessageHandler(exceptionHandler)

    override val providerName: String = "FCM"

    /**
     * Any input that is not a RemoteMessage yields null.
     */
    override fun toPushMessage(message: Any): PushMessage? =
        if (message is RemoteMessage) {
            remoteMessageHandler.toPushMessage(message)
        } else null

    override fun initSdk(context: Context) {
        FirebaseApp.initializeApp(context)
    }

    /**
     * getAdvertisingIdInfo blocks, so call this off the main thread.
     */
    override fun getAdvertisingInfo(context: Context): Pair<String?, Boolean> {
        AdvertisingIdClient.getAdvertisingIdInfo(context).let {
            return it.id to it.isLimitAdTrackingEnabled
        }
    }

    override fun isAvailable(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS

    override fun attachLogger(context: Context?, logParent: GalvenorOneTimeEventWorker) {}

    /**
     * Exactly one listener resumes the continuation: success with the token, failure with its
     * exception, or cancellation with a CancellationException.
     */
    override suspend fun fetchToken(): String? = suspendCancellableCoroutine {
        val task = FirebaseMessaging.getInstance().token
        task
            .addOnCanceledListener(CancelListener(it))
            .addOnSuccessListener(SuccessListener(it))
            .addOnFailureListener(FailureListener { e -> it.resumeWithException(e) })
    }
}
