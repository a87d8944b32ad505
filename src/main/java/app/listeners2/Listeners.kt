/*
 * Groups a Handler2 interface with onClose and onStop4 callbacks for implementers.
 */
package app.listeners2

interface Listeners {

  interface Handler2 {

    fun onClose()

    @Suppress("FunctionNaming")
    fun onStop4()
  }
}
