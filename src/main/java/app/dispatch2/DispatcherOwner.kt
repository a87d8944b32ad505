package app.dispatch2

/**
 * Graph part that hands out a DispatcherHolder.
 */
interface DispatcherOwner {
    val dispatcherHolder: DispatcherHolder
}
