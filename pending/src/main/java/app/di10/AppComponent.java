package app.di10;

import appcomponent.ReporterProvider;
import appcomponent.UseCaseProvider;
import c5.a_2;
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
import reporter.Reporter;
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
import repository.UserLocationRepository;
import usecase.AuthUseCase;
import usecase.BasketUseCase;
import usecase.CatalogUseCase;
import usecase.CheckoutUseCase;
import usecase.ConfigUseCase;
import usecase.DeliveryUseCase;
import usecase.FavoriteUseCase;
import usecase.FilterUseCase;
import usecase.GeoUseCase;
import usecase.LocationUseCase;
import usecase.MapUseCase;
import usecase.NotificationUseCase;
import usecase.OrderUseCase;
import usecase.PaymentUseCase;
import usecase.PickupUseCase;
import usecase.ProfileUseCase;
import usecase.PromoUseCase;
import usecase.ReplacementUseCase;
import usecase.SearchUseCase;
import usecase.SessionUseCase;
import usecase.SettingsUseCase;
import usecase.StoriesUseCase;
import usecase.SyncUseCase;
import usecase.UserUseCase;

/**
 * Builds a fresh interactor on every getter call from the three providers; nothing is cached, so
 * two calls return two distinct instances.
 */
final class AppComponent implements PushClient {
    private final DispatcherOwner database;
    private final UseCaseProvider dependencies;
    private final ReporterProvider helper;

    /**
     * Parameter order differs from field order: the use case provider comes first, the dispatcher
     * owner second, and fields are assigned by name.
     */
    AppComponent(UseCaseProvider dependencies, DispatcherOwner database, ReporterProvider helper) {
        this.database = database;
        this.dependencies = dependencies;
        this.helper = helper;
    }

    /**
     * Every getter passes each fetched dependency through a_2.d before handing it to a
     * constructor, so a provider returning null is caught here rather than inside the interactor.
     */
    @Override
    public final PromoRepository getSearchInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        NotificationUseCase notificationUseCase = this.dependencies.getNotificationUseCase();
        a_2.d(notificationUseCase);
        return new PromoCodeInteractorImpl(dispatcherHolder, notificationUseCase);
    }

    @Override
    public final StoriesRepository getCartInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        LocationUseCase locationUseCase = this.dependencies.getLocationUseCase();
        a_2.d(locationUseCase);
        return new StoriesInteractorImpl(dispatcherHolder, locationUseCase);
    }

    @Override
    public final PromotionRepository getPromotionInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        SyncUseCase syncUseCase = this.dependencies.getSyncUseCase();
        a_2.d(syncUseCase);
        return new PromoInteractorImpl(dispatcherHolder, syncUseCase);
    }

    @Override
    public final FilterRepository getProfileInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        PickupUseCase pickupUseCase = this.dependencies.getPickupUseCase();
        a_2.d(pickupUseCase);
        return new ProductSortInteractorImpl(dispatcherHolder, pickupUseCase);
    }

    @Override
    public final ShopServiceRepository getPromoInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        SettingsUseCase settingsUseCase = this.dependencies.getSettingsUseCase();
        a_2.d(settingsUseCase);
        FavoriteUseCase favoriteUseCase = this.dependencies.getFavoriteUseCase();
        a_2.d(favoriteUseCase);
        return new ServiceInteractorImpl(dispatcherHolder, settingsUseCase, favoriteUseCase);
    }

    /**
     * Same map use case as getFavoriteInteractor, wrapped in a different interactor type.
     */
    @Override
    public final DeliveryRepository getStoriesInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        MapUseCase mapUseCase = this.dependencies.getMapUseCase();
        a_2.d(mapUseCase);
        return new WorkTimeInteractorImpl(dispatcherHolder, mapUseCase);
    }

    @Override
    public final BannerRepository getFavoriteInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        MapUseCase mapUseCase = this.dependencies.getMapUseCase();
        a_2.d(mapUseCase);
        return new PickupTimeInteractorImpl(dispatcherHolder, mapUseCase);
    }

    /**
     * Here the use case is fetched before the dispatcher holder, matching the
     * PaymentInteractorImpl argument order.
     */
    @Override
    public final PaymentMethodRepository getPushInteractor() {
        OrderUseCase orderUseCase = this.dependencies.getOrderUseCase();
        a_2.d(orderUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        return new PaymentInteractorImpl(orderUseCase, dispatcherHolder);
    }

    /**
     * No dispatcher holder is requested; the delegate receives only the filter use case.
     */
    @Override
    public final LocationRepository getLocationInteractor() {
        FilterUseCase filterUseCase = this.dependencies.getFilterUseCase();
        a_2.d(filterUseCase);
        return new SimpleInteractorDelegate(filterUseCase);
    }

    @Override
    public final CategoryRepository getBasketInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        PaymentUseCase paymentUseCase = this.dependencies.getPaymentUseCase();
        a_2.d(paymentUseCase);
        return new CategoriesInteractorImpl(dispatcherHolder, paymentUseCase);
    }

    @Override
    public final ProductRepository getPaymentInteractor() {
        StoriesUseCase storiesUseCase = this.dependencies.getStoriesUseCase();
        a_2.d(storiesUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        return new ProductInteractorImpl(storiesUseCase, dispatcherHolder);
    }

    /**
     * No dispatcher holder is requested; only the search use case is passed on.
     */
    @Override
    public final FeatureToggleRepository getAddressInteractor() {
        SearchUseCase searchUseCase = this.dependencies.getSearchUseCase();
        a_2.d(searchUseCase);
        return new FeatureTogglesInteractorImpl(searchUseCase);
    }

    @Override
    public final ReplacementRepository getUserInteractor() {
        CatalogUseCase catalogUseCase = this.dependencies.getCatalogUseCase();
        a_2.d(catalogUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        return new ReplacementInteractorImpl(catalogUseCase, dispatcherHolder);
    }

    @Override
    public final ShopRepository getFilterInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        ReplacementUseCase replacementUseCase = this.dependencies.getReplacementUseCase();
        a_2.d(replacementUseCase);
        return new MarketInteractorImpl(dispatcherHolder, replacementUseCase);
    }

    @Override
    public final AddressRepository getSessionInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        FavoriteUseCase favoriteUseCase = this.dependencies.getFavoriteUseCase();
        a_2.d(favoriteUseCase);
        return new AddressInteractorImpl(dispatcherHolder, favoriteUseCase);
    }

    @Override
    public final ProfileRepository getConfigInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        BasketUseCase basketUseCase = this.dependencies.getBasketUseCase();
        a_2.d(basketUseCase);
        ProfileUseCase profileUseCase = this.dependencies.getProfileUseCase();
        a_2.d(profileUseCase);
        return new ProfileInteractorImpl(dispatcherHolder, basketUseCase, profileUseCase);
    }

    @Override
    public final AppUpdateRepository getSettingsInteractor() {
        PromoUseCase promoUseCase = this.dependencies.getPromoUseCase();
        a_2.d(promoUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        return new ConfigInteractorImpl(promoUseCase, dispatcherHolder);
    }

    /**
     * Creates its own GeoSearchInteractorDelegate from the config use case instead of calling
     * getReplacementInteractor, so the pickup interactor never shares that instance.
     */
    @Override
    public final PickupRepository getSyncInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        DeliveryUseCase deliveryUseCase = this.dependencies.getDeliveryUseCase();
        a_2.d(deliveryUseCase);
        ConfigUseCase configUseCase = this.dependencies.getConfigUseCase();
        a_2.d(configUseCase);
        GeoSearchInteractorDelegate geoSearch = new GeoSearchInteractorDelegate(configUseCase);
        return new PickupInteractorImpl(dispatcherHolder, deliveryUseCase, geoSearch);
    }

    @Override
    public final GeoRepository getReplacementInteractor() {
        ConfigUseCase configUseCase = this.dependencies.getConfigUseCase();
        a_2.d(configUseCase);
        return new GeoSearchInteractorDelegate(configUseCase);
    }

    @Override
    public final CartRepository getCheckoutInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        CheckoutUseCase checkoutUseCase = this.dependencies.getCheckoutUseCase();
        a_2.d(checkoutUseCase);
        return new CartInteractorImpl(dispatcherHolder, checkoutUseCase);
    }

    @Override
    public final BriveViaRepository getCatalogInteractor() {
        GeoUseCase geoUseCase = this.dependencies.getGeoUseCase();
        a_2.d(geoUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        return new AuthInteractorImpl(geoUseCase, dispatcherHolder);
    }

    @Override
    public final OrderRepository getGeoInteractor() {
        AuthUseCase authUseCase = this.dependencies.getAuthUseCase();
        a_2.d(authUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        return new OrdersInteractorImpl(authUseCase, dispatcherHolder);
    }

    /**
     * No dispatcher holder is requested; only the user use case is passed on.
     */
    @Override
    public final UserLocationRepository getMapInteractor() {
        UserUseCase userUseCase = this.dependencies.getUserUseCase();
        a_2.d(userUseCase);
        return new LocationInteractorDelegate(userUseCase);
    }

    @Override
    public final ToggleRepository getDeliveryInteractor() {
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        ProfileUseCase profileUseCase = this.dependencies.getProfileUseCase();
        a_2.d(profileUseCase);
        return new TokenInteractorImpl(dispatcherHolder, profileUseCase);
    }

    /**
     * The only getter that reads the reporter provider; all three dependencies are checked before
     * construction.
     */
    @Override
    public final CartTracker getNotificationInteractor() {
        SessionUseCase sessionUseCase = this.dependencies.getSessionUseCase();
        a_2.d(sessionUseCase);
        DispatcherHolder dispatcherHolder = this.database.getDispatcherHolder();
        a_2.d(dispatcherHolder);
        Reporter reporter = this.helper.getReporter();
        a_2.d(reporter);
        return new DigineticaInteractorImpl(sessionUseCase, dispatcherHolder, reporter);
    }
}
