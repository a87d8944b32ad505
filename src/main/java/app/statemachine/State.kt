package app.statemachine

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
    fun setOwner(owner: OWNER)

    /**
     * Колбэк на вход.
     */
    fun onEnter()

    /**
     * Колбэк на выход.
     */
    fun onExit()
}
