package app.di4

import app.config.ConfigProvider
import app.executor.AppExecutor
import app.payment.googlepay.GooglePayTokenProvider
import app.payment2.PaymentTokenProvider
import appcomponent.CatalogProvider
import appcomponent.ContextProvider
import appcomponent.ExecutorProvider

/**
 * The graph's CatalogProvider: the Google Pay token provider for the app's configuration, made on first use.
 */
internal class PaymentTokenComponent(context: ContextProvider, config: ConfigProvider) : CatalogProvider {
    override val catalogCache: PaymentTokenProvider by lazy { GooglePayTokenProvider(context.context, config.config) }
}

/**
 * The graph's ExecutorProvider: one shared executor.
 */
internal class ExecutorComponent : ExecutorProvider {
    override val executor = AppExecutor()
}
