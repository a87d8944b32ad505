/*
 * Manages the anonymous auth token and the push token. refreshNotifications fetches an anonymous
 * token only while the profile is UNREGISTERED and stores it with its expiry time.
 * setNotificationsEnabled suspends until Firebase returns the messaging token, then sends it to
 * TokenService together with the on/off switch.
 */
package app.repository

import app.checkout.RegistrationState
import app.config.AppConfig
import app.preferences.PreferenceManager
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.suspendCoroutine
import repository.NotificationRepository
import ru.sysavik.client.network.request.PushTokenRequest
import ru.sysavik.client.network.service.TokenService

internal class TokenRepositoryImpl(
    private val tokenService: TokenService,
    private val preferenceManager: PreferenceManager,
    private val configuration: AppConfig,
) : NotificationRepository {

    override suspend fun refreshNotifications() {
        // Any other registration state returns before the network call, so the stored token is
        // left unchanged.
        if (preferenceManager.profileStatus != RegistrationState.UNREGISTERED) return
        val anonymousTokenResponse = tokenService.getAnonymousToken()

        preferenceManager.run {
            setAuthenticationToken(
                token = anonymousTokenResponse.token,
                expirationTime = anonymousTokenResponse.expireTime
            )
            // The saved token belongs to an unregistered user.
            setUnregistered()
        }
    }

    override suspend fun setNotificationsEnabled(notificationsEnabled: Boolean) {

        // suspendCoroutine waits here until ContinuationTaskListener resumes it; a failed token
        // task is thrown from this point, so sendPushToken is not called.
        val firebaseToken = suspendCoroutine<String> { continuation ->

            val task: Task<String> = FirebaseMessaging.getInstance().token

            task.addOnCompleteListener(ContinuationTaskListener(continuation))
        }

        // The device id goes in the header, the messaging token and the switch in the body.
        tokenService.sendPushToken(
            deviceId = preferenceManager.appMetricaDeviceId.orEmpty(),
            pushToken = PushTokenRequest(
                tokenFirebase = firebaseToken,
                isActive = notificationsEnabled
            )
        )
    }
}
