/*
 * Declares a component with three injection methods that take fragments, and a companion factory
 * that builds the component from an AppComponent through ChatComponentBuilder.
 */
package app.chat.di2

import appcomponent.AppComponent
import selectservice.SelectServiceFragment
import selectservice.SelectionFragment
import app.selectservice.EditServiceFragment

/**
 * The select-service component: injects the service picker, its redesign and the change-service sheet.
 */
interface ChatComponent {

    fun injectSessionModule(fragment: EditServiceFragment)
    fun injectUiModule(activity: SelectionFragment)
    fun injectNetworkModule(activity: SelectServiceFragment)

    companion object ChatComponentFactory {

        // Only the AppComponent is passed to the builder before build().
        fun create(appProvider: AppComponent): ChatComponent {
            return ChatComponentBuilder()
                .setAppComponent(appProvider)
                .build()
        }
    }
}
