/*
 * Resumes the coroutine with the task result cast to String?, so T must be String or null at
 * runtime, or the cast throws.
 */
package app.push

import com.google.android.gms.tasks.OnSuccessListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class SuccessListener<T>(private val continuation: CancellableContinuation<String?>) : OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        continuation.resume(result as String?)
    }
}
