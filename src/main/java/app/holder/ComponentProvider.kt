/*
 * Each create call makes a new Scope2 and returns a NavigationHolderImpl built with it as the
 * provider.
 */
package app.holder

import app.scope.Scope2
import appcomponent.StoreProvider

interface ComponentProvider : StoreProvider {
    companion object Factory {
        fun create(): app.holder.ComponentProvider {
            val scope = Scope2()
            return NavigationHolderImpl(scope)
        }
    }
}
