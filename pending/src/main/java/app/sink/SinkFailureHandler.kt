/*
 * Adapts an IOException callback to FailureOwner.markFailed(owner) and ignores the exception
 * itself.
 */
package app.sink

import java.io.IOException

internal class SinkFailureHandler(
    private val owner: FailureOwner
) : (IOException) -> Unit {

    override fun invoke(e: IOException) {
        FailureOwner.markFailed(owner)
    }
}
