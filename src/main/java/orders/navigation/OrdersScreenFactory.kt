/*
 * Contract for building a stacks holder fragment for a navigation target, with a nullable result,
 * plus retry, dismiss and confirm callbacks.
 */
package orders.navigation

import destination.NavigationTarget
import ui.widget.StacksHolderFragment

interface OrdersScreenFactory {

    fun createStacksHolder(target: NavigationTarget): StacksHolderFragment?

    interface ScreenCallbacks {
        fun onRetry()
        fun dismiss()
        fun onConfirm()
    }
}
