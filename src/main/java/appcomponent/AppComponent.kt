package appcomponent

import app.config.ConfigProvider
import app.dispatch2.DispatcherOwner
import stories2.StoriesApi
import supportchat.SupportChatFeatureApi
import supportchatcontroller.SupportChatController
import selection.AddressSource
import auth.AuthFeatureApi
import app.orders.navigation.OrdersNavigator
import app.host.MainScreenHost
import promo.PromoFeatureApi
/* The first types of the feature APIs below, which stand nowhere:
import app.coroutines.CoroutineHelper
import app.network.HttpClient
import app.scope.Scope2
import app.service.ServiceInteractor
*/
import address.selector.contract.AddressSelectorComponent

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
    /**
     * The select-service feature: the service pickers and the change-service sheet.
     */
    val selectServiceFeatureApi: StoriesApi

    /**
     * The one support chat controller of the app: its chat session lives as long as the graph.
     */
    val supportChatController: SupportChatController

    /** Feature API of the support chat: its screen. */
    val supportChatFeatureApi: SupportChatFeatureApi

    val catalogFeatureApi: app.factory3.CardFactory
    /** The cart screen for the CART tab. */
    val cartFeatureApi: AddressSource
    /** The auth feature: the main screen opens sign-in through it. */
    val authFeatureApi: AuthFeatureApi
    val ordersFeatureApi: OrdersNavigator
    /** The address selector's screens: the selector manager, the map, the pickup states. */
    val addressSelectorFeatureApi: AddressSelectorComponent
    /** The replacement screen of an order. */
    val evneTroFeatureApi: webview.WebNavigator
    /** The profile feature: the PROFILE tab's screen, support and the user agreement. */
    val profileFeatureApi: MainScreenHost
    /** The promotions feature: the PROMO tab's screen. */
    val promoFeatureApi: PromoFeatureApi
    /** The splash feature: the main screen's splash. */
    val splashFeatureApi: actions.Source
    /** The main navigation: the tab host for a destination. */
    val mainFeatureApi: orders.navigation.OrdersScreenFactory
    /** The onboarding feature: the main screen's onboarding. */
    val onboardingFeatureApi: app.contracts.Provider

    /* The members nothing reads (httpClientTwo, sessionTracker, crashReporter) and the first types
       of the members above:
    /**
     * Three clients share one type and are told apart only by property name.
     */
    val httpClientTwo: HttpClient
    val localStore: Scope2
    val secureStore: ServiceInteractor
    /**
     * sessionTracker and crashReporter have the same type; keep them distinct by name when wiring.
     */
    val sessionTracker: o8.a_2
    val crashReporter: o8.a_2
    /**
     * Three Scope2 members: localStore, preferences and cacheStore.
     */
    val clock: OrdersScreenFactoryImpl
    val cacheStore: Scope2
    */
}
