package app.di2;

import appcomponent.AppComponent;
import dagger.internal.Preconditions;

/**
 * Collects the app graph and builds the auth screens' component; build() fails unless
 * setAppProvider was called with a non-null graph.
 */
final class ComponentRegistryBuilder {
    private AppComponent appProvider;

    public final ComponentRegistryBuilder setAppProvider(AppComponent appComponent) {
        appProvider = appComponent;
        return this;
    }

    public final ComponentRegistry build() {
        Preconditions.checkBuilderRequirement(appProvider, AppComponent.class);
        return new ComponentRegistryImpl(appProvider);
    }
}
