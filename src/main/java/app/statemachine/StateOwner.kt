/*
 * Generic owner type for states, exposing one method that attaches a cart view.
 */
package app.statemachine

import app.cart.presentation.CartBaseView

/**
 * Владелец состояний.
 */
interface StateOwner<SELF : StateOwner<SELF, STATE>, STATE: State<STATE, SELF>> {
    fun attach(state: CartBaseView)
}
