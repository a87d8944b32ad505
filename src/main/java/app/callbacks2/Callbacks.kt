/*
 * Groups a listener whose only callback is onDone.
 */
package app.callbacks2

interface Callbacks {
    interface ResolverListener {
        fun onDone()
    }
}
