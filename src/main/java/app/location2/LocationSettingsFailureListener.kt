/*
 * Turns a failed location settings check into a false result for the suspended caller.
 */
package app.location2

import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LocationSettingsFailureListener(
    private val continuation: Continuation<Boolean>,
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        continuation.resume(false)
    }
}
