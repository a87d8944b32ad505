package app.resolver;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;

import app.callback2.ItemCallback;
import app.chat.mapper.ChatUtils;
import app.dispatch2.DispatcherHolder;
import app.onboarding.OnBoardingStorage;
import app.switchapp.SwitchAppInteractor;
import app.viewmodel.InjectingViewModelFactory;

import appcomponent.AppComponent;

import converters.FileTypeConverter;

import factories.MapFactory;
import factories.SwitchAppInteractorFactory;

import nordetra.NordeTraViewModel;
import nordetra.NordeTraViewModelBinder;
import nordetra.NordeTraViewModelFactory;

import platform.SharedPreferencesFactory;

import preferences.PreferenceManager;

import repository2.AddressRepository;
import repository2.ProfileRepository;
import repository2.ShopRepository;
import repository2.ShopServiceRepository;

import ru.sysavik.client.nordetra.ui.resolver.NordeTraFragment;

import storage.OnBoardingStorageFactory;

/**
 * Wires the resolver screen: app-level dependencies come through providers, and one view model
 * factory serves the fragment.
 */
final class DaggerResolverComponent implements NordeTraInjector {

    private yb.d_2 viewModelHolder;
    private lc.a_2<ShopRepository> shopRepository;
    private lc.a_2<AddressRepository> addressRepository;
    private lc.a_2<ShopServiceRepository> shopServiceRepository;
    private lc.a_2<ProfileRepository> profileRepository;
    private lc.a_2<DispatcherHolder> dispatcherHolder;
    private lc.a_2<Context> context;
    private lc.a_2<SharedPreferences> sharedPreferences;
    private lc.a_2<OnBoardingStorage> onBoardingStorage;
    private lc.a_2<SwitchAppInteractor> switchAppInteractor;
    private lc.a_2<ItemCallback> itemCallback;
    private lc.a_2<PreferenceManager> preferenceManager;
    private lc.a_2<AnalyticsErrorReporter> analyticsErrorReporter;
    private lc.a_2<MapScreenEvents> mapScreenEvents;
    private lc.a_2<InjectingViewModelFactory> viewModelFactory;

    /**
     * Providers must be assigned before the factories that take them, since each factory captures
     * the field value at construction.
     */
    DaggerResolverComponent(AppComponent appComponent) {
        shopRepository = new SettingsProvider(appComponent);
        addressRepository = new ResponseProvider(appComponent);
        shopServiceRepository = new ConfigProvider(appComponent);
        profileRepository = new RepositoryProvider(appComponent);
        dispatcherHolder = new PreferencesProvider(appComponent);
        context = new AndroidContextProvider(appComponent);
        // Wrapped by yb.b_2, so presumably a single instance is reused; the trailing numbers are
        // passed as given.
        sharedPreferences = yb.b_2.a(new SharedPreferencesFactory(context, 4));
        onBoardingStorage = yb.b_2.a(new OnBoardingStorageFactory(sharedPreferences, 3));
        switchAppInteractor = yb.b_2.a(new SwitchAppInteractorFactory(dispatcherHolder, onBoardingStorage, 2));
        itemCallback = new ProviderStore(appComponent);
        preferenceManager = new ProviderNetwork(appComponent);
        analyticsErrorReporter = new ContextProvider(appComponent);
        mapScreenEvents = new ServiceLocator(appComponent);

        // Argument order must match the NordeTraViewModelFactory constructor; several
        // parameters share provider types.
        viewModelHolder = NordeTraViewModelBinder.create(new NordeTraViewModelFactory(
                shopRepository, addressRepository, shopServiceRepository, profileRepository,
                switchAppInteractor, itemCallback, preferenceManager, analyticsErrorReporter, mapScreenEvents));

        // Map sized for one entry, the only view model this component supplies.
        yb.e_2.a_2 builder = yb.e_2.b(1);
        builder.b(NordeTraViewModel.class, viewModelHolder);
        // The view model factory is created once from the map and wrapped by yb.f.
        viewModelFactory = yb.f.a(MapFactory.create(builder.a()));
    }

    @Override
    public void inject(NordeTraFragment fragment) {
        // The fragment receives the shared factory; the two feature fields get new instances on
        // every inject call.
        fragment.viewModelFactory = viewModelFactory.get();
        fragment.onBoardingResolverFeatureApi = new FileTypeConverter();
        fragment.splashResolverFeatureApi = new ChatUtils();
    }

    private static final class ServiceLocator implements lc.a_2 {

        private final AppComponent appComponent;

        ServiceLocator(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * Each get fetches from the app component and passes the result to c5.a_2.d before
         * returning it.
         */
        @Override
        public Object get() {
            MapScreenEvents analyticsTracker = appComponent.getAnalyticsTracker();
            c5.a_2.d(analyticsTracker);
            return analyticsTracker;
        }
    }

    private static final class ContextProvider implements lc.a_2 {

        private final AppComponent appComponent;

        ContextProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * Same fetch-and-check pattern as the other providers.
         */
        @Override
        public Object get() {
            AnalyticsErrorReporter analyticsErrorReporter = appComponent.getAnalyticsErrorReporter();
            c5.a_2.d(analyticsErrorReporter);
            return analyticsErrorReporter;
        }
    }

    private static final class ProviderNetwork implements lc.a_2 {

        private final AppComponent appComponent;

        ProviderNetwork(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            PreferenceManager preferenceManager = appComponent.getPreferenceManager();
            c5.a_2.d(preferenceManager);
            return preferenceManager;
        }
    }

    private static final class ProviderStore implements lc.a_2 {

        private final AppComponent appComponent;

        ProviderStore(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            ItemCallback itemCallback = appComponent.getItemCallback();
            c5.a_2.d(itemCallback);
            return itemCallback;
        }
    }

    private static final class AndroidContextProvider implements lc.a_2 {

        private final AppComponent appComponent;

        AndroidContextProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            Context context = appComponent.getContext();
            c5.a_2.d(context);
            return context;
        }
    }

    private static final class PreferencesProvider implements lc.a_2 {

        private final AppComponent appComponent;

        PreferencesProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            DispatcherHolder dispatcherHolder = appComponent.getDispatcherHolder();
            c5.a_2.d(dispatcherHolder);
            return dispatcherHolder;
        }
    }

    private static final class RepositoryProvider implements lc.a_2 {

        private final AppComponent appComponent;

        RepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            ProfileRepository profileRepository = appComponent.getProfileRepository();
            c5.a_2.d(profileRepository);
            return profileRepository;
        }
    }

    private static final class ConfigProvider implements lc.a_2 {

        private final AppComponent appComponent;

        ConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            ShopServiceRepository shopServiceRepository = appComponent.getShopServiceRepository();
            c5.a_2.d(shopServiceRepository);
            return shopServiceRepository;
        }
    }

    private static final class ResponseProvider implements lc.a_2 {

        private final AppComponent appComponent;

        ResponseProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            AddressRepository addressRepository = appComponent.getAddressRepository();
            c5.a_2.d(addressRepository);
            return addressRepository;
        }
    }

    /**
     * Supplies the shop repository, despite the provider's name.
     */
    private static final class SettingsProvider implements lc.a_2 {

        private final AppComponent appComponent;

        SettingsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            ShopRepository shopRepository = appComponent.getShopRepository();
            c5.a_2.d(shopRepository);
            return shopRepository;
        }
    }
}
