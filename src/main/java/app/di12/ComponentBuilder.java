/*
 * Collects the outer component and builds the di12 AppComponent; setDependencies must be called
 * before build.
 */
package app.di12;

import appcomponent.AppComponent;

import dagger.internal.Preconditions;

public final class ComponentBuilder {
    private AppComponent dependencies;


    ComponentBuilder() {
    }

    public void setDependencies(AppComponent dependencies) {
        // null check
        dependencies.getClass();
        this.dependencies = dependencies;
    }

    public Injector build() {
        // Throws IllegalStateException if setDependencies was never called.
        Preconditions.checkBuilderRequirement(this.dependencies, AppComponent.class);
        return new app.di12.AppComponent(this.dependencies);
    }
}
