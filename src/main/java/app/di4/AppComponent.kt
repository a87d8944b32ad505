/*
 * Builds the application-level injection component, which can inject an AppActivity. Its Factory
 * takes sixteen provider dependencies, passes each one to exactly one setter on a new
 * AppComponentBuilder and then calls build(). The setter names do not describe what they receive:
 * the context provider goes to setCacheModule and the Gson provider to setOrderModule. When
 * changing the wiring, match each setter by its parameter type, not by its name.
 */
package app.di4

import appcomponent.ContextProvider
import appcomponent.CatalogProvider
import appcomponent.DependencyGraph
import appcomponent.DispatcherProvider
import appcomponent.ExecutorProvider
import appcomponent.GsonProvider
import appcomponent.InteractorProvider
import appcomponent.MapperProvider
import appcomponent.RepositoryProvider
import appcomponent.ReporterProvider
import appcomponent.ServiceProvider
import appcomponent.StorageProvider
import appcomponent.StoreProvider
import appcomponent.UseCaseProvider
import app.config.ConfigProvider
import app.dispatch2.DispatcherOwner
import ru.sysavik.client.AppActivity

interface AppComponent: appcomponent.AppComponent {

    /**
     * Member-injection entry point for the activity.
     */
    fun inject(target: AppActivity)

    object Factory {

        // All sixteen parameters are non-null, and each is used exactly once below.
        fun create(
            dependencyGraph: DependencyGraph,

            contextProvider: ContextProvider,
            gsonProvider: GsonProvider,
            reporterProvider: ReporterProvider,
            catalogProvider: CatalogProvider,
            interactorProvider: InteractorProvider,
            dispatcherProvider: DispatcherProvider,
            serviceProvider: ServiceProvider,
            repositoryProvider: RepositoryProvider,
            storageProvider: StorageProvider,
            mapperProvider: MapperProvider,
            useCaseProvider: UseCaseProvider,
            executorProvider: ExecutorProvider,
            storeProvider: StoreProvider,
            configProvider: ConfigProvider,
            dispatcherOwner: DispatcherOwner,
        ): AppComponent {

            // A new builder is created for each call, so no builder state carries over between
            // calls to create.
            val builder = AppComponentBuilder()

            builder.setCacheModule(contextProvider)
            builder.setLocalStorage(useCaseProvider)

            builder.setNetworkModule(interactorProvider)
            builder.setCartModule(serviceProvider)
            builder.setProfileModule(repositoryProvider)
            builder.setApiModule(storageProvider)
            builder.setAppRouter(mapperProvider)
            builder.setOrderModule(gsonProvider)
            builder.setAuthModule(configProvider)
            builder.setSessionModule(dispatcherOwner)
            builder.setStorageModule(dispatcherProvider)
            builder.setCatalogModule(catalogProvider)
            builder.setGsonModule(executorProvider)
            builder.setRepositoryModule(dependencyGraph)
            builder.setAnalyticsModule(reporterProvider)
            builder.setContextModule(storeProvider)

            // build() runs only after all sixteen setters above have been called.
            return builder.build()
        }
    }
}
