package app.di4

import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultDispatcherHolder(): DispatcherHolder {

    /**
     * Fixed to the Default dispatcher at construction and never reassigned.
     */
    override val dispatcher: CoroutineDispatcher

    init {
        dispatcher = Dispatchers.Default
        // Loads the main dispatcher up front; the value itself is not kept
        Dispatchers.Main
    }
}
