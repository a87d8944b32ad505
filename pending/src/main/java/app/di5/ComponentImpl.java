/*
 * Builds the object graph for a set of profile, card and support screens from one AppComponent,
 * and injects fragments from it. The constructor wraps each needed AppComponent getter in a small
 * Provider, hands those providers to per-screen factory objects, and registers fourteen of those
 * factories in a map keyed by ViewModel class. It stores the wrapped map as
 * viewModelFactoryProvider. Every inject method assigns that provider's result to the fragment's
 * viewModelFactory field, and two methods also read extra dependencies straight from the
 * AppComponent. All fields are private and only the constructor assigns them, so the inject
 * methods just read state fixed at construction.
 */
package app.di5;

import androidx.core.view.h1_2;

import address.AddressCompleteAnalytics;
import address.AddressProvider;

import addressmodule.AddressViewModelModule;

import addressselect.AddressSelectFeatureApi;

import analytics.api.AddressAnalytics;
import analytics.api.AnalyticsErrorReporter;
import analytics.api.MapScreenEvents;
import analytics.api.StoreListAnalytics;

import app.profile.edit.EditProfileFragment;
import app.service2.ProfileViewModelFactory;
import app.support2.SupportFragment;
import app.viewmodel.InjectingViewModelFactory;

import appcomponent.AppComponent;

import binding.BindingViewModel;
import binding.BindingViewModelFactoryProvider;

import callbacks.PhoneScreenCallbacks;

import card.CardFragment;
import app.dispatch.CardViewModel;
import card.CardViewModelFactoryProvider;

import cardinfo.CardInfoFragment;

import cards.CardsFragment;
import cards.CardsSecondaryFragment;

import checks.AddressMapper;

import app.config.AppConfig;

import app.viewmodel.owner.EditProfileViewModel;
import editprofile.EditProfileViewModelFactoryProvider;

import enterbirthday.EnterBirthdayFragment;
import app.profile.enterbirthday.EnterBirthdayViewModel;
import enterbirthday.EnterBirthdayViewModelFactoryProvider;

import events.EventsListenerModule;

import features.ProfileFeatureApi;

import findcard.FindCardFragment;
import profile.findcard.FindCardViewModel;
import findcard.FindCardViewModelFactoryProvider;

import app.factory2.FactoryHolder;

import inject.Provider;

import loyaltycard.LoyaltyCardFragment;
import loyaltycard.LoyaltyCardViewModel;
import loyaltycard.LoyaltyCardViewModelFactoryProvider;

import maps.MapFactory;

import notificationsettings.NotificationSettingsViewModel;
import notificationsettings.NotificationSettingsViewModelFactoryProvider;

import parsing.AddressJsonParser;

import permission.PermissionFragment;
import permission.PermissionViewModel;
import permission.PermissionViewModelFactoryProvider;

import picker.Selector;

import profile.ProfileFragment;

import profileinfo.ProfileViewModel;
import profileinfo.ProfileViewModelFactoryProvider;

import profileoverview.ProfileOverviewViewModel;
import profileoverview.ProfileOverviewViewModelFactoryProvider;

import providers.ComponentHolder;
import providers.ProviderMapFactory;
import providers.SingleInstanceProviders;

import repository2.CartRepository;
import repository2.FeatureToggleRepository;
import repository2.ProfileRepository;
import repository2.ToggleRepository;

import resourcemodule.ResourceProviderModule;

import settings.SettingsModule;

import sooncreatecard.SoonCreateCardFragment;
import app.profile.soon.SoonCreateCardViewModel;
import sooncreatecard.SoonCreateCardViewModelFactoryProvider;

import store.PreferenceStore;

import app.support.SupportViewModel;
import support.SupportViewModelFactoryProvider;

import viewmodels.ConfigViewModel;
import viewmodels.ConfigViewModelFactoryProvider;
import viewmodels.PlaceholderViewModel;
import viewmodels.PlaceholderViewModelFactoryProvider;

/**
 * ComponentBuilder.build creates this after checking its module; the constructor itself does not
 * check appComponent before handing it to every provider.
 */
final class ComponentImpl implements MainComponentComponent {
    /**
     * Kept for the inject methods, which fetch the support dependency and the two feature APIs
     * from it on each call; each nested provider holds its own reference to the same object.
     */
    private final AppComponent appComponent;
    /**
     * Each Provider field reads one AppComponent getter and may feed several factories. For
     * example, mapScreenEventsProvider goes to the profile, support, config, notification settings
     * and edit profile factories.
     */
    private Provider<ProfileRepository> profileRepositoryProvider;
    private Provider<FeatureToggleRepository> featureToggleRepositoryProvider;
    private Provider<Selector> selectorProvider;
    private Provider<MapScreenEvents> mapScreenEventsProvider;
    private Provider<PhoneScreenCallbacks> phoneScreenCallbacksProvider;
    private Provider<AnalyticsErrorReporter> analyticsErrorReporterProvider;
    /**
     * Each ComponentHolder field holds one screen's factory as returned by its
     * FactoryProvider.create call; these are the values placed in the map.
     */
    private ComponentHolder profileViewModelFactory;
    private Provider<PreferenceStore> preferenceStoreProvider;
    private ComponentHolder supportViewModelFactory;
    private Provider<AppConfig> appConfigProvider;
    private ComponentHolder configViewModelFactory;
    private ComponentHolder placeholderViewModelFactory;
    private ComponentHolder notificationSettingsViewModelFactory;
    private Provider<ToggleRepository> toggleRepositoryProvider;
    private Provider<StoreListAnalytics> storeListAnalyticsProvider;
    private Provider<AddressAnalytics> addressAnalyticsProvider;
    private Provider<CartRepository> cartRepositoryProvider;
    private ComponentHolder editProfileViewModelFactory;
    private ComponentHolder profileOverviewViewModelFactory;
    private ComponentHolder soonCreateCardViewModelFactory;
    private ComponentHolder cardViewModelFactory;
    private ComponentHolder bindingViewModelFactory;
    private ComponentHolder findCardViewModelFactory;
    private ComponentHolder loyaltyCardViewModelFactory;
    private ComponentHolder enterBirthdayViewModelFactory;
    private ComponentHolder permissionViewModelFactory;
    /**
     * Built last in the constructor because it wraps the map of all fourteen factories; every
     * inject method reads it.
     */
    private Provider<InjectingViewModelFactory> viewModelFactoryProvider;

    /**
     * Returns the PreferenceStore from the app component after passing it to
     * AddressMapper.checkNotNull. Nothing is cached, so each get() calls the getter again.
     */
    private static final class AnalyticsProvider implements Provider {
        private final AppComponent appComponent;

        AnalyticsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * The raw Provider type makes get() return Object. Assigning these classes to typed
         * Provider fields is an unchecked conversion, so callers receive whatever the getter
         * returned.
         */
        @Override
        public final Object get() {
            PreferenceStore preferenceStore = this.appComponent.getPreferenceStore();
            AddressMapper.checkNotNull(preferenceStore);
            return preferenceStore;
        }
    }

    /**
     * Same per-call pattern, returning MapScreenEvents; one instance is shared by five factories.
     */
    private static final class AuthProvider implements Provider {
        private final AppComponent appComponent;

        AuthProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            MapScreenEvents mapScreenEvents = this.appComponent.getMapScreenEvents();
            AddressMapper.checkNotNull(mapScreenEvents);
            return mapScreenEvents;
        }
    }

    /**
     * Returns AddressAnalytics on each get(); only the edit profile factory uses it.
     */
    private static final class ClockProvider implements Provider {
        private final AppComponent appComponent;

        ClockProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            AddressAnalytics addressAnalytics = this.appComponent.getAddressAnalytics();
            AddressMapper.checkNotNull(addressAnalytics);
            return addressAnalytics;
        }
    }

    /**
     * Returns StoreListAnalytics on each get(); only the edit profile factory uses it.
     */
    private static final class FeatureFlagProvider implements Provider {
        private final AppComponent appComponent;

        FeatureFlagProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            StoreListAnalytics storeListAnalytics = this.appComponent.getStoreListAnalytics();
            AddressMapper.checkNotNull(storeListAnalytics);
            return storeListAnalytics;
        }
    }

    /**
     * Returns the Selector on each get(); used by the profile, edit profile and find card
     * factories.
     */
    private static final class FeatureProvider implements Provider {
        private final AppComponent appComponent;

        FeatureProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            Selector selector = this.appComponent.getSelector();
            AddressMapper.checkNotNull(selector);
            return selector;
        }
    }

    /**
     * Returns AppConfig on each get(); only the config factory uses it.
     */
    private static final class NetworkConfigProvider implements Provider {
        private final AppComponent appComponent;

        NetworkConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            AppConfig appConfig = this.appComponent.getAppConfig();
            AddressMapper.checkNotNull(appConfig);
            return appConfig;
        }
    }

    /**
     * Returns the ToggleRepository on each get(); only the edit profile factory uses it.
     */
    private static final class NotifierProvider implements Provider {
        private final AppComponent appComponent;

        NotifierProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            ToggleRepository toggleRepository = this.appComponent.getToggleRepository();
            AddressMapper.checkNotNull(toggleRepository);
            return toggleRepository;
        }
    }

    /**
     * Returns PhoneScreenCallbacks on each get(). It feeds the most factories: profile, soon
     * create card, card, binding, find card, loyalty card and enter birthday.
     */
    private static final class ResourceProvider implements Provider {
        private final AppComponent appComponent;

        ResourceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            PhoneScreenCallbacks phoneScreenCallbacks = this.appComponent.getPhoneScreenCallbacks();
            AddressMapper.checkNotNull(phoneScreenCallbacks);
            return phoneScreenCallbacks;
        }
    }

    /**
     * Returns the ProfileRepository on each get(); used by the profile, notification settings,
     * edit profile, profile overview and enter birthday factories.
     */
    private static final class SettingsProvider implements Provider {
        private final AppComponent appComponent;

        SettingsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            ProfileRepository profileRepository = this.appComponent.getProfileRepository();
            AddressMapper.checkNotNull(profileRepository);
            return profileRepository;
        }
    }

    /**
     * Returns the FeatureToggleRepository on each get(); used by the profile and support
     * factories.
     */
    private static final class StoreProvider implements Provider {
        private final AppComponent appComponent;

        StoreProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            FeatureToggleRepository featureToggleRepository = this.appComponent.getFeatureToggleRepository();
            AddressMapper.checkNotNull(featureToggleRepository);
            return featureToggleRepository;
        }
    }

    /**
     * Returns the AnalyticsErrorReporter on each get(); only the profile factory uses it.
     */
    private static final class UpdateProvider implements Provider {
        private final AppComponent appComponent;

        UpdateProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            AnalyticsErrorReporter analyticsErrorReporter = this.appComponent.getAnalyticsErrorReporter();
            AddressMapper.checkNotNull(analyticsErrorReporter);
            return analyticsErrorReporter;
        }
    }

    /**
     * Returns the CartRepository on each get(); only the edit profile factory uses it.
     */
    private static final class UserProvider implements Provider {
        private final AppComponent appComponent;

        UserProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            CartRepository cartRepository = this.appComponent.getCartRepository();
            AddressMapper.checkNotNull(cartRepository);
            return cartRepository;
        }
    }

    /**
     * Order matters here. Each provider field must be assigned before any factory that takes it,
     * because a factory receives the field's current value. Moving the preferenceStoreProvider
     * assignment below the support factory, for example, would hand FactoryHolder null.
     */
    ComponentImpl(AppComponent appComponent) {
        this.appComponent = appComponent;
        // The six providers assigned first are exactly the ones the profile factory on the next
        // step needs.
        this.profileRepositoryProvider = new SettingsProvider(appComponent);
        this.featureToggleRepositoryProvider = new StoreProvider(appComponent);
        this.selectorProvider = new FeatureProvider(appComponent);
        this.mapScreenEventsProvider = new AuthProvider(appComponent);
        this.phoneScreenCallbacksProvider = new ResourceProvider(appComponent);
        this.analyticsErrorReporterProvider = new UpdateProvider(appComponent);
        // The six providers are passed by position: profile repository, feature toggles, selector,
        // map screen events, phone screen callbacks, then error reporter. Any reordering must
        // match the ProfileViewModelFactory constructor.
        this.profileViewModelFactory = ProfileViewModelFactoryProvider.create(new ProfileViewModelFactory(this.profileRepositoryProvider, this.featureToggleRepositoryProvider, this.selectorProvider, this.mapScreenEventsProvider, this.phoneScreenCallbacksProvider, this.analyticsErrorReporterProvider));
        this.preferenceStoreProvider = new AnalyticsProvider(appComponent);
        // The support factory reuses two providers already made for the profile factory and adds
        // preferenceStoreProvider, which is created just before it.
        this.supportViewModelFactory = SupportViewModelFactoryProvider.create(new FactoryHolder(this.mapScreenEventsProvider, this.featureToggleRepositoryProvider, this.preferenceStoreProvider));
        this.appConfigProvider = new NetworkConfigProvider(appComponent);
        // The config factory pairs the newly made appConfigProvider with the shared
        // mapScreenEventsProvider.
        this.configViewModelFactory = ConfigViewModelFactoryProvider.create(new ResourceProviderModule(this.appConfigProvider, this.mapScreenEventsProvider));
        // The placeholder factory gets a module constructed with no arguments, so it receives no
        // providers from this component.
        this.placeholderViewModelFactory = PlaceholderViewModelFactoryProvider.create(new AddressViewModelModule());
        this.notificationSettingsViewModelFactory = NotificationSettingsViewModelFactoryProvider.create(new AddressProvider(this.profileRepositoryProvider, this.mapScreenEventsProvider));
        // These four providers are created only now, after the earlier factories, because the edit
        // profile factory below is their sole user.
        this.toggleRepositoryProvider = new NotifierProvider(appComponent);
        this.storeListAnalyticsProvider = new FeatureFlagProvider(appComponent);
        this.addressAnalyticsProvider = new ClockProvider(appComponent);
        this.cartRepositoryProvider = new UserProvider(appComponent);
        // This is the widest factory, taking seven providers, four of them unique to it. Argument
        // order must follow the AddressCompleteAnalytics constructor.
        this.editProfileViewModelFactory = EditProfileViewModelFactoryProvider.create(new AddressCompleteAnalytics(this.profileRepositoryProvider, this.toggleRepositoryProvider, this.mapScreenEventsProvider, this.storeListAnalyticsProvider, this.addressAnalyticsProvider, this.selectorProvider, this.cartRepositoryProvider));
        // EventsListenerModule and SettingsModule are each constructed more than once with
        // different or repeated providers. Every new call makes a separate instance, so the
        // profile overview, card and loyalty card factories do not share one module.
        this.profileOverviewViewModelFactory = ProfileOverviewViewModelFactoryProvider.create(new EventsListenerModule(this.profileRepositoryProvider));
        this.soonCreateCardViewModelFactory = SoonCreateCardViewModelFactoryProvider.create(new SettingsModule(this.phoneScreenCallbacksProvider));
        this.cardViewModelFactory = CardViewModelFactoryProvider.create(new EventsListenerModule(this.phoneScreenCallbacksProvider));
        this.bindingViewModelFactory = BindingViewModelFactoryProvider.create(new SettingsModule(this.phoneScreenCallbacksProvider));
        // AddressJsonParser is built twice with different pairs. Find card passes selector then
        // phone callbacks, while enter birthday passes phone callbacks then profile repository.
        // Position, not name, decides which dependency each factory sees.
        this.findCardViewModelFactory = FindCardViewModelFactoryProvider.create(new AddressJsonParser(this.selectorProvider, this.phoneScreenCallbacksProvider));
        this.loyaltyCardViewModelFactory = LoyaltyCardViewModelFactoryProvider.create(new EventsListenerModule(this.phoneScreenCallbacksProvider));
        this.enterBirthdayViewModelFactory = EnterBirthdayViewModelFactoryProvider.create(new AddressJsonParser(this.phoneScreenCallbacksProvider, this.profileRepositoryProvider));
        // The permission factory gets an h1_2 instance and no providers from this component.
        this.permissionViewModelFactory = PermissionViewModelFactoryProvider.create(new h1_2());
        // The capacity of 14 matches the fourteen put calls below; keep the two in step when a
        // screen is added or removed.
        ProviderMapFactory.Builder builder = ProviderMapFactory.builder(14);
        // Each key is the ViewModel class whose factory is the paired value.
        builder.put(ProfileViewModel.class, this.profileViewModelFactory);
        builder.put(SupportViewModel.class, this.supportViewModelFactory);
        builder.put(ConfigViewModel.class, this.configViewModelFactory);
        builder.put(PlaceholderViewModel.class, this.placeholderViewModelFactory);
        builder.put(NotificationSettingsViewModel.class, this.notificationSettingsViewModelFactory);
        builder.put(EditProfileViewModel.class, this.editProfileViewModelFactory);
        builder.put(ProfileOverviewViewModel.class, this.profileOverviewViewModelFactory);
        builder.put(SoonCreateCardViewModel.class, this.soonCreateCardViewModelFactory);
        builder.put(CardViewModel.class, this.cardViewModelFactory);
        builder.put(BindingViewModel.class, this.bindingViewModelFactory);
        builder.put(FindCardViewModel.class, this.findCardViewModelFactory);
        builder.put(LoyaltyCardViewModel.class, this.loyaltyCardViewModelFactory);
        builder.put(EnterBirthdayViewModel.class, this.enterBirthdayViewModelFactory);
        builder.put(PermissionViewModel.class, this.permissionViewModelFactory);
        // MapFactory turns the built map into a factory, and SingleInstanceProviders.wrap wraps
        // it. The result is the value every inject method hands to fragments.
        this.viewModelFactoryProvider = SingleInstanceProviders.wrap(MapFactory.create(builder.build()));
    }

    /**
     * Sets the fragment's viewModelFactory from the shared provider, then reads the support
     * dependency from the app component and passes it to AddressMapper.checkNotNull.
     */
    @Override
    public final void injectSupportFragment(SupportFragment fragment) {
        fragment.viewModelFactory = this.viewModelFactoryProvider.get();
        AddressMapper.checkNotNull(this.appComponent.getSupportDependency());
    }

    /**
     * Each call asks the shared provider again and overwrites the field, so injecting the same
     * fragment twice simply reassigns it.
     */
    @Override
    public final void injectFindCardFragment(FindCardFragment fragment) {
        fragment.viewModelFactory = this.viewModelFactoryProvider.get();
    }

    @Override
    public final void injectEnterBirthdayFragment(EnterBirthdayFragment fragment) {
        fragment.viewModelFactory = this.viewModelFactoryProvider.get();
    }

    /**
     * The cards, secondary cards and card info fragments get the same map-backed factory object as
     * every other screen here.
     */
    @Override
    public final void injectCardsFragment(CardsFragment fragment) {
        fragment.viewModelFactory = this.viewModelFactoryProvider.get();
    }

    @Override
    public final void injectLoyaltyCardFragment(LoyaltyCardFragment fragment) {
        fragment.viewModelFactory = this.viewModelFactoryProvider.get();
    }

    @Override
    public final void injectCardFragment(CardFragment fragment) {
        fragment.viewModelFactory = this.viewModelFactoryProvider.get();
    }

    @Override
    public final void injectEditProfileFragment(EditProfileFragment fragment) {
        fragment.viewModelFactory = this.viewModelFactoryProvider.get();
    }

    @Override
    public final void injectCardsSecondaryFragment(CardsSecondaryFragment fragment) {
        fragment.viewModelFactory = this.viewModelFactoryProvider.get();
    }

    @Override
    public final void injectPermissionFragment(PermissionFragment fragment) {
        fragment.viewModelFactory = this.viewModelFactoryProvider.get();
    }

    @Override
    public final void injectSoonCreateCardFragment(SoonCreateCardFragment fragment) {
        fragment.viewModelFactory = this.viewModelFactoryProvider.get();
    }

    /**
     * The view model factory is assigned first. Then both feature APIs are read from the app
     * component on each call, each goes through AddressMapper.checkNotNull, and each is stored in
     * its matching fragment field.
     */
    @Override
    public final void injectProfileFragment(ProfileFragment fragment) {
        fragment.viewModelFactory = this.viewModelFactoryProvider.get();
        AddressSelectFeatureApi addressSelectFeatureApi = this.appComponent.getAddressSelectFeatureApi();
        AddressMapper.checkNotNull(addressSelectFeatureApi);
        fragment.addressSelectFeatureApi = addressSelectFeatureApi;
        ProfileFeatureApi profileFeatureApi = this.appComponent.getProfileFeatureApi();
        AddressMapper.checkNotNull(profileFeatureApi);
        fragment.profileFeatureApi = profileFeatureApi;
    }

    /**
     * Like the other single-field methods, this only sets viewModelFactory.
     */
    @Override
    public final void injectCardInfoFragment(CardInfoFragment fragment) {
        fragment.viewModelFactory = this.viewModelFactoryProvider.get();
    }
}
