/*
 * Builds the dependency graph. Creator.create hands each of the five providers to one module
 * setter of a ComponentBuilder, then returns the result of build as a CartItemFactory, which
 * extends DependencyGraph.
 */
package app.cart.factory

import appcomponent.ContextProvider
import appcomponent.DependencyGraph
import appcomponent.InteractorProvider
import appcomponent.ReporterProvider
import app.dispatch2.DispatcherOwner
import app.payments.PaymentProcessor

interface CartItemFactory : DependencyGraph {

    object Creator {

        fun create(
            contextProvider: ContextProvider, paymentProcessor: PaymentProcessor, reporterProvider: ReporterProvider,
            interactorProvider: InteractorProvider, dispatcherOwner: DispatcherOwner
        ): CartItemFactory {
            return ComponentBuilder().apply {
                appModule(contextProvider)
                coreModule(paymentProcessor)
                storageModule(reporterProvider)
                dataModule(interactorProvider)
                networkModule(dispatcherOwner)
            }.build()
        }
    }
}
