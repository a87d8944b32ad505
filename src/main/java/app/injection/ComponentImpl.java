/*
 * Wires the onboarding screen's view-model factory from an AppComponent. The constructor wraps
 * three AppComponent getters in providers and feeds them to an OnboardingViewModelFactory. The
 * wrapped result goes into a one-entry map keyed by OnboardingViewModel.class, and a provider is
 * built over that map. inject then writes what that provider yields into a field of the given
 * OnboardingFragment.
 */
package app.injection;

import analytics.api.MapScreenEvents;

import appcomponent.AppComponent;

import app.config.AppConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;

import factories.MapFactory;

import onboarding.OnboardingFragment;

import onboarding3.OnboardingViewModel;
import onboardingviewmodel.OnboardingViewModelAssistedFactory;
import onboardingviewmodel.OnboardingViewModelFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.sysavik.client.network.NetworkManager;

import app.viewmodel.InjectingViewModelFactory;

final class ComponentImpl implements AppInjector {
    private Factory onboarding_view_model_provider;
    /**
     * Wrapped in DoubleCheck, so the first get builds the InjectingViewModelFactory and every
     * later get returns that same instance for the life of this component.
     */
    private Provider<InjectingViewModelFactory> lazy_provider;
    private Provider<AppConfig> app_config_provider;
    private Provider<NetworkManager> network_manager_provider;
    private Provider<MapScreenEvents> map_screen_events_provider;

    ComponentImpl(AppComponent appComponent) {
        // The three dependency providers are created first because the onboarding factory below
        // takes them; they query AppComponent only when get is called, not here.
        this.app_config_provider = new AppConfigProvider(appComponent);
        this.network_manager_provider = new NetworkManagerProvider(appComponent);
        this.map_screen_events_provider = new MapScreenEventsProvider(appComponent);
        this.onboarding_view_model_provider = OnboardingViewModelAssistedFactory.wrap(new OnboardingViewModelFactory(this.app_config_provider, this.network_manager_provider, this.map_screen_events_provider));
        // The 1 sizes the builder for the single entry put on the next line.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(1);
        builder.put(OnboardingViewModel.class, this.onboarding_view_model_provider);
        this.lazy_provider = DoubleCheck.provider(MapFactory.create(builder.build()));
    }

    @Override
    public final void inject(OnboardingFragment onboardingFragment) {
        // Every fragment injected through this component receives the same factory instance.
        onboardingFragment.abstractViewModelFactory = this.lazy_provider.get();
    }

    private static final class AppConfigProvider implements Provider {
        private final AppComponent dependencies;

        AppConfigProvider(AppComponent appComponent) {
            this.dependencies = appComponent;
        }

        /**
         * Queries AppComponent on each call and fails through checkNotNull if it returns null, so
         * a null dependency shows up at first use. The two providers below do the same with their
         * own getters.
         */
        @Override
        public final Object get() {
            AppConfig appConfig = this.dependencies.getConfig();
            Preconditions.checkNotNull(appConfig);
            return appConfig;
        }
    }

    private static final class NetworkManagerProvider implements Provider {
        private final AppComponent dependencies;

        NetworkManagerProvider(AppComponent appComponent) {
            this.dependencies = appComponent;
        }

        @Override
        public final Object get() {
            NetworkManager manager = this.dependencies.getNetworkManager();
            Preconditions.checkNotNull(manager);
            return manager;
        }
    }

    private static final class MapScreenEventsProvider implements Provider {
        private final AppComponent dependencies;

        MapScreenEventsProvider(AppComponent appComponent) {
            this.dependencies = appComponent;
        }

        @Override
        public final Object get() {
            MapScreenEvents events = this.dependencies.getMapScreenEvents();
            Preconditions.checkNotNull(events);
            return events;
        }
    }
}
