package app.statemachine

import app.search.state.ProductListSearchViewModel

/**
 * Интерфейс состояния.
 */
interface State<SELF : State<SELF, OWNER>, OWNER : StateOwner<OWNER, SELF>> {
    /**
     * Имя состояния.
     */
    val name: String

    /**
     * Сеттер владельца.
     */
    fun setOwner(owner: ProductListSearchViewModel)

    /**
     * Колбэк на вход.
     */
    fun onEnter()

    /**
     * Колбэк на выход.
     */
    fun onExit()
}
