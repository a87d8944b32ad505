package app.statemachine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import logging.AppLogger
import kotlin.coroutines.CoroutineContext

/**
 * Базовое классическое состояние.
 */
abstract class BaseState<STATE : State<STATE, OWNER>, OWNER : StateOwner<OWNER, STATE>> : State<STATE, OWNER>, CoroutineScope {

    /**
     * Контекст.
     */
    final override lateinit var coroutineContext: CoroutineContext

    /**
     * Stays null until setOwner is called; getOwner exposes it as nullable.
     */
    var owner: OWNER? = null
        private set

    /**
     * Сеттер владельца.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun setOwner(owner: OWNER) {
        // Unchecked cast: a mismatched owner type is not caught here and fails later at the point
        // of use.
        this.owner = owner
    }

    /**
     * Вызывается при входе в состояние.
     */
    override fun onEnter() {
        // The context is set on every entry, so launching coroutines before the first onEnter
        // throws an uninitialized lateinit error.
        AppLogger.log("%s onEnter", name)
        // Контекст берётся у владельца, который обязан быть CoroutineScope
        // A child job of the owner's, so a state's onExit cancels only its own coroutines.
        val ownerContext = (owner as CoroutineScope).coroutineContext
        coroutineContext = ownerContext + Job(ownerContext[Job])
    }

}
