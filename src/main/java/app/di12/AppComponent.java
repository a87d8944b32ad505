/*
 * Hand-wired component that takes configuration, the network manager and map-screen events from an
 * outer appcomponent.AppComponent and combines them into a RedirectViewModel factory. The
 * constructor registers that factory in a one-entry map keyed by RedirectViewModel.class and wraps
 * the resulting InjectingViewModelFactory provider in DoubleCheck. install then places that
 * factory into OnboardingFragment.
 */
package app.di12;

import analytics.api.MapScreenEvents;
import app.config.AppConfig;
import app.viewmodel.InjectingViewModelFactory;
import app.elsatix.RedirectViewModel;
import app.elsatix.ProfileViewModelFactory;
import app.elsatix.RedirectViewModelProviderFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import factories.MapFactory;
import onboarding2.OnboardingFragment;
import ru.sysavik.client.network.NetworkManager;

final class AppComponent implements Injector {
    private Provider<AppConfig> storeProvider;
    private Provider<NetworkManager> networkManagerProvider;
    private Provider<MapScreenEvents> sessionProvider;
    private dagger.internal.Factory serviceProvider;
    private Provider<InjectingViewModelFactory> injectorProvider;

    AppComponent(appcomponent.AppComponent dependencies) {
        // These three wrappers only store the outer component; each get call re-reads it and
        // null-checks the result.
        storeProvider = new StoreProvider(dependencies);
        networkManagerProvider = new NetworkManagerProvider(dependencies);
        sessionProvider = new SessionProvider(dependencies);
        serviceProvider = ProfileViewModelFactory.of(new RedirectViewModelProviderFactory(storeProvider, networkManagerProvider, sessionProvider));


        // Sized for the single entry put below.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(1);
        builder.put(RedirectViewModel.class, serviceProvider);
        // DoubleCheck memoizes, so every install call receives the same factory instance.
        injectorProvider = DoubleCheck.provider(MapFactory.create(builder.build()));
    }

    @Override
    public void install(OnboardingFragment target) {
        // Field injection overwrites the fragment's field with the shared factory each time
        // install runs.
        target.abstractViewModelFactory = injectorProvider.get();

    }





    private static final class SessionProvider implements Provider<MapScreenEvents> {
        private final appcomponent.AppComponent dependencies;

         SessionProvider(appcomponent.AppComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public MapScreenEvents get() {
            MapScreenEvents analytics = dependencies.getMapScreenEvents();
            // checkNotNull throws a NullPointerException when the outer component returns null, so
            // a missing value fails at get time rather than later.
            Preconditions.checkNotNull(analytics);

            return analytics;
        }
    }
    private static final class NetworkManagerProvider implements Provider<NetworkManager> {
        private final appcomponent.AppComponent dependencies;

         NetworkManagerProvider(appcomponent.AppComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public NetworkManager get() {
            NetworkManager manager = dependencies.getNetworkManager();
            Preconditions.checkNotNull(manager);
            return manager;
        }
    }
    private static final class StoreProvider implements Provider<AppConfig> {
        private final appcomponent.AppComponent dependencies;

         StoreProvider(appcomponent.AppComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public AppConfig get() {
            AppConfig config = dependencies.getConfig();
            Preconditions.checkNotNull(config);
            return config;
        }
    }
}
