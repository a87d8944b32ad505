/*
 * Forwards error reports to Firebase Crashlytics, either wrapping the throwable with a message or
 * attaching string key-value pairs as custom keys before recording it.
 */
package analytics

import analytics.api.AnalyticsErrorReporter
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogger : AnalyticsErrorReporter {

    private val crashlytics by lazy {
        FirebaseCrashlytics.getInstance()
    }

    override fun reportError(message: String, throwable: Throwable) {
        // The message travels with the new exception, while the original throwable stays attached
        // as its cause.
        crashlytics.recordException(Throwable(message, throwable))
    }

    override fun reportErrorWithParams(
        throwable: Throwable,
        params: List<Pair<String, String>>
    ) {
        val customKeys = CustomKeysAndValues.Builder()
        params.forEach { param -> customKeys.putString(param.first, param.second) }
        crashlytics.setCustomKeys(customKeys.build())
        crashlytics.recordException(throwable)
    }
}
