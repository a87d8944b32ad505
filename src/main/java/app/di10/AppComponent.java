/*
 * Implements PushClient as a hand-wired factory: each getter pulls collaborators from three
 * providers, null-checks them and constructs a new interactor. The DispatcherOwner supplies the
 * DispatcherHolder, the UseCaseProvider supplies repositories and stores, and the ReporterProvider
 * supplies the Selector that only getCartTracker uses. No getter caches its result, so every call
 * returns a fresh object, though the dependencies inside are whatever the providers return. What a
 * getter yields is decided by its return type and the class it constructs, not by its name;
 * getCartInteractor, for example, builds a StoriesInteractorImpl.
 */
package app.di10;

import appcomponent.ReporterProvider;
import appcomponent.UseCaseProvider;
import dagger.internal.Preconditions;
import repository.ConnectivityMonitor;
import repository.DeliveryIntervalRepository;
import repository.GeoObjectRepository;
import repository.LocationProvider;
import repository.NotificationRepository;
import repository.PaymentCardRepository;
import repository.PaymentRepository;
import repository.PickupAddressRepository;
import repository.ProfileStore;
import repository.PromoCodeRepository;
import repository.SessionStore;
import repository.TokenStore;
import repository.UserSessionRepository;

import app.dispatch2.DispatcherHolder;
import app.dispatch2.DispatcherOwner;
import app.interactors.AddressInteractorImpl;
import app.interactors.AuthInteractorImpl;
import app.interactors.CartInteractorImpl;
import app.interactors.CategoriesInteractorImpl;
import app.interactors.ConfigInteractorImpl;
import app.interactors.DigineticaInteractorImpl;
import app.interactors.FeatureTogglesInteractorImpl;
import app.interactors.GeoSearchInteractorDelegate;
import app.interactors.LocationInteractorDelegate;
import app.interactors.MarketInteractorImpl;
import app.interactors.OrdersInteractorImpl;
import app.interactors.PaymentInteractorImpl;
import app.interactors.PickupInteractorImpl;
import app.interactors.PickupTimeInteractorImpl;
import app.interactors.ProductInteractorImpl;
import app.interactors.ProductSortInteractorImpl;
import app.interactors.ProfileInteractorImpl;
import app.interactors.PromoCodeInteractorImpl;
import app.interactors.PromoInteractorImpl;
import app.interactors.ReplacementInteractorImpl;
import app.interactors.ServiceInteractorImpl;
import app.interactors.SimpleInteractorDelegate;
import app.interactors.StoriesInteractorImpl;
import app.interactors.TokenInteractorImpl;
import app.interactors.WorkTimeInteractorImpl;
import picker.Selector;
import repository.AddressRepository;
import repository2.AppUpdateRepository;
import repository2.BannerRepository;
import repository.CartRepository;
import repository2.CartTracker;
import repository2.CategoryRepository;
import repository2.DeliveryRepository;
import repository.FeatureToggleRepository;
import repository2.FilterRepository;
import repository2.GeoRepository;
import repository.BriveViaRepository;
import repository2.LocationRepository;
import repository.OrderRepository;
import repository2.PaymentMethodRepository;
import repository2.PickupRepository;
import repository.ProductRepository;
import repository2.ProfileRepository;
import repository2.PromoRepository;
import repository.PromotionRepository;
import repository.ReplacementRepository;
import repository.ShopRepository;
import repository.ShopServiceRepository;
import repository.StoriesRepository;
import repository2.ToggleRepository;

final class AppComponent implements PushClient {
    /**
     * Asked for the DispatcherHolder on every call by 21 of the 25 getters; the holder itself is
     * never stored here.
     */
    private final DispatcherOwner database;
    /**
     * Every getter reads at least one repository or store from this provider.
     */
    private final UseCaseProvider dependencies;
    /**
     * Read only by getCartTracker, for its Selector.
     */
    private final ReporterProvider helper;

    AppComponent(UseCaseProvider dependencies, DispatcherOwner database, ReporterProvider helper) {
        this.database = database;
        this.dependencies = dependencies;
        this.helper = helper;
    }

    /**
     * Every getter passes each fetched dependency through Preconditions.checkNotNullFromComponent before handing it to a
     * constructor, so a provider returning null is caught here rather than inside the interactor.
     */
    @Override
    public final repository2.PromoRepository getPromoRepository() {
        // Yields a PromoCodeInteractorImpl; the holder is checked before getPromoCodeRepository is
        // called, so a null holder throws first.
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        PromoCodeRepository notificationUseCase = this.dependencies.getPromoCodeRepository();
        Preconditions.checkNotNullFromComponent(notificationUseCase);
        return new PromoCodeInteractorImpl(dispatcherHolder, notificationUseCase);
    }

    /**
     * Yields a StoriesInteractorImpl, typed as repository2.StoriesRepository, over the
     * StoriesRepository that getLocationUseCase returns.
     */
    @Override
    public final repository2.StoriesRepository getCartInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        StoriesRepository locationUseCase = this.dependencies.getLocationUseCase();
        Preconditions.checkNotNullFromComponent(locationUseCase);
        return new StoriesInteractorImpl(dispatcherHolder, locationUseCase);
    }

    /**
     * Builds PromoInteractorImpl over getPromotionUseCase, not the PromoCodeInteractorImpl that
     * getPromoRepository builds.
     */
    @Override
    public final repository2.PromotionRepository getPromotionInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        PromotionRepository syncUseCase = this.dependencies.getPromotionUseCase();
        Preconditions.checkNotNullFromComponent(syncUseCase);
        return new PromoInteractorImpl(dispatcherHolder, syncUseCase);
    }

    /**
     * Yields a ProductSortInteractorImpl over the ProfileStore, returned as
     * repository2.FilterRepository.
     */
    @Override
    public final repository2.FilterRepository getProfileInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        ProfileStore pickupUseCase = this.dependencies.getProfileStore();
        Preconditions.checkNotNullFromComponent(pickupUseCase);
        return new ProductSortInteractorImpl(dispatcherHolder, pickupUseCase);
    }

    /**
     * One of three getters that need two items from the UseCaseProvider; the AddressRepository
     * from getFavoriteUseCase is the same source that getSessionInteractor wraps.
     */
    @Override
    public final repository2.ShopServiceRepository getPromoInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        ShopServiceRepository settingsUseCase = this.dependencies.getSettingsUseCase();
        Preconditions.checkNotNullFromComponent(settingsUseCase);
        AddressRepository favoriteUseCase = this.dependencies.getFavoriteUseCase();
        Preconditions.checkNotNullFromComponent(favoriteUseCase);
        return new ServiceInteractorImpl(dispatcherHolder, settingsUseCase, favoriteUseCase);
    }

    /**
     * Same map use case as getBannerRepository, wrapped in a different interactor type.
     */
    @Override
    public final repository2.DeliveryRepository getDeliveryRepository() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        DeliveryIntervalRepository mapUseCase = this.dependencies.getDeliveryIntervalRepository();
        Preconditions.checkNotNullFromComponent(mapUseCase);
        // Yields a WorkTimeInteractorImpl; getBannerRepository wraps its own fetch of the interval
        // repository in a different class.
        return new WorkTimeInteractorImpl(dispatcherHolder, mapUseCase);
    }

    /**
     * Yields a PickupTimeInteractorImpl, returned as repository2.BannerRepository.
     */
    @Override
    public final repository2.BannerRepository getBannerRepository() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        DeliveryIntervalRepository mapUseCase = this.dependencies.getDeliveryIntervalRepository();
        Preconditions.checkNotNullFromComponent(mapUseCase);
        return new PickupTimeInteractorImpl(dispatcherHolder, mapUseCase);
    }

    /**
     * The card repository is fetched before the holder, in PaymentInteractorImpl's parameter
     * order, so a null card repository throws before getDispatcherHolder runs.
     */
    @Override
    public final repository2.PaymentMethodRepository getPaymentMethodRepository() {
        PaymentCardRepository orderUseCase = this.dependencies.getPaymentCardRepository();
        Preconditions.checkNotNullFromComponent(orderUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        return new PaymentInteractorImpl(orderUseCase, dispatcherHolder);
    }

    /**
     * Needs no DispatcherHolder; SimpleInteractorDelegate wraps only the ConnectivityMonitor.
     */
    @Override
    public final repository2.SessionController getSessionController() {
        ConnectivityMonitor filterUseCase = this.dependencies.getConnectivityMonitor();
        Preconditions.checkNotNullFromComponent(filterUseCase);
        return new SimpleInteractorDelegate(filterUseCase);
    }

    /**
     * Yields a CategoriesInteractorImpl over the TokenStore.
     */
    @Override
    public final repository2.CategoryRepository getCategoryRepository() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        TokenStore paymentUseCase = this.dependencies.getTokenStore();
        Preconditions.checkNotNullFromComponent(paymentUseCase);
        return new CategoriesInteractorImpl(dispatcherHolder, paymentUseCase);
    }

    /**
     * Yields a ProductInteractorImpl; the use case is fetched and passed before the holder.
     */
    @Override
    public final repository2.ProductRepository getPaymentInteractor() {
        ProductRepository storiesUseCase = this.dependencies.getStoriesUseCase();
        Preconditions.checkNotNullFromComponent(storiesUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        return new ProductInteractorImpl(storiesUseCase, dispatcherHolder);
    }

    /**
     * No holder is fetched; FeatureTogglesInteractorImpl wraps only the FeatureToggleRepository
     * from getSearchUseCase.
     */
    @Override
    public final repository2.FeatureToggleRepository getAddressInteractor() {
        FeatureToggleRepository searchUseCase = this.dependencies.getSearchUseCase();
        Preconditions.checkNotNullFromComponent(searchUseCase);
        return new FeatureTogglesInteractorImpl(searchUseCase);
    }

    /**
     * Yields a ReplacementInteractorImpl, with the use case passed first and the holder second.
     */
    @Override
    public final repository2.ReplacementRepository getUserInteractor() {
        ReplacementRepository catalogUseCase = this.dependencies.getCatalogUseCase();
        Preconditions.checkNotNullFromComponent(catalogUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        return new ReplacementInteractorImpl(catalogUseCase, dispatcherHolder);
    }

    /**
     * Yields a MarketInteractorImpl over the ShopRepository that getReplacementUseCase returns.
     */
    @Override
    public final repository2.ShopRepository getFilterInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        ShopRepository replacementUseCase = this.dependencies.getReplacementUseCase();
        Preconditions.checkNotNullFromComponent(replacementUseCase);
        return new MarketInteractorImpl(dispatcherHolder, replacementUseCase);
    }

    /**
     * Yields an AddressInteractorImpl from the same getFavoriteUseCase that getPromoInteractor
     * also uses.
     */
    @Override
    public final repository2.AddressRepository getSessionInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        AddressRepository favoriteUseCase = this.dependencies.getFavoriteUseCase();
        Preconditions.checkNotNullFromComponent(favoriteUseCase);
        return new AddressInteractorImpl(dispatcherHolder, favoriteUseCase);
    }

    /**
     * The NotificationRepository fetched here is the same source that getToggleRepository wraps in
     * a TokenInteractorImpl.
     */
    @Override
    public final repository2.ProfileRepository getProfileRepository() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        UserSessionRepository basketUseCase = this.dependencies.getUserSessionRepository();
        Preconditions.checkNotNullFromComponent(basketUseCase);
        NotificationRepository profileUseCase = this.dependencies.getNotificationRepository();
        Preconditions.checkNotNullFromComponent(profileUseCase);
        return new ProfileInteractorImpl(dispatcherHolder, basketUseCase, profileUseCase);
    }

    /**
     * Yields a ConfigInteractorImpl over the SessionStore; the store is checked before the holder
     * is fetched.
     */
    @Override
    public final repository2.AppUpdateRepository getAppUpdateRepository() {
        SessionStore promoUseCase = this.dependencies.getSessionStore();
        Preconditions.checkNotNullFromComponent(promoUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        return new ConfigInteractorImpl(promoUseCase, dispatcherHolder);
    }

    /**
     * Creates its own GeoSearchInteractorDelegate from the config use case instead of calling
     * getGeoRepository, so the pickup interactor never shares that instance.
     */
    @Override
    public final repository2.PickupRepository getPickupRepository() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        PickupAddressRepository deliveryUseCase = this.dependencies.getPickupAddressRepository();
        Preconditions.checkNotNullFromComponent(deliveryUseCase);
        GeoObjectRepository configUseCase = this.dependencies.getGeoObjectRepository();
        Preconditions.checkNotNullFromComponent(configUseCase);
        // The delegate is built only after both null checks, so it never wraps a null repository.
        GeoSearchInteractorDelegate geoSearch = new GeoSearchInteractorDelegate(configUseCase);
        return new PickupInteractorImpl(dispatcherHolder, deliveryUseCase, geoSearch);
    }

    /**
     * No holder is needed; each call wraps the GeoObjectRepository in a new delegate.
     */
    @Override
    public final repository2.GeoRepository getGeoRepository() {
        GeoObjectRepository configUseCase = this.dependencies.getGeoObjectRepository();
        Preconditions.checkNotNullFromComponent(configUseCase);
        return new GeoSearchInteractorDelegate(configUseCase);
    }

    /**
     * Yields a CartInteractorImpl over the CartRepository from getCheckoutUseCase.
     */
    @Override
    public final repository2.CartRepository getCheckoutInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        CartRepository checkoutUseCase = this.dependencies.getCheckoutUseCase();
        Preconditions.checkNotNullFromComponent(checkoutUseCase);
        return new CartInteractorImpl(dispatcherHolder, checkoutUseCase);
    }

    /**
     * Yields an AuthInteractorImpl over the BriveViaRepository that getGeoUseCase returns.
     */
    @Override
    public final repository2.BriveViaRepository getCatalogInteractor() {
        BriveViaRepository geoUseCase = this.dependencies.getGeoUseCase();
        Preconditions.checkNotNullFromComponent(geoUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        return new AuthInteractorImpl(geoUseCase, dispatcherHolder);
    }

    /**
     * Yields an OrdersInteractorImpl over the OrderRepository from getAuthUseCase.
     */
    @Override
    public final repository2.OrderRepository getGeoInteractor() {
        OrderRepository authUseCase = this.dependencies.getAuthUseCase();
        Preconditions.checkNotNullFromComponent(authUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        return new OrdersInteractorImpl(authUseCase, dispatcherHolder);
    }

    /**
     * No holder is needed; LocationInteractorDelegate wraps only the LocationProvider.
     */
    @Override
    public final repository2.LocationRepository getLocationRepository() {
        LocationProvider userUseCase = this.dependencies.getLocationProvider();
        Preconditions.checkNotNullFromComponent(userUseCase);
        return new LocationInteractorDelegate(userUseCase);
    }

    /**
     * Yields a TokenInteractorImpl over the NotificationRepository.
     */
    @Override
    public final repository2.ToggleRepository getToggleRepository() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        NotificationRepository profileUseCase = this.dependencies.getNotificationRepository();
        Preconditions.checkNotNullFromComponent(profileUseCase);
        return new TokenInteractorImpl(dispatcherHolder, profileUseCase);
    }

    /**
     * Checks the payment repository, then the holder, then the reporter, and the first null stops
     * the call before the later ones are fetched.
     */
    @Override
    public final repository2.CartTracker getCartTracker() {
        PaymentRepository sessionUseCase = this.dependencies.getPaymentRepository();
        Preconditions.checkNotNullFromComponent(sessionUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        Preconditions.checkNotNullFromComponent(dispatcherHolder);
        Selector reporter = this.helper.getReporter();
        Preconditions.checkNotNullFromComponent(reporter);
        return new DigineticaInteractorImpl(sessionUseCase, dispatcherHolder, reporter);
    }
}
