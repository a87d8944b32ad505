package app.client;

import android.content.Context;

import appcomponent.ContextProvider;
import app.callback2.ItemCallback;
import checkout.ServiceFactory;
import app.config.AppConfig;
import app.config.ConfigProvider;

final class ComponentImpl implements ApiClient {
    private lc.a_2<Context> contextProvider;
    private lc.a_2<AppConfig> repositoryProvider;
    private lc.a_2<ItemCallback> serviceProvider;

    /**
     * Adapts ConfigProvider to lc.a_2 and caches nothing.
     */
    private static final class RepositoryProvider implements lc.a_2 {
        private final ConfigProvider component;

        RepositoryProvider(ConfigProvider component) {
            this.component = component;
        }

        @Override
        public final Object get() {
            // Runs on every get(). The value goes through c5.a_2.d before it is returned.
            AppConfig repository = component.getConfig();
            c5.a_2.d(repository);
            return repository;
        }
    }
    private static final class ContextSupplier implements lc.a_2 {
        private final ContextProvider module;

        ContextSupplier(ContextProvider contextModule) {
            this.module = contextModule;
        }

        @Override
        public final Object get() {
            Context context = module.getContext();
            c5.a_2.d(context);
            return context;
        }
    }

    ComponentImpl(ContextProvider contextModule, ConfigProvider component) {
        contextProvider = new ContextSupplier(contextModule);
        repositoryProvider = new RepositoryProvider(component);
        // Nothing is read from the modules here. getContext and getConfig run only when a
        // provider's get() is called.
        serviceProvider = yb.b_2.a(new ServiceFactory(contextProvider, repositoryProvider, 2));
    }

    @Override
    public final ItemCallback itemCallback() {
        return serviceProvider.get();
    }
}
