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

    override suspend fun prepareAnonymousToken() {
        // Only an unregistered user gets an anonymous token, so an existing session token is never
        // overwritten.
        if (preferenceManager.getRegistrationState() != RegistrationState.UNREGISTERED) return
        val anonymousTokenResponse = tokenService.getAnonymousToken()

        preferenceManager.run {
            saveToken(
                token = anonymousTokenResponse.token,
                expireTime = anonymousTokenResponse.expireTime
            )
            // The saved token is marked as not authorized.
            setAuthorized(false)
        }
    }

    override suspend fun sendPushToken(notificationsEnabled: Boolean) {

        // Suspends until the messaging token task completes; a failed task resumes with its
        // exception, which propagates out of sendPushToken.
        val firebaseToken = suspendCoroutine<String> { continuation ->

            val task: Task<String> = FirebaseMessaging.getInstance().token

            task.addOnCompleteListener(ContinuationTaskListener(continuation))
        }

        // The request is authenticated with the token from configuration, separate from the device
        // token sent in the body.
        tokenService.sendPushToken(
            token = configuration.token,
            body = PushTokenRequest(
                deviceToken = firebaseToken,
                notificationsEnabled = notificationsEnabled
            )
        )
    }
}
