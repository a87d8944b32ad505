package workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ru.sysavik.client.core_di.AppProviderHolder

/**
 * Sends the device's push token (enabled) with the current session, through the graph's
 * notification repository; a failed send is retried by WorkManager.
 */
class PushTokenWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = try {
        (applicationContext as AppProviderHolder).appComponent.notificationRepository.setNotificationsEnabled(true)
        Result.success()
    } catch (e: Exception) {
        Result.retry()
    }
}
