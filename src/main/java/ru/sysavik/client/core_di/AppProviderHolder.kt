package ru.sysavik.client.core_di

import appcomponent.AppComponent
import appcomponent.AppComponentProvider

/**
 * The Application's contract: it holds the one graph that screens build their components over.
 */
interface AppProviderHolder : AppComponentProvider {
    fun appProvider(): AppComponent = appComponent
}
