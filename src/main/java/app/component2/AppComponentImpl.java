/*
 * Dagger component that takes three dependencies from a parent appcomponent.AppComponent and
 * assembles a view model factory for SplashFragment. The constructor wraps each parent getter in a
 * provider, passes all three to DelegateFactory.createProvider, registers the result under
 * ModelDelegate.class in a one-entry map, and hands that map to MapFactory. inject then reads the
 * resulting provider, which is ready as soon as construction ends.
 */
package app.component2;

import app.splash.SplashFragment;
import app.splash.model.ModelDelegate;
import app.viewmodel.InjectingViewModelFactory;
import analytics.api.MapScreenEvents;
import dagger.internal.DoubleCheck;
import factories.MapFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import di.dependencies.DelegateFactory;
import di.dependencies.FactoryArgs;
import javax.inject.Provider;
import java.util.Map;
import repository2.AppUpdateRepository;
import repository2.ToggleRepository;

final class AppComponentImpl implements AppComponent {

    private Provider<ToggleRepository> sessionProvider;
    private Provider<AppUpdateRepository> navigatorProvider;
    private Provider<MapScreenEvents> authProvider;
    private Provider cacheFactory;
    private Provider<InjectingViewModelFactory> injectorProvider;

    /**
     * Each of the three nested providers queries the parent on every get without caching, and
     * throws NullPointerException through checkNotNullFromComponent if the parent returns null.
     */
    private static final class AuthProvider implements Provider {

        private final appcomponent.AppComponent module;

        AuthProvider(appcomponent.AppComponent screen) {
            module = screen;
        }

        @Override
        public final Object get() {
            MapScreenEvents events = module.getMapScreenEvents();
            Preconditions.checkNotNullFromComponent(events);
            return events;
        }
    }

    private static final class NavigatorProvider implements Provider {

        private final appcomponent.AppComponent module;

        NavigatorProvider(appcomponent.AppComponent screen) {
            module = screen;
        }

        @Override
        public final Object get() {
            AppUpdateRepository repository = module.getAppUpdateRepository();
            Preconditions.checkNotNullFromComponent(repository);
            return repository;
        }
    }

    private static final class SessionProvider implements Provider {

        private final appcomponent.AppComponent module;

        SessionProvider(appcomponent.AppComponent screen) {
            module = screen;
        }

        @Override
        public final Object get() {
            ToggleRepository repository = module.getToggleRepository();
            Preconditions.checkNotNullFromComponent(repository);
            return repository;
        }
    }

    AppComponentImpl(appcomponent.AppComponent screen) {
        sessionProvider = new SessionProvider(screen);
        navigatorProvider = new NavigatorProvider(screen);
        authProvider = new AuthProvider(screen);
        // The three providers must already be set here, since the fields are read in the order
        // toggle, app update, map events.
        cacheFactory = DelegateFactory.createProvider(new FactoryArgs(sessionProvider, navigatorProvider, authProvider));
        // Maps the view model class to its assisted factory.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(1);
        builder.put(ModelDelegate.class, cacheFactory);
        Provider<Map> mapProvider = builder.build();
        // DoubleCheck makes the MapFactory result a lazily created singleton, so every inject call
        // assigns the same InjectingViewModelFactory.
        injectorProvider = DoubleCheck.provider(MapFactory.create(mapProvider));
    }

    @Override
    public final void inject(SplashFragment fragment) {
        // Writes the fragment field directly, so SplashFragment must call inject before reading
        // abstractViewModelFactory.
        fragment.abstractViewModelFactory = injectorProvider.get();
    }
}
