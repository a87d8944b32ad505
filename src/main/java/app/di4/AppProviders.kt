/*
 * Builds the app's root dependency graph, in an order set by what each part consumes. The context,
 * Gson, environment configuration and coroutine components come first. The payment, network,
 * use-case and push parts each take providers built before them. The root AppComponent then
 * receives all sixteen providers. Any provider made once here is the same instance everywhere it
 * is passed.
 */
package app.di4

import android.app.Application
import app.cart.factory.CartItemFactory
import app.client.ApiClient
import app.config.AppConfig
import app.config.ConfigProvider
import app.config2.EnvironmentSource
import app.di10.PushClient
import app.di7.HttpClientFactory
import app.holder.ComponentProvider
import app.payments.PaymentProcessor
import injection.Component
import util.factory.FlowFactory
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
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still build one
     * GooglePayTokenProvider. It reads context.context and config.config at that moment, not when
     * the component is made.
     */
    override val paymentTokenProvider: PaymentTokenProvider by lazy { GooglePayTokenProvider(context.context, config.config) }
}

/**
 * The graph's ExecutorProvider: one shared executor.
 */
internal class ExecutorComponent : ExecutorProvider {
    /**
     * The executor is created together with the component. AppExecutor delegates to a cached
     * thread pool, so idle threads are reused and new ones are started on demand.
     */
    override val executor = AppExecutor()
}

/**
 * Builds the app's whole graph once: each provider component from the ones it rests on, then the
 * root AppComponent over all sixteen.
 */
internal fun createAppComponent(application: Application): AppComponent {
    val contextProvider = ContextComponent.Factory.create(application)
    val gsonProvider = GsonComponent.Factory.create()
    // The configuration is fixed to the GMS mobile services with the deep link constant below.
    val configProvider = EnvironmentComponent.Factory.create(AppConfig.MobileServices.GMS, DEEPLINK_HOST)
    val dispatcherOwner = CoroutinesComponent.Factory.create()
    val reporterProvider = FlowFactory.create()
    val mapperProvider = PaymentProcessor.Factory.create(contextProvider, gsonProvider, configProvider)
    // Needs mapperProvider, so it must come after it.
    val serviceProvider = HttpClientFactory.Factory.create(
        contextProvider, gsonProvider, configProvider, reporterProvider, mapperProvider
    )
    val dispatcherProvider = Component.Initializer.init(contextProvider, configProvider)
    // The name is written out in full because the imported injection.Component (used above) takes
    // the short name.
    val useCaseProvider = app.di6.Component.Factory.create(
        serviceProvider, mapperProvider, configProvider, dispatcherProvider, reporterProvider
    )
    // Built last before the root because it consumes useCaseProvider, which itself needs
    // serviceProvider and dispatcherProvider.
    val interactorProvider = PushClient.PushClientFactory.create(useCaseProvider, dispatcherOwner, reporterProvider)
    // The remaining providers are created inline because nothing else in this function depends on
    // them.
    return AppComponent.Factory.create(
        dependencyGraph = CartItemFactory.Creator.create(
            contextProvider, mapperProvider, reporterProvider, interactorProvider, dispatcherOwner
        ),
        contextProvider = contextProvider,
        gsonProvider = gsonProvider,
        reporterProvider = reporterProvider,
        catalogProvider = PaymentTokenComponent(contextProvider, configProvider),
        interactorProvider = interactorProvider,
        dispatcherProvider = dispatcherProvider,
        serviceProvider = serviceProvider,
        repositoryProvider = EnvironmentSource.Factory.create(),
        storageProvider = ApiClient.Builder.create(contextProvider, configProvider),
        mapperProvider = mapperProvider,
        useCaseProvider = useCaseProvider,
        executorProvider = ExecutorComponent(),
        storeProvider = ComponentProvider.create(),
        configProvider = configProvider,
        dispatcherOwner = dispatcherOwner,
    )
}

/** The scheme of the app's deep links (the manifest's VIEW filter). */
private const val DEEPLINK_HOST = "shopapp"
