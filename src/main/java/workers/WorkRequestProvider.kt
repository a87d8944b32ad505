package workers

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder

/**
 * The request the auth host enqueues when it closes: once the network is up, the push token is
 * sent again for the session the user now holds.
 */
class WorkRequestProvider {

    fun createRequest(): OneTimeWorkRequest =
        OneTimeWorkRequestBuilder<PushTokenWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()

    companion object {
        /** The unique name: a request still waiting is kept rather than queued twice. */
        const val WORK_NAME = "push_token_after_auth"
    }
}
