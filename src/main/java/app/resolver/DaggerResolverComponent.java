/*
 * Wires the NordeTra resolver screen from a parent AppComponent. Ten inner provider classes each
 * fetch one dependency from the component on every get. The shared preferences, on-boarding
 * storage and switch-app interactor are built here in a chain from context to interactor. Nine
 * providers feed a NordeTraViewModelFactory, whose binder is the only entry, under
 * NordeTraViewModel.class, in the map that becomes the InjectingViewModelFactory. inject sets that
 * factory and two empty callback objects on the fragment.
 */
package app.resolver;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;

import app.callback2.ItemCallback;
import app.callbacks2.Callbacks;
import callbacks2.ViewCallbacks;
import app.dispatch2.DispatcherHolder;
import app.onboarding.OnBoardingStorage;
import app.switchapp.SwitchAppInteractor;
import app.viewmodel.InjectingViewModelFactory;

import appcomponent.AppComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;

import factories.MapFactory;
import factories.SwitchAppInteractorFactory;

import nordetra.NordeTraViewModel;
import nordetra.NordeTraViewModelBinder;
import nordetra.NordeTraViewModelFactory;

import platform.SharedPreferencesFactory;

import app.preferences.PreferenceManager;

import repository2.AddressRepository;
import repository2.ProfileRepository;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;

import ru.sysavik.client.nordetra.ui.resolver.NordeTraFragment;

import storage.OnBoardingStorageFactory;

final class DaggerResolverComponent implements NordeTraInjector {

    /**
     * Holds the binder that is registered as the map's only entry.
     */
    private Factory viewModelHolder;
    private javax.inject.Provider<ShopRepository> shopRepository;
    private javax.inject.Provider<AddressRepository> addressRepository;
    private javax.inject.Provider<ShopServiceRepository> shopServiceRepository;
    private javax.inject.Provider<ProfileRepository> profileRepository;
    /**
     * This and context are used only to build the locally held instances below; neither is passed
     * to the view model factory.
     */
    private javax.inject.Provider<DispatcherHolder> dispatcherHolder;
    private javax.inject.Provider<Context> context;
    private javax.inject.Provider<SharedPreferences> sharedPreferences;
    private javax.inject.Provider<OnBoardingStorage> onBoardingStorage;
    private javax.inject.Provider<SwitchAppInteractor> switchAppInteractor;
    private javax.inject.Provider<ItemCallback> itemCallback;
    private javax.inject.Provider<PreferenceManager> preferenceManager;
    private javax.inject.Provider<AnalyticsErrorReporter> analyticsErrorReporter;
    private javax.inject.Provider<MapScreenEvents> mapScreenEvents;
    private javax.inject.Provider<InjectingViewModelFactory> viewModelFactory;

    /**
     * Assignment order matters: context must be set before sharedPreferences, sharedPreferences
     * before onBoardingStorage, and dispatcherHolder and onBoardingStorage before
     * switchAppInteractor. Each factory receives the field's current value, so reordering would
     * pass null into the chain.
     */
    DaggerResolverComponent(AppComponent appComponent) {
        shopRepository = new SettingsProvider(appComponent);
        addressRepository = new ResponseProvider(appComponent);
        shopServiceRepository = new ConfigProvider(appComponent);
        profileRepository = new RepositoryProvider(appComponent);
        dispatcherHolder = new PreferencesProvider(appComponent);
        context = new AndroidContextProvider(appComponent);
        // Each is kept as one instance (DoubleCheck); the trailing numbers are
        // passed as given.
        sharedPreferences = dagger.internal.DoubleCheck.provider(new SharedPreferencesFactory(context, 4));
        // Built from the held sharedPreferences provider, so it receives the same
        // SharedPreferences instance every time.
        onBoardingStorage = dagger.internal.DoubleCheck.provider(new OnBoardingStorageFactory(sharedPreferences, 3));
        // Combines the parent's DispatcherHolder with the locally held on-boarding storage.
        switchAppInteractor = dagger.internal.DoubleCheck.provider(new SwitchAppInteractorFactory(dispatcherHolder, onBoardingStorage, 2));
        // These four are plain lookups with no holding, so each get reaches the component again.
        itemCallback = new ProviderStore(appComponent);
        preferenceManager = new ProviderNetwork(appComponent);
        analyticsErrorReporter = new ContextProvider(appComponent);
        mapScreenEvents = new ServiceLocator(appComponent);

        // Argument order must match the NordeTraViewModelFactory constructor; several
        // parameters share provider types.
        viewModelHolder = NordeTraViewModelBinder.create(new NordeTraViewModelFactory(
                shopRepository, addressRepository, shopServiceRepository, profileRepository,
                switchAppInteractor, itemCallback, preferenceManager, analyticsErrorReporter, mapScreenEvents));

        // Sized for the single NordeTraViewModel entry put below.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(1);
        builder.put(NordeTraViewModel.class, viewModelHolder);
        // The view model factory is created once from the map and kept as one instance.
        viewModelFactory = DoubleCheck.provider(MapFactory.create(builder.build()));
    }

    @Override
    public void inject(NordeTraFragment fragment) {
        // Every inject call gets the same view model factory.
        fragment.abstractViewModelFactory = viewModelFactory.get();
        // These two fields get new anonymous instances on each call, overriding nothing, so they
        // act with their types' own default behaviour.
        fragment.onBoardingResolverFeatureApi = new ViewCallbacks() {};
        fragment.splashResolverFeatureApi = new Callbacks() {};
    }

    private static final class ServiceLocator implements javax.inject.Provider {

        private final AppComponent appComponent;

        ServiceLocator(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * Each get fetches from the app component and checks the result is not null before
         * returning it.
         */
        @Override
        public Object get() {
            MapScreenEvents analyticsTracker = appComponent.getMapScreenEvents();
            // checkNotNullFromComponent throws a NullPointerException when the component returns
            // null, so a missing binding surfaces at the first get rather than later in a
            // consumer.
            dagger.internal.Preconditions.checkNotNullFromComponent(analyticsTracker);
            return analyticsTracker;
        }
    }

    /**
     * Supplies the AnalyticsErrorReporter for the view model factory.
     */
    private static final class ContextProvider implements javax.inject.Provider {

        private final AppComponent appComponent;

        ContextProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            AnalyticsErrorReporter analyticsErrorReporter = appComponent.getAnalyticsErrorReporter();
            dagger.internal.Preconditions.checkNotNullFromComponent(analyticsErrorReporter);
            return analyticsErrorReporter;
        }
    }

    /**
     * Supplies the PreferenceManager for the view model factory.
     */
    private static final class ProviderNetwork implements javax.inject.Provider {

        private final AppComponent appComponent;

        ProviderNetwork(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            PreferenceManager preferenceManager = appComponent.getPreferenceManager();
            dagger.internal.Preconditions.checkNotNullFromComponent(preferenceManager);
            return preferenceManager;
        }
    }

    /**
     * Supplies the ItemCallback, which the component returns from getStorage.
     */
    private static final class ProviderStore implements javax.inject.Provider {

        private final AppComponent appComponent;

        ProviderStore(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            ItemCallback itemCallback = appComponent.getStorage();
            dagger.internal.Preconditions.checkNotNullFromComponent(itemCallback);
            return itemCallback;
        }
    }

    /**
     * Supplies the Context; its only consumer here is the SharedPreferencesFactory.
     */
    private static final class AndroidContextProvider implements javax.inject.Provider {

        private final AppComponent appComponent;

        AndroidContextProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            Context context = appComponent.getContext();
            dagger.internal.Preconditions.checkNotNullFromComponent(context);
            return context;
        }
    }

    /**
     * Supplies the DispatcherHolder; its only consumer here is the switch-app interactor.
     */
    private static final class PreferencesProvider implements javax.inject.Provider {

        private final AppComponent appComponent;

        PreferencesProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            DispatcherHolder dispatcherHolder = appComponent.getDispatcherHolder();
            dagger.internal.Preconditions.checkNotNullFromComponent(dispatcherHolder);
            return dispatcherHolder;
        }
    }

    /**
     * Supplies the ProfileRepository for the view model factory.
     */
    private static final class RepositoryProvider implements javax.inject.Provider {

        private final AppComponent appComponent;

        RepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            ProfileRepository profileRepository = appComponent.getProfileRepository();
            dagger.internal.Preconditions.checkNotNullFromComponent(profileRepository);
            return profileRepository;
        }
    }

    /**
     * Supplies the ShopServiceRepository, which the component returns from getPromoInteractor.
     */
    private static final class ConfigProvider implements javax.inject.Provider {

        private final AppComponent appComponent;

        ConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            ShopServiceRepository shopServiceRepository = appComponent.getPromoInteractor();
            dagger.internal.Preconditions.checkNotNullFromComponent(shopServiceRepository);
            return shopServiceRepository;
        }
    }

    /**
     * Supplies the AddressRepository, which the component returns from getSessionInteractor.
     */
    private static final class ResponseProvider implements javax.inject.Provider {

        private final AppComponent appComponent;

        ResponseProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            AddressRepository addressRepository = appComponent.getSessionInteractor();
            dagger.internal.Preconditions.checkNotNullFromComponent(addressRepository);
            return addressRepository;
        }
    }

    /**
     * Supplies the ShopRepository, which the component returns from getFilterInteractor.
     */
    private static final class SettingsProvider implements javax.inject.Provider {

        private final AppComponent appComponent;

        SettingsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            ShopRepository shopRepository = appComponent.getFilterInteractor();
            dagger.internal.Preconditions.checkNotNullFromComponent(shopRepository);
            return shopRepository;
        }
    }
}
