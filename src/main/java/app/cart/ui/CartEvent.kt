/*
 * A closed set of four stateless cart events, each a singleton object.
 */
package app.cart.ui

sealed class CartEvent {
    object Confirm : CartEvent()
    object Retry : CartEvent()
    object Remove : CartEvent()
    object Cancel : CartEvent()
}
