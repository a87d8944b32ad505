/*
 * Stateless singleton for any place that needs a Function0 that does nothing when invoked.
 */
package app.listeners

import kotlin.jvm.functions.Function0

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
