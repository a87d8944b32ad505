package app.statemachine

import app.search.state.ProductListSearchViewModel
import kotlinx.coroutines.CoroutineScope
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
    private var owner: OWNER? = null

    /**
     * Сеттер владельца.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun setOwner(owner: ProductListSearchViewModel) {
        // Unchecked cast: a mismatched owner type is not caught here and fails later at the point
        // of use.
        this.owner = owner as OWNER
    }

    /**
     * Вызывается при входе в состояние.
     */
    override fun onEnter() {
        // The context is set on every entry, so launching coroutines before the first onEnter
        // throws an uninitialized lateinit error.
        AppLogger.log("%s onEnter", name)
        // Контекст берётся у владельца, который обязан быть CoroutineScope
        coroutineContext = (owner as CoroutineScope).coroutineContext
    }

    /**
     * Геттер владельца.
     */
    fun getOwner(): OWNER? = owner
}
