/*
 * Wraps a delegate so the first IOException from c0, flush or close goes to onError instead of
 * being thrown. After that, flush and close do nothing, and c0 only skips byteCount on source.
 */
package app.sink

import gg.a0_2
import gg.e_2
import gg.k_2

import java.io.EOFException
import java.io.IOException

class ErrorSwallowingSink(
    delegate: a0_2,
    private val onError: (IOException) -> Unit
) : k_2(delegate) {

    /**
     * Set by any caught IOException and never cleared, so onError runs at most once per instance.
     */
    private var failed = false

    @Throws(EOFException::class)
    override fun c0(source: e_2, byteCount: Long) {
        if (failed) {
            source.skip(byteCount)
        } else {
            try {
                super.c0(source, byteCount)
            } catch (e: IOException) {
                failed = true
                onError(e)
            }
        }
    }

    override fun close() {
        if (failed) return
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onError(e)
        }
    }

    override fun flush() {
        if (failed) return
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onError(e)
        }
    }
}
