package injection;

import android.content.Context;

import appcomponent.ContextProvider;

import com.google.android.gms.location.LocationRequest;

import app.address.analytics.SingletonProvider;

import app.location.LocationSource;

import location.LocationModule;

import app.di.module.ClientServiceProvider;
import app.di.module.CoreServiceProvider;

import providers.ModuleFactory;

import app.util2.AddressMapper;

import y6.e_2;

/**
 * Builds every provider once in the constructor; getLocationSource reads only the last one.
 */
final class LocationComponent implements Component {
    private lc.a_2<LocationRequest> locationRequestProvider;
    private lc.a_2<Context> contextProvider;
    private lc.a_2<e_2> settingsClientProvider;
    private lc.a_2<y6.a_2> locationClientProvider;
    private lc.a_2<LocationSource> locationDataSourceProvider;

    LocationComponent(LocationModule locationModule, ContextProvider appModule) {
        super();
        // Assignment order follows the dependencies. contextProvider comes before the two clients
        // that take it, and the request and both clients come before locationDataSourceProvider.
        final ModuleFactory locationRequestProvider = new ModuleFactory(1, locationModule);
        this.locationRequestProvider = SingletonProvider.wrap(locationRequestProvider);
        this.contextProvider = new AppContextProvider(appModule);
        this.settingsClientProvider = SingletonProvider
                .wrap(new CoreServiceProvider(locationModule, this.contextProvider, 2));
        this.locationClientProvider = SingletonProvider
                .wrap(new ClientServiceProvider(locationModule, this.contextProvider, 2));
        this.locationDataSourceProvider = SingletonProvider
                .wrap(new LocationProviderFactory(locationModule, this.locationRequestProvider,
                        this.settingsClientProvider, this.locationClientProvider));
    }

    @Override
    public final LocationSource getLocationSource() {
        return locationDataSourceProvider.get();
    }

    /**
     * Reads the context from appModule on every get and passes it through requireNonNullComponent
     * before returning it.
     */
    private static final class AppContextProvider implements lc.a_2 {
        private final ContextProvider appModule;

        AppContextProvider(ContextProvider appModule) {
            super();
            this.appModule = appModule;
        }

        @Override
        public final Object get() {
            final Context context = appModule.getContext();
            AddressMapper.requireNonNullComponent(context);
            return context;
        }
    }
}
