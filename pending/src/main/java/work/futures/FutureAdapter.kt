/*
 * Bridges a coroutine job to a ListenableFuture: the result arrives only through complete(), while
 * the job's completion handler cancels or fails the same SettableFuture when the job ends
 * abnormally. Every ListenableFuture method delegates to that one SettableFuture, so listeners and
 * blocking get() calls all see a single outcome.
 */
package work.futures

import androidx.work.impl.utils.futures.SettableFuture
import concurrent.ListenableFuture
import coroutines.CompletableJob
import coroutines.Job
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class FutureAdapter<R>(input: CompletableJob) : ListenableFuture<R> {

    private val source: Job = input

    private val completer: SettableFuture<R> = SettableFuture.create()

    init {
        // On normal completion, complete() must already have been called; otherwise require throws
        // IllegalArgumentException inside the handler.
        source.invokeOnCompletion { exception ->
            if (exception == null) {
                require(completer.isDone)
            } else {
                // A cancelled job cancels the future with interruption, and any other failure
                // stores the exception's cause, or the exception itself when it has no cause.
                if (exception is CancellationException) {
                    completer.cancel(true)
                } else {
                    // We have a failure.
                    completer.setException(exception.cause ?: exception)
                }
            }
        }
    }

    fun complete(output: R) {
        completer.set(output)
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return completer.cancel(mayInterruptIfRunning)
    }

    @Throws(ExecutionException::class, InterruptedException::class)
    override fun get(): R {
        return completer.get()
    }

    @Throws(ExecutionException::class, InterruptedException::class, TimeoutException::class)
    override fun get(timeout: Long, unit: TimeUnit): R {
        return completer.get(timeout, unit)
    }

    override fun isCancelled(): Boolean {
        return completer.isCancelled
    }

    override fun isDone(): Boolean {
        return completer.isDone
    }

    override fun addListener(listener: Runnable, executor: Executor) {
        completer.addListener(listener, executor)
    }
}
