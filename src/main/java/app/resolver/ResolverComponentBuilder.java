/*
 * Holds the parent AppComponent until build creates a DaggerResolverComponent from it; setParent
 * rejects null, and build fails if setParent was never called.
 */
package app.resolver;

import appcomponent.AppComponent;

import java.util.Objects;

public final class ResolverComponentBuilder {

    private AppComponent parent;

    ResolverComponentBuilder() {
    }

    public void setParent(AppComponent appComponent) {
        Objects.requireNonNull(appComponent);
        parent = appComponent;
    }

    public NordeTraInjector build() {
        dagger.internal.Preconditions.checkBuilderRequirement(parent, AppComponent.class);
        return new DaggerResolverComponent(parent);
    }
}
