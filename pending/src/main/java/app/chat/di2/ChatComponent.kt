package app.chat.di2

import appcomponent.AppComponent
import editservice.EditServiceViewModel
import selectservice.SelectServiceFragment
import selectservice.SelectionFragment
import app.selectservice.EditServiceFragment

interface ChatComponent {

    fun injectSessionModule(fragment: EditServiceFragment)
    fun injectUiModule(activity: SelectionFragment)
    fun injectNetworkModule(activity: SelectServiceFragment)
    fun injectStorageModule(fragment: EditServiceViewModel)

    companion object ChatComponentFactory {

        fun create(appProvider: AppComponent): ChatComponent {
            return ChatComponentBuilder()
                .setAppComponent(appProvider)
                .build()
        }
    }
}
