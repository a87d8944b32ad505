/*
 * Builds a location object graph from a LocationModule and a ContextProvider and exposes one
 * LocationSource. The constructor wires providers in dependency order: the LocationRequest and
 * context providers first, then the settings and location clients that take the context, and last
 * the LocationProviderFactory that takes all three. Every provider except the context one is
 * wrapped in DoubleCheck, so each yields one instance per component, created on its first get.
 */
package injection;

import android.content.Context;

import appcomponent.ContextProvider;

import com.google.android.gms.location.LocationRequest;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import app.location.LocationSource;

import location.LocationModule;

import providers.ModuleFactory;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.SettingsClient;

import javax.inject.Provider;

final class LocationComponent implements Component {
    private Provider<LocationRequest> locationRequestProvider;
    private Provider<Context> contextProvider;
    private Provider<SettingsClient> settingsClientProvider;
    private Provider<FusedLocationProviderClient> locationClientProvider;
    private Provider<LocationSource> locationDataSourceProvider;

    LocationComponent(LocationModule locationModule, ContextProvider appModule) {
        super();
        // Selector 1 of ModuleFactory takes only the module; selectors 2 and 3 below also take the
        // context provider.
        final ModuleFactory locationRequestProvider = new ModuleFactory(1, locationModule);
        this.locationRequestProvider = DoubleCheck.provider(locationRequestProvider);
        this.contextProvider = new AppContextProvider(appModule);
        this.settingsClientProvider = DoubleCheck
                .provider(new ModuleFactory(2, locationModule, this.contextProvider));
        this.locationClientProvider = DoubleCheck
                .provider(new ModuleFactory(3, locationModule, this.contextProvider));
        // Builds the kind 0 LocationProviderFactory; the argument order must match its
        // requestProvider, clientProvider and extraProvider slots, which it casts to
        // LocationRequest, SettingsClient and FusedLocationProviderClient.
        this.locationDataSourceProvider = DoubleCheck
                .provider(new LocationProviderFactory(locationModule, this.locationRequestProvider,
                        this.settingsClientProvider, this.locationClientProvider));
    }

    @Override
    public final LocationSource getLocationSource() {
        return locationDataSourceProvider.get();
    }

    /**
     * Reads the context from appModule on every get and passes it through checkNotNullFromComponent
     * before returning it.
     */
    private static final class AppContextProvider implements Provider {
        private final ContextProvider appModule;

        AppContextProvider(ContextProvider appModule) {
            super();
            this.appModule = appModule;
        }

        @Override
        public final Object get() {
            final Context context = appModule.getContext();
            Preconditions.checkNotNullFromComponent(context);
            return context;
        }
    }
}
