/*
 * Gives the auth fragments their view model factory, built over the app graph. The constructor
 * wraps the graph's getters in providers. Per-view-model factories over those providers go into a
 * class-keyed map of six entries, and the map becomes one lazily built InjectingViewModelFactory.
 * Each register method assigns that same instance to its fragment. Nothing reads the graph's
 * getters until a view model is created or registerProfile runs.
 */
package app.di2;

import analytics.api.AddressAnalytics;
import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;
import app.auth.ui.AuthFragment;
import app.auth.viewmodel.AuthManagerViewModel;
import app.config.AppConfig;
import app.entersms.EnterSmsCodeViewModel;
import app.flow.di.EnterProfileViewModel;
import app.flow.di.EnterProfileViewModelFactory;
import app.flow.di.FlowFactory;
import app.viewmodel.AssistedFactory;
import app.viewmodel.InjectingViewModelFactory;
import appcomponent.AppComponent;
import auth.SmsCodeFragment;
import auth.phone.EnterPhoneFragment;
import auth.phone.PhoneRequestLimitFragment;
import brivevia.BriveViaViewModel;
import brivevia.EnterPhoneViewModel;
import callbacks.PhoneScreenCallbacks;
import calderia.SolneRelViewModel;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import factories.MapFactory;
import javax.inject.Provider;
import picker.Selector;
import profile.ui.AuthProfileFragment;
import repository.AddressRepository;
import repository2.BriveViaRepository;
import repository2.FeatureToggleRepository;
import repository2.ProfileRepository;
import repository2.ToggleRepository;
import solnerel.SolneRelFragment;

/**
 * Wires the auth screens: each view model class maps to a factory built from providers over the
 * app graph, and every register method hands its fragment the one map-backed factory.
 */
final class ComponentRegistryImpl implements ComponentRegistry {
    /**
     * DoubleCheck builds the InjectingViewModelFactory on the first get() and returns that same
     * object afterwards, so every fragment registered through this registry shares it.
     */
    private final Provider<InjectingViewModelFactory> injectingViewModelFactoryProvider;
    /**
     * Kept after construction because registerProfile reads getProfileFeatureApi from the graph on
     * each call.
     */
    private final AppComponent appComponent;

    ComponentRegistryImpl(AppComponent appComponent) {
        this.appComponent = appComponent;
        // The graph's member names do not tell their types; each provider reads the member of its type.
        Provider<ProfileRepository> profileRepositoryProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.getProfileRepository());
        Provider<BriveViaRepository> briveViaRepositoryProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.getCatalogInteractor());
        Provider<ToggleRepository> toggleRepositoryProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.getToggleRepository());
        Provider<FeatureToggleRepository> featureToggleRepositoryProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.getAddressInteractor());
        Provider<Selector> selectorProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.getReporter());
        Provider<MapScreenEvents> mapScreenEventsProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.getMapScreenEvents());
        Provider<AddressRepository> addressRepositoryProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.getFavoriteUseCase());
        Provider<AppConfig> appConfigProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.getConfig());
        Provider<PhoneScreenCallbacks> phoneScreenCallbacksProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.getPhoneScreenCallbacks());
        Provider<AnalyticsErrorReporter> errorReporterProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.getAnalyticsErrorReporter());
        Provider<StoreListAnalytics> storeListAnalyticsProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.getStoreListAnalytics());
        Provider<AddressAnalytics> addressAnalyticsProvider = () -> Preconditions.checkNotNullFromComponent(appComponent.getAddressAnalytics());

        // The providers are read inside the lambda, so a view model takes its dependencies only
        // when it is created. Each view model is built with the saved state handle as its first
        // argument.
        AssistedFactory<AuthManagerViewModel> authManager = handle -> new AuthManagerViewModel(handle,
                profileRepositoryProvider.get(), briveViaRepositoryProvider.get(), toggleRepositoryProvider.get(),
                featureToggleRepositoryProvider.get(), selectorProvider.get(), mapScreenEventsProvider.get(),
                addressRepositoryProvider.get());
        AssistedFactory<EnterPhoneViewModel> enterPhone = handle -> new EnterPhoneViewModel(handle,
                briveViaRepositoryProvider.get(), appConfigProvider.get(), mapScreenEventsProvider.get(), selectorProvider.get());
        AssistedFactory<EnterSmsCodeViewModel> enterSmsCode = handle -> new EnterSmsCodeViewModel(handle,
                briveViaRepositoryProvider.get(), appConfigProvider.get(), mapScreenEventsProvider.get(),
                phoneScreenCallbacksProvider.get(), errorReporterProvider.get(), selectorProvider.get());
        // The constructor reference means this view model takes only the saved state handle and
        // nothing from the graph.
        AssistedFactory<BriveViaViewModel> briveVia = BriveViaViewModel::new;
        AssistedFactory<SolneRelViewModel> solneRel = handle -> new SolneRelViewModel(handle,
                profileRepositoryProvider.get(), mapScreenEventsProvider.get(), phoneScreenCallbacksProvider.get(),
                storeListAnalyticsProvider.get(), addressAnalyticsProvider.get());

        // The size 6 matches the six put calls below. A view model class that is not one of these
        // keys has no entry in the map.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(6);
        // InstanceFactory turns the fixed assisted factory into a Provider that returns that same
        // object on every get().
        builder.put(AuthManagerViewModel.class, InstanceFactory.create(authManager));
        builder.put(EnterPhoneViewModel.class, InstanceFactory.create(enterPhone));
        builder.put(EnterSmsCodeViewModel.class, InstanceFactory.create(enterSmsCode));
        builder.put(BriveViaViewModel.class, InstanceFactory.create(briveVia));
        // This entry gets its provider from EnterProfileViewModelFactory, not from
        // InstanceFactory. FlowFactory takes the providers themselves, not their values, so here
        // too the graph is read only when the view model is made.
        builder.put(EnterProfileViewModel.class, EnterProfileViewModelFactory.createProvider(new FlowFactory(
                profileRepositoryProvider, mapScreenEventsProvider, phoneScreenCallbacksProvider,
                storeListAnalyticsProvider, addressAnalyticsProvider, addressRepositoryProvider)));
        builder.put(SolneRelViewModel.class, InstanceFactory.create(solneRel));
        // MapFactory turns the map of providers into the view model factory, which looks up the
        // factory for a requested view model class.
        injectingViewModelFactoryProvider = DoubleCheck.provider(MapFactory.create(builder.build()));
    }

    /**
     * Every register method assigns the one shared factory, so a fragment registered twice gets
     * the same instance again.
     */
    @Override
    public void registerNavigation(EnterPhoneFragment component) {
        component.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
    }

    @Override
    public void registerCatalog(SmsCodeFragment component) {
        component.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
    }

    @Override
    public void registerCart(SolneRelFragment component) {
        // This fragment takes the factory through a setter, while the others have their field
        // assigned directly.
        component.setAbstractViewModelFactory(injectingViewModelFactoryProvider.get());
    }

    @Override
    public void registerCheckout(AuthProfileFragment component) {
        component.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
    }

    @Override
    public void registerProfile(AuthFragment component) {
        component.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
        // This is the only method that also reads the graph directly. It throws the same
        // NullPointerException as the providers if getProfileFeatureApi returns null.
        component.profileFeatureApi = Preconditions.checkNotNullFromComponent(appComponent.getProfileFeatureApi());
    }

    @Override
    public void registerSearch(PhoneRequestLimitFragment component) {
        component.abstractViewModelFactory = injectingViewModelFactoryProvider.get();
    }
}
