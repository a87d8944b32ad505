/*
 * Injection factory that creates a new SessionFactory on every get, fetching a context and a
 * ComponentFactory from their providers. The ComponentFactory_Factory passed in builds a fresh
 * instance on each call.
 */
package transport.backend;

import android.content.Context;

import factory.Factory;
import inject.Provider;

public final class SessionFactory_Factory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<ComponentFactory> factoryProvider;

    public SessionFactory_Factory(Provider contextProvider, ComponentFactory_Factory componentFactoryProvider) {
        this.contextProvider = contextProvider;
        this.factoryProvider = componentFactoryProvider;
    }

    @Override
    public final Object get() {
        return new SessionFactory(this.contextProvider.get(), this.factoryProvider.get());
    }
}
