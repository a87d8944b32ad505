/*
 * Declares a single no-argument callback, onCallback, that returns nothing.
 */
package app.listeners2

interface Callback {

  fun onCallback()
}
