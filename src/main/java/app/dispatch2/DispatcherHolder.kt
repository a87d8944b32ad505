package app.dispatch2

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatcher the interactors run their repository work on.
 */
interface DispatcherHolder {
    val dispatcher: CoroutineDispatcher
}
