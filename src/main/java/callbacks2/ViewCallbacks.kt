/*
 * Declares cancel and confirm callbacks for a view's two-way choice.
 */
package callbacks2

interface ViewCallbacks {

    interface Callback {

        fun onCancel()

        fun onConfirm()

    }

}
