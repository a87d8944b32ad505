/*
 * When the Play services task is cancelled, resumes the suspended coroutine with a
 * CancellationException, so the awaiting caller fails instead of waiting forever.
 */
package app.push

import com.google.android.gms.tasks.OnCanceledListener
import java.util.concurrent.CancellationException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class CancelListener(private val continuation: CancellableContinuation<String?>) : OnCanceledListener {
    override fun onCanceled() {
        continuation.resumeWithException(CancellationException())
    }
}
