/*
 * Declares five no-argument callbacks for implementers to receive; none returns a value.
 */
package app.auth.callbacks

interface AuthCallbacks {
    fun onUpdateAppShown()
    fun onSoftUpdateLaterClick()
    fun onUpdateAppUpdateClick()
    fun onSoftUpdateUpdateClick()
    fun onSoftUpdateShown()
}
