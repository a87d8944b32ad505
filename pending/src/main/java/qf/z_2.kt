/*
 * Serves as a fold step over coroutine context elements and counts those that match the element
 * b.e holds under the same key. A Job is compared only after climbing past scope coroutines, and a
 * Job mismatch fails a check.
 */
package qf

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.ScopeCoroutine

internal class z_2(private val b: x_2<*>) : (Int, CoroutineContext.Element) -> Int {
    override fun invoke(n: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val contextElement = b.e[key]
        if (key === Job) {
            val emitOwner = contextElement as Job?
            var collectOwner: Job? = element as Job
            // Skip scope coroutines until the expected job or a non-scope job is reached
            while (collectOwner != null && collectOwner !== emitOwner && collectOwner is ScopeCoroutine<*>) {
                // parentHandle?.parent yields null at a root job, which then passes the check only
                // if emitOwner is also null.
                collectOwner = collectOwner.parentHandle?.parent
            }
            check(collectOwner === emitOwner) { "Flow invariant is violated:\n" + "\t\tEmission from another coroutine is detected.\n" + "\t\tChild of $collectOwner, expected child of $emitOwner.\n" + "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" + "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'" }
            // A null emitOwner adds nothing to the count, since b.e holds no Job to match.
            return if (emitOwner == null) n else n + 1
        }

        // A mismatch returns Integer.MIN_VALUE, so folding three elements where the second differs
        // gives MIN_VALUE+1, which stays negative.
        if (element !== contextElement) return Integer.MIN_VALUE
        return n + 1
    }
}
