/*
 * Resumes a suspended coroutine once a Play services Task completes, passing on either the task's
 * result or its failure.
 */
package app.repository

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ContinuationTaskListener<TResult>(
  private val continuation: Continuation<TResult>,
) : OnCompleteListener<TResult> {

  override fun onComplete(task: Task<TResult>) {
    // A failed task that carries no exception still resumes, with a RuntimeException, so the
    // coroutine is not left suspended.
    if (task.isSuccessful) continuation.resume(task.result)
    else continuation.resumeWithException(task.exception ?: RuntimeException("Unknown task exception"))
  }
}
