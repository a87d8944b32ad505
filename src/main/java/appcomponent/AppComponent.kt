package appcomponent

import app.config.ConfigProvider
import app.dispatch2.DispatcherOwner
import app.orders.navigation.OrdersNavigator
/* Feature APIs: joined with the screens that they create (issues 7-14).
import app.coroutines.CoroutineHelper
import app.network.HttpClient
import app.scope.Scope2
import app.service.ServiceInteractor
import app.work.WorkScheduler
import androidx.core.view.h1_2
import orders.network.OrderRequestFactory
import pickup.fragments.PickupFragmentFactory
*/

/**
 * The single graph interface that combines every provider; an implementation must supply all
 * inherited members as well as those declared here.
 */
interface AppComponent :
    UseCaseProvider,
    DispatcherOwner,
    InteractorProvider,
    ContextProvider,
    ServiceProvider,
    RepositoryProvider,
    StorageProvider,
    MapperProvider,
    GsonProvider,
    ConfigProvider,
    DispatcherProvider,
    CatalogProvider,
    StoreProvider,
    DependencyGraph,
    ReporterProvider,
    ExecutorProvider {
    val clock: OrdersNavigator

    /* Feature APIs: joined with the screens that they create (issues 7-14).
    /**
     * Three clients share one type and are told apart only by property name.
     */
    val httpClientOne: HttpClient
    val httpClientTwo: HttpClient
    val httpClientThree: HttpClient
    val localStore: Scope2
    val secureStore: ServiceInteractor
    /**
     * sessionTracker and crashReporter have the same type; keep them distinct by name when wiring.
     */
    val sessionTracker: o8.a_2
    val eventBus: CoroutineHelper
    val imageLoader: OrderRequestFactory
    val crashReporter: o8.a_2
    val logger: PickupFragmentFactory
    /**
     * Three Scope2 members: localStore, preferences and cacheStore.
     */
    val preferences: Scope2
    val windowInsets: h1_2
    val dispatcher: CoroutineHelper
    val cacheStore: Scope2
    val workScheduler: WorkScheduler
    */
}
