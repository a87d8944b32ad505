/*
 * Declares the push component as an InteractorProvider, built by a factory that hands the three
 * providers to ComponentBuilder and then calls build.
 */
package app.di10

import appcomponent.InteractorProvider
import appcomponent.ReporterProvider
import appcomponent.UseCaseProvider
import app.dispatch2.DispatcherOwner

interface PushClient : InteractorProvider {
    object PushClientFactory {
        fun create(
            useCaseProvider: UseCaseProvider,
            dispatcherOwner: DispatcherOwner,
            reporterProvider: ReporterProvider,
        ): PushClient = ComponentBuilder().apply {
            setDependencies(useCaseProvider)
            setDatabase(dispatcherOwner)
            setHelper(reporterProvider)
        }.build()
    }
}
