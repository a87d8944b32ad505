package app.di7;

import android.content.Context;

import androidx.core.view.h1_2;

import mapping.MapFactory;

import com.google.gson.Gson;
import com.yandex.mapkit.search.SearchManager;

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

/**
 * Creates the network services. Most graph nodes are wrapped in CachedProvider, so each one is
 * built at most once and shared. The context, configuration, analytics, crypto and Gson providers
 * are not wrapped and query their module on each get().
 */
final class ServiceComponentImpl implements HttpClientFactory {

    private app.network.SessionManager sessionManager;

    private provider.Provider<core.CoreFactory> coreFactory;

    private provider.Provider<Context> context;

    private cache.CacheStoreFactory cacheStore;

    private provider.Provider<SearchManager> searchManager;

    private provider.Provider<prefs.PreferenceManager> analytics;

    private provider.Provider<picker.Selector> crypto;

    private provider.Provider<Gson> gson;

    private provider.Provider<OkHttpClient.Builder> okHttpClientBuilder;

    private provider.Provider<core.DataStore> dataStore;

    private provider.Provider<client.ClientBuilder> clientBuilder;

    private MapFactory lazyProvider;

    private provider.Provider<app.config.AppConfig> configuration;

    private provider.Provider<ServiceFactory> serviceFactory;

    private provider.Provider<HttpAdvancedExceptionHandlingFactory> httpExceptionFactory;

    private provider.Provider<GeoSearchClient> geoSearchClient;

    private provider.Provider<ServiceFactory> legacyServiceFactory;

    private provider.Provider<DigineticaService> digineticaService;

    private provider.Provider<NetworkManager> networkManager;

    private provider.Provider<TokenService> tokenService;

    private provider.Provider<CategoryService> categoryService;

    private provider.Provider<AuthService> authService;

    private provider.Provider<AddressService> addressService;

    private provider.Provider<ProductService> productService;

    private provider.Provider<PaymentService> paymentService;

    private provider.Provider<PickupService> pickupService;

    private provider.Provider<WorkTimeService> workTimeService;

    private provider.Provider<CartService> cartService;

    private provider.Provider<ProfileService> profileService;

    private provider.Provider<PromoCodeService> promoCodeService;

    private provider.Provider<OrderService> orderService;

    private provider.Provider<GalveNorService> galveNorService;

    private provider.Provider<ConfigService> configService;

    private provider.Provider<StoriesService> storiesService;

    private provider.Provider<ShopService> shopService;

    private provider.Provider<FeatureTogglesService> featureTogglesService;

    private provider.Provider<PromoService> promoService;

    private provider.Provider<SortService> sortService;

    private provider.Provider<ReplacementService> replacementService;

    ServiceComponentImpl(
            ClientConfig clientConfig,
            h1_2 retrofitBuilder,
            h1_2 serviceRetrofitBuilder,
            appcomponent.MapperProvider analyticsModule,
            appcomponent.GsonProvider gsonModule,
            appcomponent.ContextProvider contextModule,
            app.config.ConfigProvider configurationModule,
            appcomponent.ReporterProvider reporterModule
    ) {

        // Fields are assigned in dependency order. Each provider must exist before a later
        // provider that captures it is constructed, or that provider would hold null.
        coreFactory = inject.CachedProvider.wrap(DefaultFactoryProvider.InstanceHolder.instance);
        context = new ContextProvider(contextModule);
        // The search manager and geo search client use serviceRetrofitBuilder. The Retrofit
        // services below use retrofitBuilder.
        searchManager = inject.CachedProvider.wrap(new modules.SearchManagerFactory(serviceRetrofitBuilder, context, 3));
        geoSearchClient = inject.CachedProvider.wrap(new modules.GeoSearchClientFactory(serviceRetrofitBuilder, searchManager, 2));
        dataStore = inject.CachedProvider.wrap(new app.di.ServiceFactory2(clientConfig, context, 2));
        configuration = new ConfigurationProvider(configurationModule);
        lazyProvider = new MapFactory(configuration, 2);
        analytics = new AnalyticsProvider(analyticsModule);
        crypto = new CryptoProvider(reporterModule);
        networkManager = inject.CachedProvider.wrap(new modules.NetworkManagerFactory(serviceRetrofitBuilder, context, 2));
        // SessionManager is built once, here, and receives the providers rather than their values.
        sessionManager = new app.network.SessionManager(analytics, crypto, networkManager);
        cacheStore = new cache.CacheStoreFactory(analytics, configuration, context, 3);
        clientBuilder = inject.CachedProvider.wrap(ClientBuilderProvider.ClientBuilderHolder.instance);
        reporting.AnalyticsWrapper analyticsWrapper = new reporting.AnalyticsWrapper(3, analytics);
        // The OkHttp builder depends on most of the nodes above, so it must be created after all
        // of them.
        okHttpClientBuilder = inject.CachedProvider.wrap(new OkHttpClientBuilderFactory(clientConfig, context, dataStore, lazyProvider,
                sessionManager, cacheStore, clientBuilder, analyticsWrapper, coreFactory));
        gson = new GsonProvider(gsonModule);
        httpExceptionFactory = inject.CachedProvider.wrap(new app.di.ApiFactory(clientConfig, crypto, 2));
        // The main factory is bound to the configuration's API URL and backs every Retrofit
        // service except Diginetica.
        serviceFactory = inject.CachedProvider.wrap(new AlternateSessionManagerProvider(clientConfig, okHttpClientBuilder, gson,
                configuration, httpExceptionFactory));
        // The integer is the serviceIndex of the wrapping provider. For example,
        // AuthServiceProvider with 3 yields TokenService, and with 0 yields AuthService. Changing
        // a provider's switch means updating these indices.
        tokenService = inject.CachedProvider.wrap(new AuthServiceProvider(retrofitBuilder, serviceFactory, 3));
        authService = inject.CachedProvider.wrap(new AuthServiceProvider(retrofitBuilder, serviceFactory, 0));
        productService = inject.CachedProvider.wrap(new ProductServiceProvider(retrofitBuilder, serviceFactory, 1));
        categoryService = inject.CachedProvider.wrap(new CategoryServiceProvider(retrofitBuilder, serviceFactory, 0));
        profileService = inject.CachedProvider.wrap(new MiscServiceProvider(retrofitBuilder, serviceFactory, 2));
        orderService = inject.CachedProvider.wrap(new CartServiceProvider(retrofitBuilder, serviceFactory, 1));
        shopService = inject.CachedProvider.wrap(new ConfigServiceProvider(retrofitBuilder, serviceFactory, 2));
        pickupService = inject.CachedProvider.wrap(new ConfigServiceProvider(retrofitBuilder, serviceFactory, 1));
        addressService = inject.CachedProvider.wrap(new MiscServiceProvider(retrofitBuilder, serviceFactory, 0));
        sortService = inject.CachedProvider.wrap(new ProductServiceProvider(retrofitBuilder, serviceFactory, 2));
        workTimeService = inject.CachedProvider.wrap(new CartServiceProvider(retrofitBuilder, serviceFactory, 3));
        paymentService = inject.CachedProvider.wrap(new CategoryServiceProvider(retrofitBuilder, serviceFactory, 1));
        cartService = inject.CachedProvider.wrap(new CartServiceProvider(retrofitBuilder, serviceFactory, 0));
        promoCodeService = inject.CachedProvider.wrap(new AuthServiceProvider(retrofitBuilder, serviceFactory, 2));
        configService = inject.CachedProvider.wrap(new ConfigServiceProvider(retrofitBuilder, serviceFactory, 0));
        replacementService = inject.CachedProvider.wrap(new CategoryServiceProvider(retrofitBuilder, serviceFactory, 2));
        storiesService = inject.CachedProvider.wrap(new MiscServiceProvider(retrofitBuilder, serviceFactory, 3));
        promoService = inject.CachedProvider.wrap(new CartServiceProvider(retrofitBuilder, serviceFactory, 2));
        featureTogglesService = inject.CachedProvider.wrap(new MiscServiceProvider(retrofitBuilder, serviceFactory, 1));
        // A second factory is bound to the Diginetica URL. It shares the OkHttp builder, Gson and
        // exception factory providers with the main one.
        legacyServiceFactory = inject.CachedProvider.wrap(new SessionManagerProvider(clientConfig, okHttpClientBuilder,
                gson, configuration, httpExceptionFactory));
        // Only the Diginetica service uses the second factory.
        digineticaService = inject.CachedProvider.wrap(new ProductServiceProvider(retrofitBuilder, legacyServiceFactory, 0));
        galveNorService = inject.CachedProvider.wrap(new AuthServiceProvider(retrofitBuilder, serviceFactory, 1));
    }


    /**
     * Each getter returns the cached instance, creating it on first call.
     */
    @Override
    public final TokenService getTokenService() {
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


    /**
     * The network manager comes from a module factory, not a Retrofit service, but is still
     * cached.
     */
    @Override
    public final NetworkManager getNetworkManager() {
        return networkManager.get();
    }


    @Override
    public final GeoSearchClient getGeoSearchClient() {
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
     * Adapts the context module to a provider and checks the value on every call, since it is not
     * cached.
     */
    private static final class ContextProvider implements provider.Provider {

        private final appcomponent.ContextProvider module;

        ContextProvider(appcomponent.ContextProvider contextModule) {
            module = contextModule;
        }

        @Override
        public final Object get() {

            Context result = module.getContext();
            // A missing context fails here, at the point of use.
            preconditions.AddressMapper.checkFromComponent(result);
            return result;
        }

    }

    /**
     * Returns the module's config; it is called again for every get().
     */
    private static final class ConfigurationProvider implements provider.Provider {

        private final app.config.ConfigProvider module;

        ConfigurationProvider(app.config.ConfigProvider configModule) {
            module = configModule;
        }

        @Override
        public final Object get() {

            app.config.AppConfig result = module.getConfig();
            preconditions.AddressMapper.checkFromComponent(result);
            return result;
        }

    }

    /**
     * Gives out the module's first mapper as the analytics dependency.
     */
    private static final class AnalyticsProvider implements provider.Provider {

        private final appcomponent.MapperProvider module;

        AnalyticsProvider(appcomponent.MapperProvider analyticsModule) {
            module = analyticsModule;
        }

        @Override
        public final Object get() {

            prefs.PreferenceManager result = module.getFirstMapper();
            preconditions.AddressMapper.checkFromComponent(result);
            return result;
        }

    }

    /**
     * Gives out the reporter module's reporter.
     */
    private static final class CryptoProvider implements provider.Provider {

        private final appcomponent.ReporterProvider module;

        CryptoProvider(appcomponent.ReporterProvider reporterModule) {
            module = reporterModule;
        }

        @Override
        public final Object get() {

            picker.Selector result = module.getReporter();
            preconditions.AddressMapper.checkFromComponent(result);
            return result;
        }

    }

    /**
     * Returns the module's Gson, checked on each call.
     */
    private static final class GsonProvider implements provider.Provider {

        private final appcomponent.GsonProvider module;

        GsonProvider(appcomponent.GsonProvider gsonModule) {
            module = gsonModule;
        }

        @Override
        public final Object get() {

            Gson result = module.getGson();
            preconditions.AddressMapper.checkFromComponent(result);
            return result;
        }
    }


}
