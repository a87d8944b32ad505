/*
 * Turns the five dependency interfaces into the repositories that the Component getters return.
 * The constructor wires two layers of javax.inject Providers. The first layer is small nested
 * adapters, each asking one dependency for one object on every get. The second is repository
 * providers built from factory classes, each wrapped in DoubleCheck and fed adapters and, in some
 * cases, other cached repository providers. DoubleCheck and the adapters request nothing while
 * being wired, so each repository is built on the first call to its getter and returned from the
 * cache afterwards. A field must be assigned before any later line passes it on, because a factory
 * keeps the value the field holds at that moment.
 */
package app.di6;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;

import modules.CategoryRepositoryFactory;
import modules.LinkedRepositoryFactory;
import modules.MapFactory;

import factories.AuthRepositoryFactory;
import factories.PreferenceRepositoryFactory;
import factories.PromotionRepositoryFactory;
import factories.ServicePairFactory;
import factories.SingleSourceFactory;
import factories.StoreFactory;

import stories.ServiceStoreFactory;
import cart.CartRepositoryFactory;
import injection.LocationProviderFactory;



import app.repository.ProductFactory;
import app.repository.OrderFactory;

import dagger.internal.Preconditions;

import app.config.AppConfig;
import app.config.ConfigProvider;
import app.location.LocationSource;
import app.profile.deps.FeatureDependencies;
import app.preferences.PreferenceManager;
import picker.Selector;

import appcomponent.DispatcherProvider;
import appcomponent.MapperProvider;
import appcomponent.ReporterProvider;
import appcomponent.ServiceProvider;

import repository.AddressRepository;
import repository.CartRepository;
import repository.ConnectivityMonitor;
import repository.DeliveryIntervalRepository;
import repository.FeatureToggleRepository;
import repository.GeoObjectRepository;
import repository.BriveViaRepository;
import repository.NotificationRepository;
import repository.OrderRepository;
import repository.PaymentCardRepository;
import repository.PaymentRepository;
import repository.PickupAddressRepository;
import repository.ProductRepository;
import repository.ProfileStore;
import repository.PromoCodeRepository;
import repository.PromotionRepository;
import repository.ReplacementRepository;
import repository.SessionStore;
import repository.ShopRepository;
import repository.ShopServiceRepository;
import repository.StoriesRepository;
import repository.TokenStore;
import repository.UserSessionRepository;

import ru.sysavik.client.network.GeoSearchClient;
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
import ru.sysavik.client.network.service.ShopService;
import ru.sysavik.client.network.service.SortService;
import ru.sysavik.client.network.service.StoriesService;
import ru.sysavik.client.network.service.TokenService;
import ru.sysavik.client.network.service.WorkTimeService;

/**
 * Package-private, so in the shown code only ComponentBuilder.build creates it, and only after all
 * five dependencies pass its null checks.
 */
final class ServiceComponent implements Component {
    /**
     * Adapter fields hold uncached nested providers, and repository fields hold DoubleCheck
     * wrappers. Read each field by its type and by the getter that uses it: tokenStoreProvider,
     * for example, holds the NotificationRepository provider, and categoryStoreProvider holds the
     * TokenStore provider.
     */
    private Provider<TokenService> tokenProvider;
    /**
     * Passed to every repository factory except those behind locationStoreProvider,
     * geoStoreProvider, sortStoreProvider, objectProvider and replacementStoreProvider.
     */
    private Provider<PreferenceManager> authSessionProvider;
    /**
     * Used by three factories: the ones behind tokenStoreProvider, featureStoreProvider and
     * promoStoreProvider.
     */
    private Provider<AppConfig> settingsProvider;
    private Provider<NotificationRepository> tokenStoreProvider;
    private Provider<CategoryService> categoryProvider;
    private Provider<TokenStore> categoryStoreProvider;
    private Provider<ProfileService> profileProvider;
    private Provider<AddressService> addressProvider;
    private Provider<UserSessionRepository> addressStoreProvider;
    private Provider<ProductService> productProvider;
    /**
     * Fed to four factories: those for the product, feature toggle, order and BriveVia
     * repositories.
     */
    private Provider<FeatureDependencies> catalogProvider;
    /**
     * Fed only to the ProductRepository and OrderRepository factories.
     */
    private Provider<Selector> analyticsProvider;
    private Provider<ProductRepository> productStoreProvider;
    private Provider<LocationSource> locationProvider;
    /**
     * Written with its package because, inside this class, the simple name LocationProvider means
     * the nested adapter class.
     */
    private Provider<repository.LocationProvider> locationStoreProvider;
    private Provider<GeoSearchClient> geoSearchProvider;
    private Provider<GeoObjectRepository> geoStoreProvider;
    private Provider<OrderService> orderProvider;
    private Provider<ReplacementService> replacementProvider;
    private Provider<FeatureTogglesService> featureTogglesProvider;
    private Provider<FeatureToggleRepository> featureStoreProvider;
    private Provider<OrderRepository> checkoutProvider;
    private Provider<AuthService> authProvider;
    private Provider<BriveViaRepository> authStoreProvider;
    private Provider<WorkTimeService> workTimeProvider;
    private Provider<DeliveryIntervalRepository> workTimeStoreProvider;
    private Provider<CartService> cartProvider;
    private Provider<CartRepository> cartStoreProvider;
    private Provider<AddressRepository> deliveryProvider;
    private Provider<SortService> sortProvider;
    private Provider<ProfileStore> sortStoreProvider;
    private Provider<ShopService> shopProvider;
    private Provider<ShopRepository> shopStoreProvider;
    private Provider<ShopServiceRepository> appSettingsStoreProvider;
    private Provider<ConnectivityMonitor> settingsStoreProvider;
    private Provider<StoriesService> storiesProvider;
    private Provider<StoriesRepository> storiesStoreProvider;
    private Provider<PromoCodeService> promoCodeProvider;
    private Provider<PromoCodeRepository> promoCodeStoreProvider;
    private Provider<NetworkManager> networkManagerProvider;
    private Provider<Object> objectProvider;
    private Provider<PaymentService> paymentProvider;
    private Provider<PaymentCardRepository> paymentStoreProvider;
    private Provider<PickupService> pickupProvider;
    private Provider<PickupAddressRepository> pickupStoreProvider;
    private Provider<ConfigService> configProvider;
    private Provider<SessionStore> configStoreProvider;
    private Provider<ReplacementRepository> replacementStoreProvider;
    private Provider<PromoService> promoProvider;
    private Provider<PromotionRepository> promoStoreProvider;
    private Provider<DigineticaService> digineticaProvider;
    private Provider<PaymentRepository> searchStoreProvider;
    private Provider<GalveNorService> galveNorProvider;
    private Provider<Object> galveNorStoreProvider;

    // Repositories are wrapped in cached providers so each is created once per component.
    ServiceComponent(ServiceProvider serviceDependency, MapperProvider mapperDependency, ConfigProvider configDependency, DispatcherProvider dispatcherDependency, ReporterProvider reporterDependency) {
        // Each adapter stores only the dependency reference; the service itself is fetched anew on
        // every get.
        tokenProvider = new TokenServiceProvider(serviceDependency);
        // The PreferenceManager comes from the mapper dependency, like the FeatureDependencies
        // behind catalogProvider.
        authSessionProvider = new UserSessionProvider(mapperDependency);
        settingsProvider = new SettingsProvider(configDependency);
        // StoreFactory receives providers rather than objects, so the token service, preference
        // manager and config are requested no earlier than the first build of the
        // NotificationRepository. DoubleCheck then returns that one instance for the life of this
        // component, including when threads race on the first call.
        tokenStoreProvider = DoubleCheck.provider(new StoreFactory(tokenProvider, authSessionProvider, settingsProvider, 3));
        categoryProvider = new CategoryServiceProvider(serviceDependency);
        // Backs getTokenStore; it draws on the category service and the session provider.
        categoryStoreProvider = DoubleCheck.provider(new CategoryRepositoryFactory(categoryProvider, authSessionProvider, 4));
        profileProvider = new ProfileServiceProvider(serviceDependency);
        addressProvider = new AddressServiceProvider(serviceDependency);
        // StoreFactory is reused with a different provider set and int and yields the
        // UserSessionRepository. Because this field is cached, the same instance also feeds
        // deliveryProvider.
        addressStoreProvider = DoubleCheck.provider(new StoreFactory(authSessionProvider, profileProvider, addressProvider, 2));
        productProvider = new ProductServiceProvider(serviceDependency);
        catalogProvider = new CatalogProvider(mapperDependency);
        analyticsProvider = new AnalyticsProvider(reporterDependency);
        // Backs getStoriesUseCase, and is one of only two repositories given analyticsProvider.
        productStoreProvider = DoubleCheck.provider(new ProductFactory(productProvider, authSessionProvider, catalogProvider, analyticsProvider));
        locationProvider = new LocationProvider(dispatcherDependency);
        // SingleSourceFactory appears three times, each with one provider and an int: here with
        // the location source, and again for the sort service and for the session provider.
        locationStoreProvider = DoubleCheck.provider(new SingleSourceFactory(locationProvider, 5));
        geoSearchProvider = new GeoSearchClientProvider(serviceDependency);
        // MapFactory appears three times, each with a single provider and an int: the geo search
        // client here, then the network manager and the replacement service.
        geoStoreProvider = DoubleCheck.provider(new MapFactory(geoSearchProvider, 4));
        orderProvider = new OrderServiceProvider(serviceDependency);
        replacementProvider = new ReplacementServiceProvider(serviceDependency);
        featureTogglesProvider = new FeatureTogglesServiceProvider(serviceDependency);
        // Built before checkoutProvider and promoCodeStoreProvider because both take this cached
        // provider as input.
        featureStoreProvider = DoubleCheck.provider(new LocationProviderFactory(featureTogglesProvider, settingsProvider, catalogProvider, authSessionProvider));
        // Because addressStoreProvider and featureStoreProvider are cached, the checkout
        // repository shares the same instances that getUserSessionRepository and getSearchUseCase return.
        checkoutProvider = DoubleCheck.provider(new OrderFactory(orderProvider, replacementProvider, authSessionProvider, catalogProvider, addressStoreProvider, featureStoreProvider, analyticsProvider));
        authProvider = new AuthServiceProvider(serviceDependency);
        // Takes addressProvider, the uncached AddressService adapter, not the cached
        // addressStoreProvider. Any AddressService it uses therefore comes straight from
        // getAddressService.
        authStoreProvider = DoubleCheck.provider(new AuthRepositoryFactory(authProvider, authSessionProvider, addressProvider, catalogProvider, 1));
        workTimeProvider = new WorkTimeServiceProvider(serviceDependency);
        // The session provider comes first here, while the paymentStoreProvider and
        // galveNorStoreProvider uses of ServicePairFactory put the service first.
        workTimeStoreProvider = DoubleCheck.provider(new ServicePairFactory(authSessionProvider, workTimeProvider, 3));
        cartProvider = new CartServiceProvider(serviceDependency);
        // The only repository factory here that takes two providers and no int.
        cartStoreProvider = DoubleCheck.provider(new CartRepositoryFactory(cartProvider, authSessionProvider));
        // Combines the address service, the session and the cached UserSessionRepository. Keeping
        // addressStoreProvider above this line means the field is already set when the factory
        // stores it.
        deliveryProvider = DoubleCheck.provider(new LinkedRepositoryFactory(addressProvider, authSessionProvider, addressStoreProvider, 2));
        sortProvider = new SortServiceProvider(serviceDependency);
        // Backs getProfileStore with the sort service as its single source.
        sortStoreProvider = DoubleCheck.provider(new SingleSourceFactory(sortProvider, 7));
        shopProvider = new ShopServiceProvider(serviceDependency);
        // The package prefix tells apart two classes both named ServiceFactory2; this ui one is
        // used again for the Diginetica service with the argument order reversed.
        shopStoreProvider = DoubleCheck.provider(new ui.ServiceFactory2(authSessionProvider, shopProvider, 3));
        // PreferenceRepositoryFactory takes the int first and the session provider second; it
        // backs getSettingsUseCase.
        appSettingsStoreProvider = DoubleCheck.provider(new PreferenceRepositoryFactory(5, authSessionProvider));
        // Built from the session provider alone; it backs getConnectivityMonitor.
        settingsStoreProvider = DoubleCheck.provider(new SingleSourceFactory(authSessionProvider, 6));
        storiesProvider = new StoriesServiceProvider(serviceDependency);
        // ServiceStoreFactory takes the session provider first here, but second for the config
        // service below.
        storiesStoreProvider = DoubleCheck.provider(new ServiceStoreFactory(authSessionProvider, storiesProvider, 3));
        promoCodeProvider = new PromoCodeServiceProvider(serviceDependency);
        // LinkedRepositoryFactory again, this time joining the promo code service with the cached
        // FeatureToggleRepository, so promo codes and getSearchUseCase share one toggle
        // repository.
        promoCodeStoreProvider = DoubleCheck.provider(new LinkedRepositoryFactory(promoCodeProvider, authSessionProvider, featureStoreProvider, 3));
        networkManagerProvider = new NetworkManagerProvider(serviceDependency);
        // objectProvider and galveNorStoreProvider are built here but no getter in this class
        // returns them.
        objectProvider = DoubleCheck.provider(new MapFactory(networkManagerProvider, 5));
        paymentProvider = new PaymentServiceProvider(serviceDependency);
        // Backs getPaymentCardRepository.
        paymentStoreProvider = DoubleCheck.provider(new ServicePairFactory(paymentProvider, authSessionProvider, 2));
        pickupProvider = new PickupServiceProvider(serviceDependency);
        // The package prefix distinguishes this ServiceFactory2 from the ui one.
        pickupStoreProvider = DoubleCheck.provider(new app.checkout2.ServiceFactory2(pickupProvider, authSessionProvider, 3));
        configProvider = new ConfigServiceProvider(serviceDependency);
        // Backs getSessionStore from the config service and the session.
        configStoreProvider = DoubleCheck.provider(new ServiceStoreFactory(configProvider, authSessionProvider, 2));
        // replacementProvider is also an input to checkoutProvider. The adapter is not cached, so
        // each consumer that calls get triggers its own getReplacementService call.
        replacementStoreProvider = DoubleCheck.provider(new MapFactory(replacementProvider, 6));
        promoProvider = new PromoServiceProvider(serviceDependency);
        // One of three factories given settingsProvider, alongside the promo service and the
        // session.
        promoStoreProvider = DoubleCheck.provider(new PromotionRepositoryFactory(promoProvider, settingsProvider, authSessionProvider, 4));
        digineticaProvider = new DigineticaServiceProvider(serviceDependency);
        // Builds the PaymentRepository returned by getPaymentRepository from the Diginetica
        // service and the session.
        searchStoreProvider = DoubleCheck.provider(new ui.ServiceFactory2(digineticaProvider, authSessionProvider, 2));
        galveNorProvider = new GalveNorServiceProvider(serviceDependency);
        galveNorStoreProvider = DoubleCheck.provider(new ServicePairFactory(galveNorProvider, authSessionProvider, 1));
    }

    /**
     * Returns the single OrderRepository cached in checkoutProvider. The first call builds it
     * through OrderFactory with the other providers it was wired with.
     */
    @Override
    public final OrderRepository getAuthUseCase() {
        return checkoutProvider.get();
    }

    /**
     * Returns the cached UserSessionRepository. deliveryProvider and checkoutProvider were wired
     * with this same cached provider.
     */
    @Override
    public final UserSessionRepository getUserSessionRepository() {
        return addressStoreProvider.get();
    }

    /**
     * Returns the ReplacementRepository built by MapFactory from the replacement service.
     */
    @Override
    public final ReplacementRepository getCatalogUseCase() {
        return replacementStoreProvider.get();
    }

    /**
     * Returns the PickupAddressRepository from the app.checkout2 ServiceFactory2.
     */
    @Override
    public final PickupAddressRepository getPickupAddressRepository() {
        return pickupStoreProvider.get();
    }

    /**
     * Returns the ConnectivityMonitor that SingleSourceFactory builds from the session provider
     * alone.
     */
    @Override
    public final ConnectivityMonitor getConnectivityMonitor() {
        return settingsStoreProvider.get();
    }

    /**
     * Returns the cached FeatureToggleRepository, which is also an input to the order and promo
     * code repositories.
     */
    @Override
    public final FeatureToggleRepository getSearchUseCase() {
        return featureStoreProvider.get();
    }

    /**
     * Returns the PaymentCardRepository built from the payment service and the session.
     */
    @Override
    public final PaymentCardRepository getPaymentCardRepository() {
        return paymentStoreProvider.get();
    }

    /**
     * For example, two calls here run StoreFactory once: the first builds and caches the
     * NotificationRepository, and the second returns it without touching the factory.
     */
    @Override
    public final NotificationRepository getNotificationRepository() {
        return tokenStoreProvider.get();
    }

    /**
     * Returns the SessionStore built from the config service.
     */
    @Override
    public final SessionStore getSessionStore() {
        return configStoreProvider.get();
    }

    /**
     * Returns the ProductRepository, the one built with both catalog and analytics inputs apart
     * from the order repository.
     */
    @Override
    public final ProductRepository getStoriesUseCase() {
        return productStoreProvider.get();
    }

    /**
     * Returns the CartRepository made by CartRepositoryFactory from the cart service and the
     * session.
     */
    @Override
    public final CartRepository getCheckoutUseCase() {
        return cartStoreProvider.get();
    }

    /**
     * Returns the TokenStore built by CategoryRepositoryFactory.
     */
    @Override
    public final TokenStore getTokenStore() {
        return categoryStoreProvider.get();
    }

    /**
     * Returns the StoriesRepository built from the stories service and the session.
     */
    @Override
    public final StoriesRepository getLocationUseCase() {
        return storiesStoreProvider.get();
    }

    /**
     * Returns the ShopServiceRepository from PreferenceRepositoryFactory.
     */
    @Override
    public final ShopServiceRepository getSettingsUseCase() {
        return appSettingsStoreProvider.get();
    }

    /**
     * Returns the ProfileStore that SingleSourceFactory builds from the sort service.
     */
    @Override
    public final ProfileStore getProfileStore() {
        return sortStoreProvider.get();
    }

    /**
     * Returns the PromoCodeRepository, which shares the cached FeatureToggleRepository.
     */
    @Override
    public final PromoCodeRepository getPromoCodeRepository() {
        return promoCodeStoreProvider.get();
    }

    /**
     * Returns the ShopRepository from the ui ServiceFactory2 with the shop service.
     */
    @Override
    public final ShopRepository getReplacementUseCase() {
        return shopStoreProvider.get();
    }

    /**
     * Returns the BriveViaRepository from AuthRepositoryFactory.
     */
    @Override
    public final BriveViaRepository getGeoUseCase() {
        return authStoreProvider.get();
    }

    /**
     * Returns the cached repository.LocationProvider, built only from the dispatcher's location
     * source.
     */
    @Override
    public final repository.LocationProvider getLocationProvider() {
        return locationStoreProvider.get();
    }

    /**
     * Returns the PaymentRepository built from the Diginetica service.
     */
    @Override
    public final PaymentRepository getPaymentRepository() {
        return searchStoreProvider.get();
    }

    /**
     * Returns the GeoObjectRepository built by MapFactory from the geo search client.
     */
    @Override
    public final GeoObjectRepository getGeoObjectRepository() {
        return geoStoreProvider.get();
    }

    /**
     * Returns the DeliveryIntervalRepository built from the work time service.
     */
    @Override
    public final DeliveryIntervalRepository getDeliveryIntervalRepository() {
        return workTimeStoreProvider.get();
    }

    /**
     * Returns the PromotionRepository built from the promo service, config and session.
     */
    @Override
    public final PromotionRepository getPromotionUseCase() {
        return promoStoreProvider.get();
    }

    /**
     * Returns the AddressRepository cached in deliveryProvider.
     */
    @Override
    public final AddressRepository getFavoriteUseCase() {
        return deliveryProvider.get();
    }

    /**
     * Every nested adapter has this shape: it stores one dependency and, on each get, asks it for
     * one object. A null result makes Dagger's checkNotNullFromComponent throw
     * NullPointerException, so a missing service fails when a repository is first built, not when
     * the component is constructed. The adapters implement the raw Provider type, which is what
     * lets them be assigned to the typed Provider fields.
     */
    private static final class GalveNorServiceProvider implements Provider {
        private final ServiceProvider dependency;

        GalveNorServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            GalveNorService galveNorService = dependency.getGalveNorService();
            Preconditions.checkNotNullFromComponent(galveNorService);
            return galveNorService;
        }
    }

    private static final class DigineticaServiceProvider implements Provider {
        private final ServiceProvider dependency;

        DigineticaServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // Fetched again on every call; only the DoubleCheck wrapper around the consuming
            // factory caches anything.
            DigineticaService digineticaService = dependency.getDigineticaService();
            Preconditions.checkNotNullFromComponent(digineticaService);
            return digineticaService;
        }
    }

    private static final class PromoServiceProvider implements Provider {
        private final ServiceProvider dependency;

        PromoServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null from getPromoService throws here, during the first build of the promotion
            // repository.
            PromoService promoService = dependency.getPromoService();
            Preconditions.checkNotNullFromComponent(promoService);
            return promoService;
        }
    }

    private static final class ConfigServiceProvider implements Provider {
        private final ServiceProvider dependency;

        ConfigServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null config service stops the SessionStore from being built.
            ConfigService configService = dependency.getConfigService();
            Preconditions.checkNotNullFromComponent(configService);
            return configService;
        }
    }

    private static final class PickupServiceProvider implements Provider {
        private final ServiceProvider dependency;

        PickupServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null here surfaces from getPickupAddressRepository on its first call.
            PickupService pickupService = dependency.getPickupService();
            Preconditions.checkNotNullFromComponent(pickupService);
            return pickupService;
        }
    }

    private static final class PaymentServiceProvider implements Provider {
        private final ServiceProvider dependency;

        PaymentServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null here surfaces from getPaymentCardRepository on its first call.
            PaymentService paymentService = dependency.getPaymentService();
            Preconditions.checkNotNullFromComponent(paymentService);
            return paymentService;
        }
    }

    private static final class NetworkManagerProvider implements Provider {
        private final ServiceProvider dependency;

        NetworkManagerProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // Asks the service dependency for its NetworkManager on each call.
            NetworkManager networkManager = dependency.getNetworkManager();
            Preconditions.checkNotNullFromComponent(networkManager);
            return networkManager;
        }
    }

    private static final class PromoCodeServiceProvider implements Provider {
        private final ServiceProvider dependency;

        PromoCodeServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null here stops the promo code repository from being built.
            PromoCodeService promoCodeService = dependency.getPromoCodeService();
            Preconditions.checkNotNullFromComponent(promoCodeService);
            return promoCodeService;
        }
    }

    private static final class StoriesServiceProvider implements Provider {
        private final ServiceProvider dependency;

        StoriesServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null here surfaces from getLocationUseCase on its first call.
            StoriesService storiesService = dependency.getStoriesService();
            Preconditions.checkNotNullFromComponent(storiesService);
            return storiesService;
        }
    }

    private static final class ShopServiceProvider implements Provider {
        private final ServiceProvider dependency;

        ShopServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null here surfaces from getReplacementUseCase on its first call.
            ShopService shopService = dependency.getShopService();
            Preconditions.checkNotNullFromComponent(shopService);
            return shopService;
        }
    }

    private static final class SortServiceProvider implements Provider {
        private final ServiceProvider dependency;

        SortServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null here surfaces from getProfileStore on its first call.
            SortService sortService = dependency.getSortService();
            Preconditions.checkNotNullFromComponent(sortService);
            return sortService;
        }
    }

    private static final class CartServiceProvider implements Provider {
        private final ServiceProvider dependency;

        CartServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null here surfaces from getCheckoutUseCase on its first call.
            CartService cartService = dependency.getCartService();
            Preconditions.checkNotNullFromComponent(cartService);
            return cartService;
        }
    }

    private static final class WorkTimeServiceProvider implements Provider {
        private final ServiceProvider dependency;

        WorkTimeServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null here surfaces from getDeliveryIntervalRepository on its first call.
            WorkTimeService workTimeService = dependency.getWorkTimeService();
            Preconditions.checkNotNullFromComponent(workTimeService);
            return workTimeService;
        }
    }

    private static final class AuthServiceProvider implements Provider {
        private final ServiceProvider dependency;

        AuthServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null here surfaces from getGeoUseCase on its first call.
            AuthService authService = dependency.getAuthService();
            Preconditions.checkNotNullFromComponent(authService);
            return authService;
        }
    }

    private static final class FeatureTogglesServiceProvider implements Provider {
        private final ServiceProvider dependency;

        FeatureTogglesServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null here stops the feature toggle repository from being built, and with it the
            // order and promo code repositories that take it.
            FeatureTogglesService featureTogglesService = dependency.getFeatureTogglesService();
            Preconditions.checkNotNullFromComponent(featureTogglesService);
            return featureTogglesService;
        }
    }

    private static final class ReplacementServiceProvider implements Provider {
        private final ServiceProvider dependency;

        ReplacementServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // Called once for each consumer's get, since the order and replacement repositories
            // both use this adapter.
            ReplacementService replacementService = dependency.getReplacementService();
            Preconditions.checkNotNullFromComponent(replacementService);
            return replacementService;
        }
    }

    private static final class OrderServiceProvider implements Provider {
        private final ServiceProvider dependency;

        OrderServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null here surfaces from getAuthUseCase on its first call.
            OrderService orderService = dependency.getOrderService();
            Preconditions.checkNotNullFromComponent(orderService);
            return orderService;
        }
    }

    private static final class GeoSearchClientProvider implements Provider {
        private final ServiceProvider dependency;

        GeoSearchClientProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null here surfaces from getGeoObjectRepository on its first call.
            GeoSearchClient geoSearchClient = dependency.getGeoSearchClient();
            Preconditions.checkNotNullFromComponent(geoSearchClient);
            return geoSearchClient;
        }
    }

    /**
     * Named for location, this provider returns what getLocationSource gives, typed as
     * LocationSource.
     */
    private static final class LocationProvider implements Provider {
        private final DispatcherProvider dependency;

        LocationProvider(DispatcherProvider dispatcherProvider) {
            dependency = dispatcherProvider;
        }

        @Override
        public final Object get() {
            // Reads the location source from the dispatcher dependency, not from the service
            // dependency like most adapters.
            LocationSource locationSource = dependency.getLocationSource();
            Preconditions.checkNotNullFromComponent(locationSource);
            return locationSource;
        }
    }

    private static final class AnalyticsProvider implements Provider {
        private final ReporterProvider dependency;

        AnalyticsProvider(ReporterProvider reporterProvider) {
            dependency = reporterProvider;
        }

        @Override
        public final Object get() {
            // The reporter dependency's object is typed Selector; a null here stops both
            // repositories that take it from being built.
            Selector reporter = dependency.getReporter();
            Preconditions.checkNotNullFromComponent(reporter);
            return reporter;
        }
    }

    /**
     * This provider returns getFeatureDependencies from the mapper dependency as FeatureDependencies; most
     * repositories that need feature data read it through here.
     */
    private static final class CatalogProvider implements Provider {
        private final MapperProvider dependency;

        CatalogProvider(MapperProvider mapperProvider) {
            dependency = mapperProvider;
        }

        @Override
        public final Object get() {
            // Asked again for each factory that calls get, because this adapter caches nothing.
            FeatureDependencies thirdMapper = dependency.getFeatureDependencies();
            Preconditions.checkNotNullFromComponent(thirdMapper);
            return thirdMapper;
        }
    }

    private static final class ProductServiceProvider implements Provider {
        private final ServiceProvider dependency;

        ProductServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // A null here surfaces from getStoriesUseCase on its first call.
            ProductService productService = dependency.getProductService();
            Preconditions.checkNotNullFromComponent(productService);
            return productService;
        }
    }

    private static final class AddressServiceProvider implements Provider {
        private final ServiceProvider dependency;

        AddressServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // Shared by three factories: the user session, BriveVia and address repositories.
            AddressService addressService = dependency.getAddressService();
            Preconditions.checkNotNullFromComponent(addressService);
            return addressService;
        }
    }

    private static final class ProfileServiceProvider implements Provider {
        private final ServiceProvider dependency;

        ProfileServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // Used only by the UserSessionRepository factory.
            ProfileService profileService = dependency.getProfileService();
            Preconditions.checkNotNullFromComponent(profileService);
            return profileService;
        }
    }

    private static final class CategoryServiceProvider implements Provider {
        private final ServiceProvider dependency;

        CategoryServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // Used only by the TokenStore factory.
            CategoryService categoryService = dependency.getCategoryService();
            Preconditions.checkNotNullFromComponent(categoryService);
            return categoryService;
        }
    }

    private static final class SettingsProvider implements Provider {
        private final ConfigProvider dependency;

        SettingsProvider(ConfigProvider configProvider) {
            dependency = configProvider;
        }

        @Override
        public final Object get() {
            // A null config stops the three repositories that take settingsProvider from being
            // built.
            AppConfig config = dependency.getConfig();
            Preconditions.checkNotNullFromComponent(config);
            return config;
        }
    }

    /**
     * This provider returns getPreferenceManager as a PreferenceManager; nearly every repository factory
     * takes it, so a null here fails most repositories.
     */
    private static final class UserSessionProvider implements Provider {
        private final MapperProvider dependency;

        UserSessionProvider(MapperProvider mapperProvider) {
            dependency = mapperProvider;
        }

        @Override
        public final Object get() {
            // Asked again each time a factory calls get, since nothing here caches the
            // PreferenceManager.
            PreferenceManager firstMapper = dependency.getPreferenceManager();
            Preconditions.checkNotNullFromComponent(firstMapper);
            return firstMapper;
        }
    }

    private static final class TokenServiceProvider implements Provider {
        private final ServiceProvider dependency;

        TokenServiceProvider(ServiceProvider serviceProvider) {
            dependency = serviceProvider;
        }

        @Override
        public final Object get() {
            // Used only by the NotificationRepository factory.
            TokenService tokenService = dependency.getTokenService();
            Preconditions.checkNotNullFromComponent(tokenService);
            return tokenService;
        }
    }
}
