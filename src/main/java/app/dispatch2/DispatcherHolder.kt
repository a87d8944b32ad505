package app.dispatch2

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatcher the interactors move their repository calls onto.
 */
interface DispatcherHolder {
    val dispatcher: CoroutineDispatcher
}
