/*
 * Wires the app's network layer: a context-backed search manager and geo search client, an on-disk
 * HTTP cache, header, auth and cookie interceptors, one shared OkHttp builder, two service
 * factories and the Retrofit service interfaces behind the getters. The constructor only assembles
 * providers plus one eager SessionManager; a getter call pulls the chain from service provider to
 * service factory to OkHttp builder, cache and interceptors, down to the module adapters. Every
 * service except Diginetica comes from the factory on the main API URL; Diginetica uses a second
 * factory on the Diginetica URL sharing the same OkHttp builder, Gson and exception factory.
 */
package app.di7;

import android.content.Context;

import app.network.AppHeadersInterceptor;
import app.network.AuthInterceptor2;
import app.network.GeoSearchClientImpl;
import app.network.HttpExceptionHandlerFactory;
import app.network.SessionCookieInterceptor;

import com.google.gson.Gson;
import com.yandex.mapkit.search.SearchFactory;
import com.yandex.mapkit.search.SearchManager;
import com.yandex.mapkit.search.SearchManagerType;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import ru.sysavik.client.network.GeoSearchClient;
import ru.sysavik.client.network.HttpAdvancedExceptionHandlingFactory;
import ru.sysavik.client.network.NetworkManager;
import ru.sysavik.client.network.service.AddressService;
import ru.sysavik.client.network.service.AuthService;
import ru.sysavik.client.network.service.CartService;
import ru.sysavik.client.network.service.CategoryService;
import ru.sysavik.client.network.service.ConfigService;
import ru.sysavik.client.network.service.DigineticaService;
import ru.sysavik.client.network.service.FeatureTogglesService;
import ru.sysavik.client.network.service.GalveNorService;
import ru.sysavik.client.network.service.OrderService;
import ru.sysavik.client.network.service.PaymentService;
import ru.sysavik.client.network.service.PickupService;
import ru.sysavik.client.network.service.ProductService;
import ru.sysavik.client.network.service.ProfileService;
import ru.sysavik.client.network.service.PromoCodeService;
import ru.sysavik.client.network.service.PromoService;
import ru.sysavik.client.network.service.ReplacementService;
import ru.sysavik.client.network.service.ServiceFactory;
import ru.sysavik.client.network.service.ShopService;
import ru.sysavik.client.network.service.SortService;
import ru.sysavik.client.network.service.StoriesService;
import ru.sysavik.client.network.service.TokenService;
import ru.sysavik.client.network.service.WorkTimeService;
import ru.sysavik.client.network_impl.NetworkManagerImpl;

/**
 * Creates the network services. Most graph nodes are wrapped in DoubleCheck, so each one is
 * built at most once and shared. The context, configuration, analytics, crypto and Gson providers
 * are not wrapped and query their module on each get().
 */
final class ServiceComponentImpl implements HttpClientFactory {

    /**
     * The only node created eagerly; it is passed to the OkHttp builder factory as an object, not
     * a provider, and keeps the analytics provider for later reads.
     */
    private app.network.SessionManager sessionManager;

    private javax.inject.Provider<Context> context;

    /**
     * Unscoped: each get() creates a new AuthInterceptor2 from the current analytics,
     * configuration and context.
     */
    private javax.inject.Provider<AuthInterceptor2> cacheStore;

    private javax.inject.Provider<SearchManager> searchManager;

    private javax.inject.Provider<app.preferences.PreferenceManager> analytics;

    /**
     * Read only when the exception factory is first built.
     */
    private javax.inject.Provider<picker.Selector> crypto;

    /**
     * Read once by each of the two cached service factory providers.
     */
    private javax.inject.Provider<Gson> gson;

    /**
     * DoubleCheck-cached, so both service factories receive the same builder instance.
     */
    private javax.inject.Provider<OkHttpClient.Builder> okHttpClientBuilder;

    /**
     * DoubleCheck-cached HTTP cache; the cache directory is only looked up on the first get().
     */
    private javax.inject.Provider<Cache> dataStore;

    /**
     * Unscoped: each get() builds a new AppHeadersInterceptor with the configuration current at
     * that moment.
     */
    private javax.inject.Provider<AppHeadersInterceptor> lazyProvider;

    private javax.inject.Provider<app.config.AppConfig> configuration;

    /**
     * Factory on the configuration's main API URL, built once and used by every service provider
     * except Diginetica.
     */
    private javax.inject.Provider<ServiceFactory> serviceFactory;

    private javax.inject.Provider<HttpAdvancedExceptionHandlingFactory> httpExceptionFactory;

    private javax.inject.Provider<GeoSearchClient> geoSearchClient;

    /**
     * Second factory on the Diginetica URL, used only by the Diginetica service.
     */
    private javax.inject.Provider<ServiceFactory> legacyServiceFactory;

    private javax.inject.Provider<DigineticaService> digineticaService;

    private javax.inject.Provider<NetworkManager> networkManager;

    /**
     * Each service field holds a DoubleCheck provider created in the constructor, so none is null
     * once construction ends.
     */
    private javax.inject.Provider<TokenService> tokenService;

    private javax.inject.Provider<CategoryService> categoryService;

    private javax.inject.Provider<AuthService> authService;

    private javax.inject.Provider<AddressService> addressService;

    private javax.inject.Provider<ProductService> productService;

    private javax.inject.Provider<PaymentService> paymentService;

    private javax.inject.Provider<PickupService> pickupService;

    private javax.inject.Provider<WorkTimeService> workTimeService;

    private javax.inject.Provider<CartService> cartService;

    private javax.inject.Provider<ProfileService> profileService;

    private javax.inject.Provider<PromoCodeService> promoCodeService;

    private javax.inject.Provider<OrderService> orderService;

    private javax.inject.Provider<GalveNorService> galveNorService;

    private javax.inject.Provider<ConfigService> configService;

    private javax.inject.Provider<StoriesService> storiesService;

    private javax.inject.Provider<ShopService> shopService;

    private javax.inject.Provider<FeatureTogglesService> featureTogglesService;

    private javax.inject.Provider<PromoService> promoService;

    private javax.inject.Provider<SortService> sortService;

    private javax.inject.Provider<ReplacementService> replacementService;

    ServiceComponentImpl(
            ClientConfig clientConfig,
            NetworkModule retrofitBuilder,
            appcomponent.MapperProvider analyticsModule,
            appcomponent.GsonProvider gsonModule,
            appcomponent.ContextProvider contextModule,
            app.config.ConfigProvider configurationModule,
            appcomponent.ReporterProvider reporterModule
    ) {

        // Lambdas below read fields through this at call time, so their order here is free;
        // providers passed as constructor arguments, though, must already be assigned.
        context = new ContextProvider(contextModule);
        // The search manager, geo search client, network manager, HTTP cache and exception
        // factory are built here as their switching factories in app/di do (those stay out of
        // the build with the chat). The Retrofit services below use retrofitBuilder.
        searchManager = DoubleCheck.provider(() -> {
            // The SDK is initialized with the module's context before its singleton is fetched;
            // DoubleCheck keeps this to once per component.
            SearchFactory.initialize(context.get());
            return SearchFactory.getInstance().createSearchManager(SearchManagerType.ONLINE);
        });
        // Shares the one cached search manager, so the SDK is initialized on the first geo client
        // request at the latest.
        geoSearchClient = DoubleCheck.provider(() -> new GeoSearchClientImpl(searchManager.get()));
        // 52428800 bytes is 50 MiB of HTTP cache inside the app cache directory.
        dataStore = DoubleCheck.provider(() -> new Cache(context.get().getCacheDir(), 52428800L));
        configuration = new ConfigurationProvider(configurationModule);
        // Not cached, so configuration changes reach each new interceptor.
        lazyProvider = () -> new AppHeadersInterceptor(configuration.get());
        analytics = new AnalyticsProvider(analyticsModule);
        crypto = new CryptoProvider(reporterModule);
        // Cached, so every getNetworkManager() caller shares one NetworkManagerImpl.
        networkManager = DoubleCheck.provider(() -> new NetworkManagerImpl(context.get()));
        // Needs analytics already assigned above, since the reference is captured now rather than
        // read later.
        sessionManager = new app.network.SessionManager(analytics);
        cacheStore = () -> new AuthInterceptor2(analytics.get(), configuration.get(), context.get());
        // Local only: nothing but the OkHttp builder factory gets this cookie interceptor
        // provider.
        javax.inject.Provider<SessionCookieInterceptor> analyticsWrapper = () -> new SessionCookieInterceptor(analytics.get());
        // dataStore, lazyProvider, sessionManager and cacheStore are captured here as values,
        // which is why they are all assigned first; moving any of them below this line would pass
        // null.
        okHttpClientBuilder = DoubleCheck.provider(new OkHttpClientBuilderFactory(clientConfig, dataStore, lazyProvider,
                sessionManager, cacheStore, analyticsWrapper));
        gson = new GsonProvider(gsonModule);
        // The crypto provider feeds only this exception factory, which is created once and shared
        // by both service factories.
        httpExceptionFactory = DoubleCheck.provider(() -> new HttpExceptionHandlerFactory(crypto.get()));
        // Takes okHttpClientBuilder, gson, configuration and httpExceptionFactory by value, so all
        // four must be assigned above; the service providers that follow in turn need
        // serviceFactory set.
        serviceFactory = DoubleCheck.provider(new AlternateSessionManagerProvider(clientConfig, okHttpClientBuilder, gson,
                configuration, httpExceptionFactory));
        // The index picks a branch in each provider class: for example AuthServiceProvider with 3
        // reaches its default branch and yields TokenService, while with 0 it yields AuthService.
        tokenService = DoubleCheck.provider(new AuthServiceProvider(retrofitBuilder, serviceFactory, 3));
        authService = DoubleCheck.provider(new AuthServiceProvider(retrofitBuilder, serviceFactory, 0));
        productService = DoubleCheck.provider(new ProductServiceProvider(retrofitBuilder, serviceFactory, 1));
        categoryService = DoubleCheck.provider(new CategoryServiceProvider(retrofitBuilder, serviceFactory, 0));
        profileService = DoubleCheck.provider(new MiscServiceProvider(retrofitBuilder, serviceFactory, 2));
        orderService = DoubleCheck.provider(new CartServiceProvider(retrofitBuilder, serviceFactory, 1));
        shopService = DoubleCheck.provider(new ConfigServiceProvider(retrofitBuilder, serviceFactory, 2));
        pickupService = DoubleCheck.provider(new ConfigServiceProvider(retrofitBuilder, serviceFactory, 1));
        addressService = DoubleCheck.provider(new MiscServiceProvider(retrofitBuilder, serviceFactory, 0));
        sortService = DoubleCheck.provider(new ProductServiceProvider(retrofitBuilder, serviceFactory, 2));
        workTimeService = DoubleCheck.provider(new CartServiceProvider(retrofitBuilder, serviceFactory, 3));
        paymentService = DoubleCheck.provider(new CategoryServiceProvider(retrofitBuilder, serviceFactory, 1));
        cartService = DoubleCheck.provider(new CartServiceProvider(retrofitBuilder, serviceFactory, 0));
        promoCodeService = DoubleCheck.provider(new AuthServiceProvider(retrofitBuilder, serviceFactory, 2));
        configService = DoubleCheck.provider(new ConfigServiceProvider(retrofitBuilder, serviceFactory, 0));
        replacementService = DoubleCheck.provider(new CategoryServiceProvider(retrofitBuilder, serviceFactory, 2));
        storiesService = DoubleCheck.provider(new MiscServiceProvider(retrofitBuilder, serviceFactory, 3));
        promoService = DoubleCheck.provider(new CartServiceProvider(retrofitBuilder, serviceFactory, 2));
        featureTogglesService = DoubleCheck.provider(new MiscServiceProvider(retrofitBuilder, serviceFactory, 1));
        // Same inputs as serviceFactory, but the provider builds its factory on the
        // configuration's Diginetica URL.
        legacyServiceFactory = DoubleCheck.provider(new SessionManagerProvider(clientConfig, okHttpClientBuilder,
                gson, configuration, httpExceptionFactory));
        // Index 0 of ProductServiceProvider is the Diginetica branch, and it is the only service
        // wired to legacyServiceFactory.
        digineticaService = DoubleCheck.provider(new ProductServiceProvider(retrofitBuilder, legacyServiceFactory, 0));
        // GalveNor uses the main-API factory with AuthServiceProvider's index 1.
        galveNorService = DoubleCheck.provider(new AuthServiceProvider(retrofitBuilder, serviceFactory, 1));
    }


    @Override
    public final TokenService getTokenService() {
        // Each service getter returns a DoubleCheck-cached instance: the first call builds the
        // service and, if not yet built, the service factory and OkHttp builder; later calls
        // return the same object.
        return tokenService.get();
    }


    @Override
    public final CategoryService getCategoryService() {
        return categoryService.get();
    }


    @Override
    public final ProductService getProductService() {
        return productService.get();
    }


    @Override
    public final AuthService getAuthService() {
        return authService.get();
    }


    @Override
    public final AddressService getAddressService() {
        return addressService.get();
    }


    @Override
    public final PickupService getPickupService() {
        return pickupService.get();
    }


    @Override
    public final PaymentService getPaymentService() {
        return paymentService.get();
    }


    @Override
    public final WorkTimeService getWorkTimeService() {
        return workTimeService.get();
    }


    @Override
    public final CartService getCartService() {
        return cartService.get();
    }


    @Override
    public final ProfileService getProfileService() {
        return profileService.get();
    }


    @Override
    public final PromoCodeService getPromoCodeService() {
        return promoCodeService.get();
    }


    @Override
    public final OrderService getOrderService() {
        return orderService.get();
    }


    @Override
    public final NetworkManager getNetworkManager() {
        // First call creates the network manager from the context; later calls share it.
        return networkManager.get();
    }


    @Override
    public final GeoSearchClient getGeoSearchClient() {
        // The first call also creates the search manager, which initializes the search SDK.
        return geoSearchClient.get();
    }


    @Override
    public final GalveNorService getGalveNorService() {
        return galveNorService.get();
    }


    @Override
    public final ConfigService getConfigService() {
        return configService.get();
    }


    @Override
    public final StoriesService getStoriesService() {
        return storiesService.get();
    }


    @Override
    public final ShopService getShopService() {
        return shopService.get();
    }


    @Override
    public final FeatureTogglesService getFeatureTogglesService() {
        return featureTogglesService.get();
    }


    @Override
    public final PromoService getPromoService() {
        return promoService.get();
    }


    @Override
    public final DigineticaService getDigineticaService() {
        // Built from the Diginetica-URL factory, so the first call here also creates that second
        // factory.
        return digineticaService.get();
    }


    @Override
    public final SortService getSortService() {
        return sortService.get();
    }


    @Override
    public final ReplacementService getReplacementService() {
        return replacementService.get();
    }

    /**
     * Adapts the context module to a Provider; Dagger's component check throws
     * NullPointerException if getContext() returns null.
     */
    private static final class ContextProvider implements javax.inject.Provider {

        private final appcomponent.ContextProvider module;

        ContextProvider(appcomponent.ContextProvider contextModule) {
            module = contextModule;
        }

        @Override
        public final Object get() {

            Context result = module.getContext();
            Preconditions.checkNotNullFromComponent(result);
            return result;
        }

    }

    /**
     * Same adapter for the configuration module; consumers that are not cached, such as the header
     * and auth interceptors, get whatever getConfig() returns at their creation.
     */
    private static final class ConfigurationProvider implements javax.inject.Provider {

        private final app.config.ConfigProvider module;

        ConfigurationProvider(app.config.ConfigProvider configModule) {
            module = configModule;
        }

        @Override
        public final Object get() {

            app.config.AppConfig result = module.getConfig();
            Preconditions.checkNotNullFromComponent(result);
            return result;
        }

    }

    /**
     * Gives out the module's preferenceManager as the analytics dependency.
     */
    private static final class AnalyticsProvider implements javax.inject.Provider {

        /**
         * Both the session manager and the auth and cookie interceptors reach this module through
         * the adapter.
         */
        private final appcomponent.MapperProvider module;

        AnalyticsProvider(appcomponent.MapperProvider analyticsModule) {
            module = analyticsModule;
        }

        @Override
        public final Object get() {

            app.preferences.PreferenceManager result = module.getPreferenceManager();
            Preconditions.checkNotNullFromComponent(result);
            return result;
        }

    }

    /**
     * Adapts the reporter module; its picker.Selector result is the crypto input to the exception
     * handler factory.
     */
    private static final class CryptoProvider implements javax.inject.Provider {

        private final appcomponent.ReporterProvider module;

        CryptoProvider(appcomponent.ReporterProvider reporterModule) {
            module = reporterModule;
        }

        @Override
        public final Object get() {

            picker.Selector result = module.getReporter();
            Preconditions.checkNotNullFromComponent(result);
            return result;
        }

    }

    /**
     * Rejects a null Gson from the module with NullPointerException via Dagger's component check.
     */
    private static final class GsonProvider implements javax.inject.Provider {

        private final appcomponent.GsonProvider module;

        GsonProvider(appcomponent.GsonProvider gsonModule) {
            module = gsonModule;
        }

        @Override
        public final Object get() {

            Gson result = module.getGson();
            Preconditions.checkNotNullFromComponent(result);
            return result;
        }
    }


}
