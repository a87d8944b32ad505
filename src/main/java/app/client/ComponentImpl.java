/*
 * ApiClient implementation that wraps the context source and the config source in provider
 * adapters and feeds both to a ServiceFactory2. It wraps that factory in DoubleCheck.provider, so
 * getStorage returns one ItemCallback, created on the first call and reused afterwards. The
 * adapters fetch from their sources each time the factory asks and reject null results.
 */
package app.client;

import android.content.Context;

import appcomponent.ContextProvider;
import app.callback2.ItemCallback;
import app.checkout2.ServiceFactory2;
import app.config.AppConfig;
import app.config.ConfigProvider;

final class ComponentImpl implements ApiClient {
    private javax.inject.Provider<Context> contextProvider;
    private javax.inject.Provider<AppConfig> repositoryProvider;
    private javax.inject.Provider<ItemCallback> serviceProvider;

    /**
     * Adapts ConfigProvider to javax.inject.Provider and caches nothing.
     */
    private static final class RepositoryProvider implements javax.inject.Provider {
        private final ConfigProvider component;

        RepositoryProvider(ConfigProvider component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            AppConfig repository = component.getConfig();
            // A null config from the component fails here instead of being handed on to
            // ServiceFactory2.
            dagger.internal.Preconditions.checkNotNullFromComponent(repository);
            return repository;
        }
    }
    private static final class ContextSupplier implements javax.inject.Provider {
        private final ContextProvider module;

        ContextSupplier(ContextProvider contextModule) {
            this.module = contextModule;
        }

        @Override
        public final Object get() {
            Context context = module.getContext();
            dagger.internal.Preconditions.checkNotNullFromComponent(context);
            return context;
        }
    }

    ComponentImpl(ContextProvider contextModule, ConfigProvider component) {
        contextProvider = new ContextSupplier(contextModule);
        repositoryProvider = new RepositoryProvider(component);
        // The contextProvider and repositoryProvider fields are read here, so they must be
        // assigned first; the argument 2 is passed on unchanged.
        serviceProvider = dagger.internal.DoubleCheck.provider(new ServiceFactory2(contextProvider, repositoryProvider, 2));
    }

    @Override
    public final ItemCallback getStorage() {
        return serviceProvider.get();
    }
}
