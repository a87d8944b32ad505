// Stand-in for the marketing SDK's one-time event worker (`cloud.galvenor.mobile_sdk.services.GalvenorOneTimeEventWorker`),
// a library no registry serves. The app only names it as the parent of a push provider's logger, so it is a
// WorkManager worker that does nothing.
package cloud.galvenor.mobile_sdk.services

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class GalvenorOneTimeEventWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result = Result.success()
}
